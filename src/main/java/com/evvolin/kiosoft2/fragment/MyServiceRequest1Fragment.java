package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.databinding.FragmentMyServiceRequest1Binding;

/**
 * First page of the in-app service request: the user says what the problem is about, a machine
 * (the machine picture) or something else ("other"). The host must implement
 * {@link OnFragment1InteractionListener}.
 */
public class MyServiceRequest1Fragment extends Fragment {

    public OnFragment1InteractionListener mListener;
    public FragmentMyServiceRequest1Binding binding;

    public MyServiceRequest1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment1InteractionListener) {
            mListener = (OnFragment1InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragment1InteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyServiceRequest1Binding.inflate(inflater, container, false);
        binding.machineInfo.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMachineProblemClick();
            }
        });
        binding.other.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOtherProblemClick();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragment1InteractionListener {
        /** The problem is with a machine: the machine has to be identified next. */
        void onMachineProblemClick();

        /** Any other problem: it is described without a machine. */
        void onOtherProblemClick();
    }
}
