/*
 * Builds the problem-report screen for one machine, whose label, room, type, serial and location
 * arrive as fragment arguments. The spinner offers a problem list that depends on the machine
 * type, and a text box takes a description with a live length counter. On submit, the problem and
 * description go out through WbApiModule.sendProblem together with the machine fields. On network
 * failure the request is appended as a delimited record to the string kept by ConfigManager, and
 * the host is still told that the submit succeeded. The host must be a MyServiceRequestActivity
 * that implements OnFragment3InteractionListener.
 */
package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.MyServiceRequestActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.RefundActivity;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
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
 * Use the {@link MyServiceRequest3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyServiceRequest3Fragment extends Fragment {
    public OnFragment3InteractionListener mListener;

    public EditText et_content;

    public TextView tv_number;

    public TextView submit;

    public LinearLayout ll_root;
    public LinearLayout rs_torefund_line;
    public TextView rs_torefund;

    public MyServiceRequestActivity activity;

    public Spinner problem_spinner;
    public String labelId;
    public String roomId;
    public String machineType;
    public String serialNumber;
    public String locationId;

    public MyServiceRequest3Fragment() {
        // Required empty public constructor
    }

    /**
     * The parameters are positional: label id, room id, machine type, serial number, location id,
     * stored under the keys that onCreate reads back.
     */
    public static MyServiceRequest3Fragment newInstance(String param1, String param2, String param3, String param4, String param5) {
        MyServiceRequest3Fragment fragment = new MyServiceRequest3Fragment();
        Bundle args = new Bundle();
        args.putString("labelid", param1);
        args.putString("roomid", param2);
        args.putString("machineType", param3);
        args.putString("serialnumber", param4);
        args.putString("location_id", param5);
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view) {
        problem_spinner = view.findViewById(R.id.problem_spinner);
        et_content = view.findViewById(R.id.et_content);
        tv_number = view.findViewById(R.id.tv_number);
        submit = view.findViewById(R.id.submit);
        ll_root = view.findViewById(R.id.root_linear);
        rs_torefund = view.findViewById(R.id.rs_torefund);
        rs_torefund_line = view.findViewById(R.id.rs_torefund_line);
        submit = view.findViewById(R.id.submit);
        // A tap on submit goes straight to onSubmitPressed.
        submit.setOnClickListener(this::onSubmitClicked);

        ll_root = view.findViewById(R.id.root_linear);
        rs_torefund = view.findViewById(R.id.rs_torefund);
        rs_torefund_line = view.findViewById(R.id.rs_torefund_line);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment3InteractionListener) {
            // The check is for the listener interface, but the cast is to
            // MyServiceRequestActivity, so a host that implements the interface without being that
            // activity gets a ClassCastException.
            activity = (MyServiceRequestActivity) context;
            mListener = (OnFragment3InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every machine field stays null, and onCreateView then needs
        // machineType to be non-null.
        if (getArguments() != null) {
            labelId = getArguments().getString("labelid");
            roomId = getArguments().getString("roomid");
            machineType = getArguments().getString("machineType");
            serialNumber = getArguments().getString("serialnumber");
            locationId = getArguments().getString("location_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request3, container, false);
        initViews(view);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 1000, for example "(12/1000)" after twelve
                // characters; the limit is not enforced here.
                tv_number.setText("("+et_content.getText().length()+"/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Either switch hides the whole refund row, link and line together.
        if ("1".equals(AppConfig.HIDE_REFUND) || AppConfig.APP_IS_CAMPUS){
            rs_torefund_line.setVisibility(View.GONE);
        }
        rs_torefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra "service"=true tells RefundActivity that it was opened from a service
                // request.
                Intent refundIntent = new Intent(getActivity(), RefundActivity.class);
                refundIntent.putExtra("service",true);
                startActivity(refundIntent);
            }
        });

        //add the problem spinner
        ArrayAdapter<CharSequence> adapter = null;
        // The list depends on the type prefix: "Washer_Stack" gets machine_problems_all, "Washer"
        // gets machine_problems_wp, and any "Dryer…" gets machine_problems_dp. The type must start
        // with Washer or Dryer, because otherwise adapter stays null and the next line throws.
        if (machineType.startsWith("Washer")){
            if (machineType.endsWith("_Stack")){
                adapter = ArrayAdapter.createFromResource(activity, R.array.machine_problems_all, android.R.layout.simple_spinner_item);
            }else {
                adapter = ArrayAdapter.createFromResource(activity, R.array.machine_problems_wp, android.R.layout.simple_spinner_item);
            }
        }else if (machineType.startsWith("Dryer")){
            adapter = ArrayAdapter.createFromResource(activity, R.array.machine_problems_dp, android.R.layout.simple_spinner_item);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problem_spinner.setAdapter(adapter);
        // The "_Stack" suffix only picks the list, so it is removed before machineType goes into
        // the request, and "Washer_Stack" is sent as "Washer".
        machineType = machineType.replace("_Stack","");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Switching the progress bar off here keeps a request that is still pending from leaving
        // it on. The nulled fields let the later callbacks below skip UI work after detach.
        if (activity != null) {
          activity.progressBarOff();
        }
        mListener = null;
        activity = null;
    }

    private void onSubmitClicked(View v){
        onSubmitPressed();
    }

    public void onSubmitPressed() {
        if (activity.isNetworkAvailable()) {
            if (activity != null) {
              activity.progressBarOn();
            }
            // The spinner's current choice becomes the problem field of the request and the last
            // field of the stored record.
            String searchValue = problem_spinner.getSelectedItem().toString();
            String commentsValue = et_content.getText().toString().trim();
            locationId = getArguments().getString("location_id");
            Log.e("dana", "onSubmitPressed: "+locationId);
            // Fields are joined with ":::" and the record ends with "/=0=/". For example,
            // description "Door stuck", serial S1, room R2, type Washer, label L3 and problem "No
            // spin" give "Door stuck:::S1:::R2:::Washer:::L3:::No spin/=0=/".
            final String requestText = commentsValue+":::"+ serialNumber + ":::" + roomId + ":::" + machineType + ":::" + labelId + ":::" + searchValue + "/=0=/";
            WbApiModule.sendProblem(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (activity != null) {
                    activity.progressBarOff();
                }
                // The new record is appended after any saved records. The listener then gets the
                // same success call as on HTTP 200, so the user moves on while the report stays
                // stored.
                ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService()+requestText);
                String failureMessage = "onFailure: "+ConfigManager.getMyRequestService();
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

                    // Only HTTP 200 counts as success. Any other code shows a dialog only when an
                    // error text can be pulled from the response; with an empty one, only the
                    // progress bar is switched off.
                    if (code == 200) {
                        if (mListener != null) {
                          mListener.onClickSubmitSuccess();
                        }
                    } else if (!TextUtils.isEmpty(errorResponse)) {
                      CommonDialog.openSingleDialog(activity, "", errorResponse);
                    }
                }
            }, searchValue, commentsValue, serialNumber, roomId, machineType, labelId, locationId);
        } else {
          CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
        }
    }


    @Override
    public void onViewCreated(@NonNull  View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When a banner ad is allowed for MyServiceRequestActivity, the root gets 20dp side and
        // top padding and 150dp bottom padding.
        if (AdvertisingManager.getInstance().checkBannerAdPermission(MyServiceRequestActivity.class.getSimpleName())) {
            ll_root.setPadding(Utils.dip2px(getContext(), 20f), Utils.dip2px(getContext(), 20f), Utils.dip2px(getContext(), 20f), Utils.dip2px(getContext(), 150f));
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment3InteractionListener {
        /**
         * Called both after an HTTP 200 and after a network failure once the request has been
         * saved.
         */
        void onClickSubmitSuccess();
    }

}
