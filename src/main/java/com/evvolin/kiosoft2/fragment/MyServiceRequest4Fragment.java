package com.evvolin.kiosoft2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.databinding.FragmentMyServiceRequest4Binding;

/**
 * Last page of the in-app service request: a message once the request has been submitted (the
 * host counts down in it before it returns to the home screen).
 */
public class MyServiceRequest4Fragment extends Fragment {

    private static final String ARG_MESSAGE = "message";

    public FragmentMyServiceRequest4Binding binding;
    public String message = "";

    public MyServiceRequest4Fragment() {
        // Required empty public constructor
    }

    public static MyServiceRequest4Fragment newInstance(String message) {
        MyServiceRequest4Fragment fragment = new MyServiceRequest4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(ARG_MESSAGE) != null) {
            message = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyServiceRequest4Binding.inflate(inflater, container, false);
        binding.tvMessage.setText(message);
        return binding.getRoot();
    }

    /** Replaces the message; shown at once when the page is on screen, else when it is. */
    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        if (binding != null) {
            binding.tvMessage.setText(this.message);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
