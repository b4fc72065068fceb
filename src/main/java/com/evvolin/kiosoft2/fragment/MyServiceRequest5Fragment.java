/*
 * Builds a free-text service request that is tied to no machine: the user types a description,
 * watches a length counter, and submits. It takes the host callback type from
 * MyServiceRequest3Fragment, so the same MyServiceRequestActivity can host both screens.
 * Submitting needs a network and a description that is not blank. It then sends "none" as the
 * problem together with the description, and leaves the machine fields empty. As with the machine
 * screen, a network failure appends the request to the string kept by ConfigManager and still
 * reports success to the host.
 */
package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.MyServiceRequestActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.RefundActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyServiceRequest3Fragment.OnFragment3InteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyServiceRequest5Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyServiceRequest5Fragment extends Fragment {
    /**
     * This is the same listener type that MyServiceRequest3Fragment declares, so the host
     * implements one callback for both screens.
     */
    public MyServiceRequest3Fragment.OnFragment3InteractionListener mListener;

    public TextView tv_number;
    public EditText et_content;

    public TextView submit;

    public LinearLayout rs_torefund_line;
    public TextView rs_torefund;

    public MyServiceRequestActivity activity;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String param1;
    public String param2;

    public MyServiceRequest5Fragment() {
        // Required empty public constructor
    }

    /**
     * Both values go into the arguments under "param1" and "param2", and onCreate copies them into
     * fields.
     */
    public static MyServiceRequest5Fragment newInstance(String param1, String param2) {
        MyServiceRequest5Fragment fragment = new MyServiceRequest5Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view) {
        tv_number = view.findViewById(R.id.tv_number);
        et_content = view.findViewById(R.id.et_content);
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this::onSubmitClicked);

        rs_torefund = view.findViewById(R.id.rs_torefund);
        rs_torefund_line = view.findViewById(R.id.rs_torefund_line);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyServiceRequest3Fragment.OnFragment3InteractionListener) {
            // The host must pass the interface check and must also be a MyServiceRequestActivity,
            // because the cast throws ClassCastException for any other class.
            activity = (MyServiceRequestActivity) context;
            mListener = (MyServiceRequest3Fragment.OnFragment3InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request5, container, false);
        initViews(view);
        // The same switches as on the machine screen hide the refund row here: HIDE_REFUND equal
        // to "1", or the campus build.
        if ("1".equals(AppConfig.HIDE_REFUND) || AppConfig.APP_IS_CAMPUS){
            rs_torefund_line.setVisibility(View.GONE);
        }
        rs_torefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent refundIntent = new Intent(getActivity(), RefundActivity.class);
                refundIntent.putExtra("service",true);
                startActivity(refundIntent);
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the counter on every edit from the full text length, for example
                // "(0/1000)" once the box is cleared.
                tv_number.setText("("+et_content.getText().length()+"/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // A request that is still in flight when the fragment detaches would otherwise leave the
        // progress bar on, and the nulled references make its callbacks skip UI calls.
        if (activity != null) {
          activity.progressBarOff();
        }
        mListener = null;
        activity = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onSubmitClicked(View v) {
        onSubmitPressed();
    }

    public void onSubmitPressed() {
        // The network check comes first, so with no connection the description is not checked and
        // only the connection dialog appears.
        if (activity.isNetworkAvailable()) {
            final String commentsValue;
            // A description is required. Whitespace-only text does not pass this check.
            if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
                if (activity != null) {
                  // The progress bar is switched on only after the description has passed, so an
                  // empty submit never shows it.
                  activity.progressBarOn();
                }
                commentsValue = et_content.getText().toString().trim();
                // The record has the same six-field layout as on the machine screen, with empty
                // serial, room, type and label and "none" as the problem. For example, "Leak"
                // becomes "Leak:::::::::::::::none/=0=/", which is fifteen colons, meaning five
                // ":::" separators.
                final String requestText = commentsValue + ":::::::::::::::none/=0=/";
                // The arguments send "none" as the problem, then the description, then four empty
                // strings in place of the machine fields.
                WbApiModule.sendProblem(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (activity != null) {
                        activity.progressBarOff();
                    }
                    // The record is appended to the saved string instead of replacing it, and the
                    // host is told the submit succeeded even though nothing reached the server.
                    ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService() + requestText);
                    String failureMessage = "onFailure: " + ConfigManager.getMyRequestService();
                    if (mListener != null) {
                      mListener.onClickSubmitSuccess();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (activity != null) {
                    activity.progressBarOff();
                    }
                    int code = response.code();
                    String errorResponse = Utils.getErrorFromResponse(response);

                    // HTTP 200 is the only success. Other codes show the extracted error text in a
                    // dialog if it is non-empty; otherwise only the progress bar is turned off.
                    if (code == 200) {
                        if (mListener != null) {
                          mListener.onClickSubmitSuccess();
                        }
                    } else if (!TextUtils.isEmpty(errorResponse)) {
                      CommonDialog.openSingleDialog(activity, "", errorResponse);
                    }
                }
        }, "none", commentsValue, "", "", "", "");
            } else {
              // This also covers text made only of spaces, because the check uses the trimmed
              // text.
              CommonDialog.openSingleDialog(activity, "", getString(R.string.enter_description));
            }
        } else {
          CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment5InteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
