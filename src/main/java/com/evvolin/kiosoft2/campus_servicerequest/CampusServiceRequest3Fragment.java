/*
 * Last step of the flow: it shows the request number and hands the OK tap to the listener. The
 * number comes from the "param1" argument or from setArgParam1, and the message is rebuilt each
 * time the fragment is shown so a later number appears.
 */
package com.evvolin.kiosoft2.campus_servicerequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.R;

public class CampusServiceRequest3Fragment extends Fragment {

    private TextView nextButton;
    private TextView messageView;
    private CampusFragment3InteractionListener listener;

    private String requestNumber;
    private String param2;


    public CampusServiceRequest3Fragment() {
    }

    public static CampusServiceRequest3Fragment newInstance(String param1, String param2) {
        CampusServiceRequest3Fragment fragment = new CampusServiceRequest3Fragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The first argument carries the request number shown in the message.
            requestNumber = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.campus_fragment_service_request3, container, false);
        messageView = view.findViewById(R.id.sr_f3_tv1);
        nextButton = view.findViewById(R.id.campus_fr3_next);
        nextButton.setOnClickListener(this::onNextClick);
        // A missing number is concatenated as text, giving "Your request number is null.".
        messageView.setText("Your request number is " + requestNumber + ".");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Changes only the field; the visible text updates at the next onHiddenChanged(false).
     */
    public void setArgParam1(String param1) {
        requestNumber = param1;
    }

    public void setokClickListenet(CampusFragment3InteractionListener onClick) {
        listener = onClick;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // Rebuilt on show so a number given through setArgParam1 after the view was created is
            // displayed.
            messageView.setText("Your request number is " + requestNumber + ".");
        }

    }

    /**
     * The listener must be set through setokClickListenet before the button is tapped.
     */
    private void onNextClick(View v) {
        listener.onClickfragmentback();
    }

    public interface CampusFragment3InteractionListener {
        void onClickfragmentback();
    }

}
