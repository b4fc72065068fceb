package com.evvolin.kiosoft2.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvolin.kiosoft2.R;

/**
 * A row of boxes with one character each, for SMS codes and phone numbers typed digit by digit.
 * The layout (layout_identifying_code) holds the LinearLayout container_et, which gets one box per
 * character, and the EditText et, which lies over the row with invisible text and cursor and takes
 * the keyboard input. Every change of et is copied into the boxes, so deleting and pasting behave
 * like in a normal field.
 *
 * The icv_et_* attributes (attrs.xml) set the number of boxes (the maximum length), the keyboard,
 * the box size, backgrounds and text, and whether dots are shown instead of the characters.
 */
public class VerificationCodeView extends RelativeLayout {
    private static final String TAG = "VerificationCodeView";

    /** icv_et_input_type values, see attrs.xml. */
    protected static final int INPUT_NUMBER = 0;
    private static final int INPUT_NUMBER_PASSWORD = 1;
    protected static final int INPUT_TEXT = 2;
    private static final int INPUT_TEXT_PASSWORD = 3;

    private static final String STATE_SUPER = "super";
    private static final String STATE_CONTENT = "content";

    private final LinearLayout containerEt;
    private final EditText et;
    private final int number;
    private final int inputType;
    private final BoxView[] boxes;
    private final Drawable[] normalBackgrounds;
    private final Drawable[] focusBackgrounds;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        // A verification code sent by SMS has 4 digits (RegistrationSMSCodeFragment checks that).
        this(context, attrs, R.layout.layout_identifying_code, R.styleable.VerificationCodeView, 4, INPUT_NUMBER);
    }

    /**
     * For the views that share this behaviour with another layout or attribute set. styleable must
     * list the 12 icv_et_* attributes in the order of R.styleable.VerificationCodeView (as
     * R.styleable.FormatXEditText does), because the attributes are read with its indices.
     */
    protected VerificationCodeView(Context context, AttributeSet attrs, int layoutRes, int[] styleable,
                                   int defaultNumber, int defaultInputType) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        containerEt = findViewById(R.id.container_et);
        et = findViewById(R.id.et);

        TypedArray a = context.obtainStyledAttributes(attrs, styleable);
        int bgFocusRes = a.getResourceId(R.styleable.VerificationCodeView_icv_et_bg_focus, R.drawable.shape_icv_et_bg_focus);
        int bgNormalRes = a.getResourceId(R.styleable.VerificationCodeView_icv_et_bg_normal, R.drawable.shape_icv_et_bg_normal);
        int dividerRes = a.getResourceId(R.styleable.VerificationCodeView_icv_et_divider_drawable, R.drawable.shape_divider_identifying);
        inputType = a.getInt(R.styleable.VerificationCodeView_icv_et_input_type, defaultInputType);
        int marLeft = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_marleft, 0);
        int marRight = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_marright, 0);
        number = Math.max(1, a.getInt(R.styleable.VerificationCodeView_icv_et_number, defaultNumber));
        boolean pwd = a.getBoolean(R.styleable.VerificationCodeView_icv_et_pwd, false);
        float pwdRadius = a.getDimension(R.styleable.VerificationCodeView_icv_et_pwd_radius, dp(5));
        int textColor = a.getColor(R.styleable.VerificationCodeView_icv_et_text_color, Color.BLACK);
        float textSize = a.getDimension(R.styleable.VerificationCodeView_icv_et_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        int boxWidth = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_width, 0);
        a.recycle();

        boxes = new BoxView[number];
        normalBackgrounds = new Drawable[number];
        focusBackgrounds = new Drawable[number];

        containerEt.removeAllViews();
        containerEt.setOrientation(LinearLayout.HORIZONTAL);
        if (dividerRes != 0) {
            containerEt.setDividerDrawable(ContextCompat.getDrawable(context, dividerRes));
            containerEt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // Without icv_et_width the boxes share the row equally; a row of wrap_content height
        // still gets boxes about as high as they are wide.
        int minHeight = boxWidth > 0 ? boxWidth : (int) dp(40);
        for (int i = 0; i < number; i++) {
            CharSequence separator = separatorBefore(i, number);
            if (i > 0 && separator != null) {
                TextView separatorView = new TextView(context);
                separatorView.setText(separator);
                separatorView.setGravity(Gravity.CENTER);
                separatorView.setTextColor(textColor);
                separatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                containerEt.addView(separatorView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            BoxView box = new BoxView(context, pwd, pwdRadius, textColor);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(textColor);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            box.setMaxLines(1);
            box.setMinHeight(minHeight);
            LinearLayout.LayoutParams lp = boxWidth > 0
                    ? new LinearLayout.LayoutParams(boxWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = marLeft;
            lp.rightMargin = marRight;
            containerEt.addView(box, lp);
            boxes[i] = box;
            normalBackgrounds[i] = bgNormalRes != 0 ? ContextCompat.getDrawable(context, bgNormalRes) : null;
            focusBackgrounds[i] = bgFocusRes != 0 ? ContextCompat.getDrawable(context, bgFocusRes) : null;
        }

        setUpEditText();
        refreshBoxes();
    }

    /**
     * Text shown between box index-1 and box index, or null for none. This row has no separators.
     */
    protected CharSequence separatorBefore(int index, int count) {
        return null;
    }

    /** What was typed: at most icv_et_number characters, without separators. */
    public String getInputContent() {
        return et.getText().toString();
    }

    /** Replaces the content; characters the view does not accept and any excess are dropped. */
    protected void setContent(String content) {
        et.setText(content == null ? "" : content);
        et.setSelection(et.length());
    }

    private void setUpEditText() {
        // et covers the whole row, so a tap anywhere on the boxes focuses it and opens the keyboard.
        if (et.getParent() == containerEt.getParent() && et.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.container_et);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.container_et);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.container_et);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.container_et);
            et.setLayoutParams(lp);
        }
        et.bringToFront();
        et.setBackground(null);
        et.setTextColor(Color.TRANSPARENT);
        et.setHintTextColor(Color.TRANSPARENT);
        et.setHighlightColor(Color.TRANSPARENT);
        et.setCursorVisible(false);
        et.setLongClickable(false);
        // Two of these views on one screen both hold an EditText with the id et; their saved states
        // would overwrite each other, so this view saves the content itself.
        et.setSaveEnabled(false);

        switch (inputType) {
            case INPUT_NUMBER_PASSWORD:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case INPUT_TEXT:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case INPUT_TEXT_PASSWORD:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case INPUT_NUMBER:
            default:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        final boolean digitsOnly = inputType != INPUT_TEXT && inputType != INPUT_TEXT_PASSWORD;
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Keeps digits, and for the text types also ASCII letters; returns null when
                // nothing was dropped.
                StringBuilder kept = new StringBuilder(end - start);
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean digit = c >= '0' && c <= '9';
                    boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
                    if (digit || (!digitsOnly && letter)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        }, new InputFilter.LengthFilter(number)});

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input always goes to the end, because the boxes are filled from the left.
                if (et.getSelectionStart() != s.length() || et.getSelectionEnd() != s.length()) {
                    et.setSelection(s.length());
                }
                refreshBoxes();
            }
        });
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshBoxes();
            }
        });
        // A tap puts the (hidden) cursor where the finger was; move it back to the end.
        et.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setSelection(et.length());
            }
        });
    }

    /** Shows each typed character in its box and marks the box the next character goes to. */
    private void refreshBoxes() {
        String content = getInputContent();
        int length = content.length();
        int current = Math.min(length, number - 1);
        boolean focused = et.hasFocus();
        for (int i = 0; i < number; i++) {
            boxes[i].show(i < length ? String.valueOf(content.charAt(i)) : null);
            boxes[i].setBackground(focused && i == current ? focusBackgrounds[i] : normalBackgrounds[i]);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putString(STATE_CONTENT, getInputContent());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            setContent(bundle.getString(STATE_CONTENT));
        } else {
            Log.e(TAG, "onRestoreInstanceState: unexpected state " + state);
            super.onRestoreInstanceState(state);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One box. With icv_et_pwd it draws a filled dot instead of the character. */
    private static final class BoxView extends TextView {
        private final boolean pwd;
        private final float dotRadius;
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean dotShown;

        BoxView(Context context, boolean pwd, float dotRadius, int dotColor) {
            super(context);
            this.pwd = pwd;
            this.dotRadius = dotRadius;
            dotPaint.setColor(dotColor);
            dotPaint.setStyle(Paint.Style.FILL);
        }

        void show(String character) {
            if (pwd) {
                setText("");
                if (dotShown != (character != null)) {
                    dotShown = character != null;
                    invalidate();
                }
            } else {
                setText(character == null ? "" : character);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dotShown) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, dotRadius, dotPaint);
            }
        }
    }
}
