package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.AnyOrientationCaptureActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.databinding.FragmentMyServiceRequest2Binding;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Second page of the in-app service request: the user identifies the machine, by scanning the QR
 * code on it or by typing the machine number on its label. The host must implement
 * {@link OnFragment2InteractionListener}; it looks the machine up.
 */
public class MyServiceRequest2Fragment extends Fragment {

    /** The groups of a machine's QR code, e.g. "<ABC1234><012>". */
    private static final Pattern QR_GROUP = Pattern.compile("<(.*?)>");

    public OnFragment2InteractionListener mListener;
    public FragmentMyServiceRequest2Binding binding;

    public MyServiceRequest2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment2InteractionListener) {
            mListener = (OnFragment2InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragment2InteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyServiceRequest2Binding.inflate(inflater, container, false);
        binding.startBtn.setOnClickListener(v -> {
            Utils.preventCritClick(v, 500);
            startQrScan();
        });
        binding.manualBtn.setOnClickListener(v -> {
            Utils.preventCritClick(v, 500);
            showLabelInputDialog();
        });
        return binding.getRoot();
    }

    /** Opens the scanner; its result comes back to this fragment. */
    public final void startQrScan() {
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt(getString(R.string.qr_code_viewfinder));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result is not a scan; null contents is a cancelled scan, which changes nothing.
        if (result == null || result.getContents() == null) {
            return;
        }
        String labelId = machineLabel(result.getContents());
        if (TextUtils.isEmpty(labelId)) {
            CommonDialog.openSingleDialog(getActivity(), getString(R.string.invalid_qr_code),
                    getString(R.string.scan_valid_qr_code));
        } else if (mListener != null) {
            mListener.onMachineSelected(labelId, true);
        }
    }

    /**
     * The machine's code in a scanned QR code: a machine's code is the last "<...>" group (the
     * first one names the location); a code without groups is taken whole.
     */
    private static String machineLabel(String contents) {
        Matcher m = QR_GROUP.matcher(contents);
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return (last == null ? contents : last).trim();
    }

    /** Asks for the number on the machine's label; a blank entry asks again until cancelled. */
    public final void showLabelInputDialog() {
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        final View inputView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        builder.setView(inputView);

        builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, id) -> {
            hideKeyboard(inputView);
            dialog.cancel();
        });
        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, id) -> {
            EditText editText = inputView.findViewById(R.id.item_input_src);
            String labelId = editText.getText().toString().trim();
            hideKeyboard(inputView);
            if (labelId.isEmpty()) {
                CommonDialog.openSingleDialog(context, getString(R.string.machine_number_invalid),
                        getString(R.string.enter_found_number), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                if (isAdded()) {
                                    showLabelInputDialog();
                                }
                            }
                        });
            } else if (mListener != null) {
                mListener.onMachineSelected(labelId, false);
            }
        });
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // The buttons exist only once the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.color_button_back));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.color_button_back));
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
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

    public interface OnFragment2InteractionListener {
        /**
         * The user named a machine: labelId is the machine's number (typed) or code (scanned,
         * scanned = true).
         */
        void onMachineSelected(String labelId, boolean scanned);
    }
}
