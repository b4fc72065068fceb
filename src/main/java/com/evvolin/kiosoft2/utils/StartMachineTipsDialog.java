/*
 * Shows a one-button confirmation dialog that calls the registered listener, if any, and then
 * dismisses itself. newInstance stores the message under "Message" in the arguments. onStart sizes
 * the window to 84% of the screen width, with a height of 92% of that width.
 */
package com.evvolin.kiosoft2.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;

public class StartMachineTipsDialog extends BaseDialogFragment {
    public static final String TAG = "StartMachineTipsDialog";

    public TextView messageView;
    public TextView confirmView;
    public OnButtonClickListener okListener;


    public interface OnButtonClickListener {
        void onButtonClicked();
    }

    public StartMachineTipsDialog() {
    }

    /**
     * With no listener set, a tap only dismisses the dialog.
     */
    private void onConfirmClick(View v)
    {
        if(okListener != null)
        {
            okListener.onButtonClicked();
        }
        dismiss();
    }

    public static StartMachineTipsDialog newInstance(String message) {
        StartMachineTipsDialog fragment = new StartMachineTipsDialog();
        Bundle args = new Bundle();
        args.putString("Message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_machien_starttips;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = (int)(AppUtils.getScreenWidth() * 0.84f);
        int height = (int)(width * 0.92f);
        getDialog().getWindow().setLayout(width, height);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up from the layout returned by getLayoutId, and confirmView is the only
        // one given a click handler.
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> onConfirmClick(v));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        okListener = listener;
    }


}
