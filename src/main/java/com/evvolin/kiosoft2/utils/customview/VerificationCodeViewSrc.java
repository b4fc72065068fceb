package com.evvolin.kiosoft2.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.evvolin.kiosoft2.R;

/**
 * Box row for the 7-character SRC code of a laundry location (SrcAutoScanActivity's manual entry).
 * An SRC may hold letters as well as digits (it is also read from BLE device names and QR codes),
 * so by default the row takes letters and digits; the icv_et_* attributes of VerificationCodeView
 * apply, with layout_identifying_code_src as the layout.
 */
public class VerificationCodeViewSrc extends VerificationCodeView {

    public VerificationCodeViewSrc(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_identifying_code_src, R.styleable.VerificationCodeView, 7, INPUT_TEXT);
    }
}
