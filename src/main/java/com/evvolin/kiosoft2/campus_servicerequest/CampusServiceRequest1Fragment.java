/*
 * First step of the campus service request flow: the user types a machine ID, or taps scan or
 * help. Scan and next clicks are forwarded to the listener given through setItemOnClickInterface,
 * so it must be set before those buttons are used. setIfempty arms a one-time clearing of the
 * typed ID on the next show or hide.
 */
package com.evvolin.kiosoft2.campus_servicerequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.CenterDialog;

public class CampusServiceRequest1Fragment extends Fragment {


    private EditText editText;
    private CenterDialog dialog;
    private CampusFragment1InteractionListener listener;

    private ImageView scanButton;
    private TextView nextButton;
    private ImageView helpButton;
    /**
     * One-shot flag consumed and reset by onHiddenChanged.
     */
    private boolean ifEmpty = false;
    private String param1;
    private String param2;

    public CampusServiceRequest1Fragment() {

    }

    /**
     * Stores both strings under "param1" and "param2", the keys onCreate reads back; arguments are
     * restored by the framework when the fragment is recreated.
     */
    public static CampusServiceRequest1Fragment newInstance(String param1, String param2) {
        CampusServiceRequest1Fragment fragment = new CampusServiceRequest1Fragment();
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
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.campus_fragment_service_request1, container, false);
        //初始化控件
        scanButton = (ImageView) view.findViewById(R.id.campus_scan_code);
        nextButton = (TextView) view.findViewById(R.id.campus_fr1_next);
        editText = (EditText) view.findViewById(R.id.campus_fr1_edt);
        helpButton = (ImageView) view.findViewById(R.id.campus_fr1_q);
        //添加点击事件监听器
        scanButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
        helpButton.setOnClickListener(this::onClick);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //引用置为null
        listener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears the text on either a hide or a show when armed, then disarms so later visibility
        // changes keep what the user typed.
        if (ifEmpty) {
            editText.setText("");
        }
        ifEmpty = false;
    }

    /**
     * Arms the clearing done in onHiddenChanged.
     */
    public void setIfempty(boolean isempty) {
        ifEmpty = isempty;
    }

    public void setItemOnClickInterface(CampusFragment1InteractionListener onclick) {
        listener = onclick;
    }


    //点击事件
    private void onClick(View v) {
        if (v.getId() == R.id.campus_scan_code) {
            //扫码识别
            listener.onClickscanQRCode();
        } else if (v.getId() == R.id.campus_fr1_next) {
            // The raw text goes to the listener without trimming or checking, so an empty ID can
            // be passed.
            listener.onClickfragmentOneNext(editText.getText().toString());  //跳转fragment
        } else if (v.getId() == R.id.campus_fr1_q) {
            //识别码弹窗
            dialog = new CenterDialog(getActivity(), R.layout.campus_dialog, new int[]{R.id.campus_diglog_finish});
            dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view) {
                    if (view.getId() == R.id.campus_diglog_finish) {
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    //fragment之间传参的接口
    public interface CampusFragment1InteractionListener {
        void onClickfragmentOneNext(String machineid);   //跳转fragment2
        void onClickscanQRCode();   //跳转扫码activity
    }


}
