package com.evvolin.kiosoft2.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.evvolin.kiosoft2.R;

/**
 * Box row for a North American phone number: ten digit boxes shown as XXX-XXX-XXXX (dashes
 * between the groups). getInputContent() returns the bare digits, e.g. "5555550100", which is
 * what PhoneConfirmClickListener and RegistrationFormFragment send. Uses
 * layout_formatx_identifying_code and the FormatXEditText attributes (the same icv_et_* set as
 * VerificationCodeView); with an icv_et_number other than 10 the boxes are not grouped.
 */
public class FormatXEditText extends VerificationCodeView {

    public FormatXEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_formatx_identifying_code, R.styleable.FormatXEditText, 10, INPUT_NUMBER);
    }

    /** Puts back a number read earlier with getInputContent(), e.g. after the fragment's view was rebuilt. */
    public void updateContent(String content) {
        setContent(content);
    }

    @Override
    protected CharSequence separatorBefore(int index, int count) {
        // 3-3-4 grouping of a 10-digit number: area code, exchange, line number.
        if (count == 10 && (index == 3 || index == 6)) {
            return "-";
        }
        return null;
    }
}
