package com.evvolin.kiosoft2.utils.customview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number field of layout_confirm / layout_confirm_reg. The screens format the number while
 * it is typed ("(555) 555-0100") by watchers that look at the text length and replace the whole
 * text with setText. Those rules only work when every edit happens at the end, so this field keeps
 * its cursor at the end: after setText, and whenever a tap or a key would move it elsewhere.
 */
public class PhoneEditextView extends AppCompatEditText {

    public PhoneEditextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        moveCursorToEnd();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        moveCursorToEnd();
    }

    private void moveCursorToEnd() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int end = text.length();
        if (getSelectionStart() != end || getSelectionEnd() != end) {
            setSelection(end);
        }
    }
}
