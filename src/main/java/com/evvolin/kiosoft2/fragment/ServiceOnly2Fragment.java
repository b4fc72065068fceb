/*
 * Collects a service-problem report: an appliance and problem type from the fragment arguments,
 * free text from an edit box, and an optional machine label typed in a dialog or read from a QR
 * scan. The label lives in labelId; an empty string means none, and it decides which of two
 * WbApiModule calls Submit uses. Each text change is copied into the host ServiceOnlyActivity's
 * content field, so the activity keeps the current text. On a 200 response the host listener's
 * onClickSubmit is called. onAttach requires the host to be the listener, and onDetach clears both
 * references, which the network callbacks check before touching the activity.
 */
package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evvolin.kiosoft2.AnyOrientationCaptureActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.ServiceOnlyActivity;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceOnly2Fragment extends Fragment {

    public TextView introText;
    public EditText contentInput;
    public TextView charCounter;
    public TextView submitButton;

    public ImageView startButton;
    public TextView manualButton;

    public int mode = 0;
    /**
     * Empty means no label. Scanning or the input dialog sets it, and the submit path branches on
     * it.
     */
    public String labelId = "";

    public String problemType;
    public String applianceType;
    public String initialContent;

    public OnFragment2InteractionListener mListener;
    public ServiceOnlyActivity activity;

    /**
     * param1 is read as the appliance type, param2 as the problem type and param3 as the text that
     * pre-fills the edit box. They are stored as arguments so onCreate can read them back.
     */
    public static ServiceOnly2Fragment newInstance(String param1, String param2, String param3) {
        ServiceOnly2Fragment fragment = new ServiceOnly2Fragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            applianceType = getArguments().getString("param1");
            // The listed variants become "Washer" or "Dryer" before sending. Any other value,
            // including null, is kept as it was.
            if ("Lavadora".equals(applianceType) || "Laveuse".equals(applianceType))
                applianceType = "Washer";
            else if ("Secadora".equals(applianceType) || "Sécheuse".equals(applianceType))
                applianceType = "Dryer";

            problemType = getArguments().getString("param2");
            initialContent = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service_only2, container, false);

        bindViews(view);

        // The counter is filled once here because the watcher below only runs on later edits. For
        // example, an initial text of "abc" shows "(3/1000)". The counter only displays the
        // length; nothing here limits it.
        contentInput.setText(initialContent);
        charCounter.setText("(" + contentInput.getText().length() + "/1000)");

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Besides updating the counter, each change pushes the whole current text into the
                // host activity.
                charCounter.setText("(" + contentInput.getText().length() + "/1000)");
                ((ServiceOnlyActivity) getActivity()).content = contentInput.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }


    public final void bindViews(View view) {
        introText = view.findViewById(R.id.tv_intro);

        contentInput = view.findViewById(R.id.et_content);
        charCounter = view.findViewById(R.id.tv_number);

        submitButton = view.findViewById(R.id.submit);
        // All three buttons share handleClick, which tells them apart by view id.
        submitButton.setOnClickListener(this::handleClick);

        startButton = view.findViewById(R.id.start_btn);
        manualButton = view.findViewById(R.id.manual_btn);

        startButton.setOnClickListener(this::handleClick);
        manualButton.setOnClickListener(this::handleClick);

    }

    public void handleClick(View v) {
        if (v.getId() == R.id.start_btn) {
            // Utils.preventCritClick is called with 500 on the button before the scan starts; the
            // manual button does the same before the dialog.
            Utils.preventCritClick(v, 500);
            onScanQRPressed();
        } else if (v.getId() == R.id.manual_btn) {
            Utils.preventCritClick(v, 500);
            onInputPressed();
        } else if (v.getId() == R.id.submit) {
            // Both submit paths need a network, so this check runs before the label branch.
            // Without a network, a dialog is shown and nothing is sent.
            if (!activity.isNetworkAvailable()) {
                CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
                return;
            }

            Log.e("ServiceOnly", "labelId: " + labelId);
            if (!"".equals(labelId)) {
                // With a label, text may be empty unless the problem type equals the "other"
                // spinner string. For example, problemType "other" with only spaces shows
                // submit_issue, while any other type with empty text is sent.
                if (!TextUtils.isEmpty(contentInput.getText().toString().trim()) || !getString(R.string.spinner_other).equals(problemType)) {
                    if (activity != null) activity.progressBarOn();
                    WbApiModule.sendProblemNew(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            if (activity == null) return;
                            activity.progressBarOff();
                            CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
                        }

                        @Override
                        public void onResponse(Call _call, Response machineResponse) {
                            // The progress bar is turned off before the code is checked. On a
                            // non-200 response whose error text is empty, no dialog appears and
                            // the user stays on this screen.
                            if (activity != null) activity.progressBarOff();

                            int responseCode = machineResponse.code();
                            String err = Utils.getErrorFromResponse(machineResponse);

                            if (responseCode == 200) {
                                if (mListener != null) {
                                    mListener.onClickSubmit();
                                }
                            } else {
                                if (!TextUtils.isEmpty(err)) {
                                    CommonDialog.openSingleDialog(activity, "", err);
                                }
                            }
                        }
                    }, applianceType, problemType, contentInput.getText().toString().trim(), labelId);

                } else {
                    CommonDialog.openSingleDialog(activity, "", getString(R.string.submit_issue));
                }
            } else {
                // Without a label, any non-empty text is required. The test uses the trimmed
                // text, which is also what gets sent.
                if (!TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                    if (activity != null) activity.progressBarOn();
                    // The no-label call sends "none", the trimmed text and four empty strings.
                    // Appliance and problem type are not passed on this path.
                    WbApiModule.sendProblem(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            if (activity == null) return;
                            activity.progressBarOff();

                            CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
                        }

                        @Override
                        public void onResponse(Call _call, Response machineResponse) {
                            if (activity != null) activity.progressBarOff();

                            int responseCode = machineResponse.code();
                            String err = Utils.getErrorFromResponse(machineResponse);

                            // This matches the labelled path: only a 200 calls the listener, and
                            // errors are shown only when the response carries an error message.
                            if (responseCode == 200) {
                                if (mListener != null) {
                                    mListener.onClickSubmit();
                                }
                            } else {
                                if (!TextUtils.isEmpty(err)) {
                                    CommonDialog.openSingleDialog(activity, "", err);
                                }
                            }
                        }
                    }, "none", contentInput.getText().toString().trim(), "", "", "", "");

                } else {
                    CommonDialog.openSingleDialog(activity, "", getString(R.string.submit_issue));
                }
            }
        }
    }

    public void onInputPressed() {
        // The label and its intro are cleared before asking again, so a cancelled entry leaves no
        // earlier label behind.
        labelId = "";
        introText.setText(R.string.service_only_intro_);
        showLabelInputDialog();

    }

    public void onScanQRPressed() {
        // The label and its intro are cleared before scanning, so a cancelled scan leaves none.
        labelId = "";
        introText.setText(R.string.service_only_intro_);
        startQrScan();
    }


    public final void showLabelInputDialog() {

        // The dialog is built on the host activity, whose reference onAttach set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));

        final View inputView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        builder.setView(inputView);

        builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, id) -> {
            dialog.cancel();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        });

        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, id) -> {
            EditText editText = inputView.findViewById(R.id.item_input_src);
            // The entry is trimmed, so input made only of spaces counts as empty.
            labelId = editText.getText().toString().trim();
            if ("".equals(labelId)) {
                // On empty input an error dialog opens, and dismissing it reopens this dialog.
                // Because the dialog can't be cancelled by back or by tapping outside, it repeats
                // until a label is entered or Cancel is pressed.
                CommonDialog.openSingleDialog(activity, getString(R.string.machine_number_invalid), getString(R.string.enter_found_number), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showLabelInputDialog();
                    }
                });
            } else {
                // The intro text shows the accepted label through the format string.
                introText.setText(String.format(getString(R.string.service_only_intro), labelId));
            }

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        });

        builder.setCancelable(false);
        final AlertDialog alert11 = builder.create();

        // The keyboard is asked to show with the dialog so the user can type at once.
        alert11.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        alert11.show();
        // The buttons are only available from getButton after show(), so the colours are set after
        // it.
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.color_button_back));
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.color_button_back));
    }

    public final void startQrScan() {
        // Scanning may run in any orientation, and the beep is turned off. onActivityResult reads
        // the scanned text.
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt(getString(R.string.qr_code_viewfinder));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this request code is parsed; other results go to super alone.
        if (requestCode == 0xC0DE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // Null contents means the scan was cancelled. In that case the label and intro text
            // stay cleared.
            if (result.getContents() != null) {
                // The scanned contents are used as the label without trimming, unlike typed input.
                labelId = result.getContents();

                introText.setText(String.format(getString(R.string.service_only_intro), labelId));
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException. The
        // same object is kept as both activity and listener.
        if (context instanceof OnFragment2InteractionListener) {
            activity = (ServiceOnlyActivity) context;
            mListener = (OnFragment2InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these makes late network callbacks skip the progress bar and the listener after
        // detach.
        mListener = null;
        activity = null;
    }

    /**
     * The host implements this to move on after a successful submit. It is called only on a 200
     * response.
     */
    public interface OnFragment2InteractionListener {
        void onClickSubmit();
    }
}
