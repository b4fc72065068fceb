/*
 * Collects the email, password and phone for a new account, checks them on submit and sends them
 * to a server validation call. On HTTP 200 it passes the phone and the sent parameter map to the
 * host activity through the listener. The portal version picks the phone entry. Below 2380 a
 * formatted field with country code 1 is used. Otherwise a spinner filled from country.json sets
 * the country code, and a second field is filtered and, for code 1, reformatted as the user types.
 * The terms note gets two language-dependent clickable spans that open a web-view dialog. The host
 * must be set in onAttach before onCreateView, and callbacks return early once onDetach has
 * cleared it.
 */
package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.RegistrationV2Activity;
import com.evvolin.kiosoft2.RoomStatus.Constant;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.models.country_info_model;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.StrUtils;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.Validation;
import com.evvolin.kiosoft2.utils.customview.FormatXEditText;
import com.evvolin.kiosoft2.utils.customview.PhoneEditextView;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFormFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String paramOne;
    public String paramTwo;

    /**
     * Both are the same context, assigned in onAttach. Network callbacks and click handlers reach
     * the activity through getHostActivity, which returns hostActivity.
     */
    public OnFormFragmentListener listener;
    public RegistrationV2Activity hostActivity;

    public EditText emailInput;
    public EditText emailConfirmInput;
    public EditText passwordInput;
    public EditText passwordConfirmInput;
    public PhoneEditextView phoneInput;
    public CheckBox agreeCheckBox;
    public TextView submitButton;
    public TextView termsNoteText;
    public TextView countryCodeText;
    public Spinner areaSpinner;
    public TextView tvDefaultShow;
    public LinearLayout newPhoneLayout;
    public LinearLayout phoneRowLayout;
    /**
     * Parsed from country.json in onCreateView, in the same order as the spinner's name list, so a
     * spinner position indexes straight into this list. It stays null on the layout below 2380.
     */
    public List countries;
    /**
     * Content of phoneFormatInput captured in onPause. The empty string means nothing is restored
     * in onViewStateRestored.
     */
    public String savedPhoneText;
    public FormatXEditText phoneFormatInput;
    public String email;
    public String password;
    public String confirmPassword;
    /**
     * Digits-only phone, refreshed by the text watcher on every edit and again on submit.
     */
    public String phone;
    public String countryShortCode;
    /**
     * Numeric dialing code. The value 1 turns on the watcher's formatting, and both 1 and 63 turn
     * on the ten-digit check on submit.
     */
    public int countryCode;
    /**
     * The exact map sent by submitRegistration, kept so the success callback can hand the same map
     * to the listener.
     */
    public HashMap submitParams;
    public Boolean selectionFlag =true ;

    /**
     * True until the first onItemSelected call, so that first call leaves the Hercules placeholder
     * text showing.
     */
    public boolean initialSelection = true;

    /**
     * The host activity must implement this. Success receives the phone as "code-digits" together
     * with the submitted map.
     */
    public interface OnFormFragmentListener {
        void onFormPageSubmitSuccess(String phone, HashMap<String, String> submitParams);

        void onFormPageSubmitFailed();
    }

    /**
     * Formats code-1 numbers as "(XXX) XXX-XXXX" in phoneInput. Each setText re-enters this
     * watcher with a multi-character change, which matches no branch and only recomputes phone.
     */
    public class PhoneNumberTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count == 0 is a deletion. Deleting from "(212) " gives "(212)" (length 5), which
            // becomes "212". Deleting from "(212) 555-1" gives "(212) 555-" (length 10), which
            // becomes "(212) 555".
            if (countryCode == 1) {
                int lenth = s.toString().length();
                if (count == 0) {
                    if (lenth == 5) {
                        phoneInput.setText(s.subSequence(1, 4));
                    }
                    if (lenth == 10) {
                        phoneInput.setText(s.subSequence(0, 9));
                    }
                }
                // count == 1 is one typed character. "2125" (length 4) becomes "(212) 5", and
                // "(212) 5551" (length 10) becomes "(212) 555-1". Typing on reaches 14 characters,
                // the length filter's limit.
                if (count == 1) {
                    if (lenth == 4) {
                        String text1 = s.subSequence(0, 3).toString();
                        String text2 = s.subSequence(3, lenth).toString();
                        String phonenum = "(" + text1 + ") " + text2;
                        phoneInput.setText(phonenum);
                    }
                    if (lenth == 10) {
                        String text1 = s.subSequence(0, 9).toString();
                        String text2 = s.subSequence(9, lenth).toString();
                        String phonenum = text1 + "-" + text2;
                        phoneInput.setText(phonenum);
                    }
                }
            }
            phone = getPhoneNum(phoneInput);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegistrationFormFragment.
     */
    public static RegistrationFormFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the fragment can be recreated through the empty
        // constructor.
        RegistrationFormFragment fragment = new RegistrationFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RegistrationFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor directly, so both
        // params stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
        // Reset on every create, so a fresh fragment restores no phone text.
        savedPhoneText = "";
        Log.e("jordan", "Form onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_registration_form, container, false);

        // Must run first: every listener and setting below uses the fields bound here.
        bindViews(rootView);

        submitButton.setOnClickListener(submitClickListener);

        // Lets accessibility services reach the clickable spans added below.
        ViewCompat.enableAccessibleClickableSpanSupport(termsNoteText);
        SpannableString spanStr = new SpannableString(getResources().getString(R.string.reg_send_note2));
        Log.e("setting_note2:", AppConfig.CURRENT_LANGUAGE + ", " + getResources().getString(R.string.reg_send_note2));

        // Offsets are character ranges inside reg_send_note2 for each language. French and Spanish
        // use their own ranges only on API 24 and up; below that they fall through to the English
        // ranges. Changing the string means changing these numbers, and a range past the text's
        // end makes setSpan throw.
        if (AppConfig.CURRENT_LANGUAGE.equals("fr") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanStr.setSpan(new TermsClickableSpan(termsClickListener), 39, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new PrivacyClickableSpan(privacyClickListener), 70, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
            spanStr.setSpan(new TermsClickableSpan(termsClickListener), 35, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new PrivacyClickableSpan(privacyClickListener), 60, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (AppConfig.CURRENT_LANGUAGE.equals("es") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanStr.setSpan(new TermsClickableSpan(termsClickListener), 35, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new PrivacyClickableSpan(privacyClickListener), 64, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanStr.setSpan(new TermsClickableSpan(termsClickListener), 35, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new PrivacyClickableSpan(privacyClickListener), 60, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        termsNoteText.setText(spanStr);

        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        termsNoteText.setMovementMethod(LinkMovementMethod.getInstance());

        // 14 characters is the length of "(212) 555-1234". The second filter drops a single typed
        // non-digit; returning null keeps the source unchanged.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Multi-character sources, such as the formatted text the watcher sets or pasted
                // text, pass this check because isNonDigitChar returns false for them.
                if (isNonDigitChar(source.toString())) {
                    return "";
                }
                return null;
            }
        }});

        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher());

        // The placeholder text view is bound only for Hercules; elsewhere it stays null and the
        // later Hercules block is skipped.
        if (AppDict.isHercules() && getActivity() != null) {
            tvDefaultShow = (TextView) rootView.findViewById(R.id.tv_default_show);

        }

        if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2380) {
            newPhoneLayout.setVisibility(View.GONE);
            phoneRowLayout.setVisibility(View.VISIBLE);
        } else {
            // Builds the spinner's name list in the same index order as countries, so position i
            // in the spinner is countries.get(i).
            String jsonda = Utils.getJson("country.json");
            Type countryListType = new TypeToken<List<country_info_model>>() {
            }.getType();
            countries = new Gson().fromJson(jsonda, countryListType);
            List<String> nameList = new ArrayList();
            for (int i = 0; i < countries.size(); i++) {
                nameList.add(((country_info_model) countries.get(i)).getName());
            }
            // Uses hostActivity as the context, which depends on onAttach having run before
            // onCreateView.
            ArrayAdapter adapter = new ArrayAdapter(hostActivity, android.R.layout.simple_spinner_item, nameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(adapter);

            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // For Hercules, the first selection keeps the placeholder. Any later selection
                    // hides it and shows the real spinner.
                    if (AppDict.isHercules()) {
                        if (!initialSelection) {
                            if (tvDefaultShow != null) {
                                tvDefaultShow.setVisibility(View.GONE);
                            }
                            areaSpinner.setVisibility(View.VISIBLE);
                        }
                    }
                    initialSelection = false;

                    // Integer.parseInt throws if a country's code is not numeric.
                    countryCode = Integer.parseInt(((country_info_model) countries.get(i)).getCode());
                    countryShortCode = ((country_info_model) countries.get(i)).getShort_code();
                    countryCodeText.setText("+" + countryCode);
                    // Clearing the field fires the watcher, which resets phone to "" for the new
                    // country.
                    phoneInput.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            if (AppDict.isPILIP()) {
                // Preselects list index 160, so it depends on the entry order in country.json.
                areaSpinner.setSelection(160);
            }
            newPhoneLayout.setVisibility(View.VISIBLE);
            phoneRowLayout.setVisibility(View.GONE);

        }
        // INVISIBLE keeps the spinner in the layout, so performClick can still open its dropdown
        // when the placeholder is tapped.
        if (AppDict.isHercules() && getActivity() != null && tvDefaultShow != null) {
            areaSpinner.setVisibility(View.INVISIBLE);
            tvDefaultShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment may have lost its activity between the tap and this handler, so
                    // the handler returns instead of posting.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            areaSpinner.performClick();
                        }
                    });

                }
            });
            Log.e("jordan","2-setVisibility(Visible)");
            tvDefaultShow.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement the listener and also be a RegistrationV2Activity; otherwise
        // the cast throws ClassCastException.
        if (context instanceof OnFormFragmentListener) {
            hostActivity = (RegistrationV2Activity) context;
            listener = (OnFormFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFormFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are cleared here. The network callbacks return when they find no host,
        // so a response that arrives after detach does not reach it.
        listener = null;
        hostActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("jordan", "Form onPause");
        // phoneFormatInput is bound in both layouts, so this runs whatever the portal version is.
        savedPhoneText = phoneFormatInput.getInputContent();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e("jordan", "Form onViewStateRestored");
        // Only non-empty saved text is pushed back, so the field is not overwritten with an empty
        // string.
        if (!"".equals(savedPhoneText)) {
            phoneFormatInput.updateContent(savedPhoneText);
        }
    }

    /**
     * Returns true only for exactly one character outside 0–9. Null, empty or longer input returns
     * false. So "a" gives true, "7" gives false and "(212) 5" gives false.
     */
    public final boolean isNonDigitChar(String per) {
        if (per == null || per.length() != 1) {
            return false;
        }
        if ("0".equals(per) || "1".equals(per) || "2".equals(per) || "3".equals(per) || "4".equals(per) || "5".equals(per) || "6".equals(per) || "7".equals(per) || "8".equals(per) || "9".equals(per)) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * tvDefaultShow is not bound here; onCreateView binds it only for Hercules.
     */
    public final void bindViews(View view) {
        emailInput = (EditText) view.findViewById(R.id.reg_email);
        emailConfirmInput = (EditText) view.findViewById(R.id.reg_email_confirm);
        passwordInput = (EditText) view.findViewById(R.id.reg_pwrd);
        passwordConfirmInput = (EditText) view.findViewById(R.id.reg_pwrd_confirm);
        phoneInput = (PhoneEditextView) view.findViewById(R.id.reg_phone);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_note2);
        termsNoteText = (TextView) view.findViewById(R.id.tv_note2);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        phoneFormatInput = (FormatXEditText) view.findViewById(R.id.reg_phone2);
        phoneRowLayout = (LinearLayout) view.findViewById(R.id.rl_phone);
        newPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_new_phone);

        countryCodeText = (TextView) view.findViewById(R.id.text_countryCode);
        areaSpinner = (Spinner) view.findViewById(R.id.sp_area);
    }

    /**
     * Builds the request map from fields set by the submit handler. On the layout below 2380
     * countryShortCode is never assigned, so "country" maps to null. countryCode 1 becomes the
     * string "1".
     */
    public final void submitRegistration() {
        HashMap<String, String> switchMap = new HashMap<>();
        switchMap.put("email", email);
        switchMap.put("password", password);
        switchMap.put("confirm_password", confirmPassword);
        switchMap.put("sitecode", AppConfig.SITE_CODE);
        switchMap.put("location_code", AppConfig.LOCATION_CODE);
        switchMap.put("phone", phone);
        switchMap.put("country_code", countryCode + "");
        switchMap.put("country", countryShortCode);
        // Only fr, en and es get a language code; any other language leaves the "language" key out
        // of the map.
        switch (AppConfig.CURRENT_LANGUAGE) {
            case "fr":
                switchMap.put("language", "2");
                break;
            case "en":
                switchMap.put("language", "1");
                break;
            case "es":
                switchMap.put("language", "5");
                break;
        }
        // Stored before the call so the success path forwards exactly what was sent.
        submitParams = switchMap;
        WbApiModule.validateUser(validateCallback, switchMap);
    }

    /**
     * The submit handler turned the progress bar on, and both outcomes turn it off. A non-200
     * response with an empty error text shows no dialog at all.
     */
    public Callback validateCallback = new Callback() {

        @Override
        public void onFailure(Call call, Throwable t) {
            if (getHostActivity() == null) return;
            getHostActivity().progressBarOff();
            CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call callBack, Response response) {
            if (getHostActivity() == null) return;
            getHostActivity().progressBarOff();
            int code = response.code();
            String ret = Utils.getErrorFromResponse(response);
            if (code == 200) {
                // Passes the phone as code and digits joined by a dash, for example
                // "1-2125551234".
                onSubmitSuccess(countryCode + "-" + phone);
            } else if (!TextUtils.isEmpty(ret)) {
                CommonDialog.openSingleDialog(getHostActivity(), "", ret);
            }

        }
    };
    /**
     * Hides the keyboard and reads every field. It then sets countryCode and phone according to
     * the layout and shows only the first failed check as a dialog. This handler calls
     * getHostActivity without a null check.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getHostActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getHostActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            email = emailInput.getText().toString();
            String emailConfirm = emailConfirmInput.getText().toString();
            password = passwordInput.getText().toString();
            confirmPassword = passwordConfirmInput.getText().toString();
            // The older layout has no country picker, so the code is fixed at 1 and the phone
            // comes from phoneFormatInput.
            if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2380) {
                countryCode = 1;
                phone = phoneFormatInput.getInputContent().isEmpty() ? "" : phoneFormatInput.getInputContent();
            } else {
                // Reads the spinner's current position rather than the last onItemSelected values,
                // so the submitted code always matches what is shown.
                countryCode = Integer.parseInt(((country_info_model) countries.get(areaSpinner.getSelectedItemPosition())).getCode());
                countryShortCode = ((country_info_model) countries.get(areaSpinner.getSelectedItemPosition())).getShort_code();
                phone = phoneInput.getText().toString().isEmpty() ? "" : getPhoneNum(phoneInput);
                if (countryCode == 63) {
                    phone = StrUtils.getPhoneNumPH(phone);
                }
                Log.e("jordan", "countryCode: " + countryCode);
            }
            Log.d("bbbb", "onSubmitSuccess: " + countryCode);
            // Checks run in this order: email format, email match, password match, then password
            // length 6–16.
            if (!Validation.isValidEmail(email)) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.regist_unsuccess), getString(R.string.email_not_valid));
            } else if (!(email.equals(emailConfirm))) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.regist_unsuccess), getString(R.string.email_not_match));
            } else if (!password.equals(confirmPassword)) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.regist_unsuccess), getString(R.string.password_not_match));
            } else if (password.length() < 6 || password.length() > 16 || confirmPassword.length() < 6 || confirmPassword.length() > 16) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.password_between_6_16), getString(R.string.re_enter_password));
            } else if ((countryCode == 1 || countryCode == 63) && (phone.length() < 10 && phone.length() > 0)) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.regist_unsuccess), getString(R.string.number_10_digits));
            } else if (!agreeCheckBox.isChecked()) {
                CommonDialog.openSingleDialog(getHostActivity(), "", getString(R.string.agree_terms));
            } else if (TextUtils.isEmpty(phone)) {
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.regist_unsuccess), getString(R.string.enter_mobile_number));
            } else {
                // The progress bar is switched on only when the host is still attached;
                // validateCallback switches it off.
                if (getHostActivity() != null) {
                    getHostActivity().progressBarOn();
                }
                submitRegistration();
            }
        }
    };

    private RegistrationV2Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * A null listener after onDetach makes this a no-op.
     */
    public void onSubmitSuccess(String phone) {
        if (listener != null) {
            listener.onFormPageSubmitSuccess(phone, submitParams);
        }
    }

    public void onSubmitFailed() {
        if (listener != null) {
            listener.onFormPageSubmitFailed();
        }
    }

    /**
     * Removes dashes, parentheses and spaces after trimming. For example "(212) 555-1234" becomes
     * "2125551234"; any other character is kept.
     */
    public String getPhoneNum(EditText EditText) {
        String phone = EditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
        }
        return phone;
    }

    /**
     * Forwards taps to the given listener and draws the link in the app's link color with an
     * underline. getResources needs the fragment to be attached when drawing.
     */
    public class PrivacyClickableSpan extends ClickableSpan {
        public final View.OnClickListener clickListener;

        public PrivacyClickableSpan(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_textline_click));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Same drawing and forwarding as PrivacyClickableSpan; onCreateView gives it
     * termsClickListener.
     */
    public class TermsClickableSpan extends ClickableSpan {
        public final View.OnClickListener clickListener;

        public TermsClickableSpan(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_textline_click));
            ds.setUnderlineText(true);
        }
    }

    /**
     * True only when an active network exists and reports itself connected. getActivity must be
     * non-null here.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * With a network, opens a non-cancelable dialog whose single OK button dismisses it, and loads
     * the terms into its web view. Without a network it shows an error dialog instead.
     */
    public View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setContentView(R.layout.dialog_alert_pp_tc)
                        .fullWidth()
                        .create();

                ((LinearLayout) alertDialog.getView(R.id.ll_accept_btn)).setBackgroundColor(getResources().getColor(R.color.color_button_back));
                ((TextView) alertDialog.getView(R.id.tv_disagree)).setVisibility(View.GONE);
                ((TextView) alertDialog.getView(R.id.tv_agree)).setText(getResources().getString(R.string.dialog_ok));

                ((TextView) alertDialog.getView(R.id.tv_agree)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                String URLEx;
                // The suffix is "english", "french" or "spanish", and the empty string for any
                // other language.
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("en") ? "english" : "";
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("fr") ? "french" : URLEx;
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("es") ? "spanish" : URLEx;
                Log.e("tag", "Url" + AppConfig.WASHBOARD_URL + "/privacy_terms_web/terms_and_conditions?language=");
                WebViewWithProgress webViewWithProgress = ((WebViewWithProgress) alertDialog.getView(R.id.mv));
                // Loads the remote page when either check passes. Otherwise it loads bundled
                // pages, chosen per brand, for English and French only; other languages leave the
                // web view empty.
                if (AppDict.isCoinamatic() || Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    webViewWithProgress.loadUrl(AppConfig.WASHBOARD_URL + Constant.TC_URL + URLEx);
                } else {
                    if (AppDict.isCpmobile()) {
                        if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                            webViewWithProgress.loadUrl("file:///android_asset/cleanpay_terms_and_conditions_english.html");
                        } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                            webViewWithProgress.loadUrl("file:///android_asset/cleanpay_terms_and_conditions_french.html");
                        }
                    } else {
                        if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                            webViewWithProgress.loadUrl("file:///android_asset/other_terms_and_conditions_english.html");
                        } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                            webViewWithProgress.loadUrl("file:///android_asset/other_terms_and_conditions_french.html");
                        }
                        String appName = getResources().getString(R.string.app_name).toString();
                        // For the non-Cpmobile bundled pages, once a page finishes loading it
                        // calls the page's callJS function with the app name inside single quotes.
                        webViewWithProgress.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                webViewWithProgress.loadUrl("javascript:callJS('" + appName + "')");
                            }
                        });
                    }
                }
                alertDialog.show();
            } else {
                CommonDialog.openSingleDialog(getActivity(), getActivity().getResources().getString(R.string.err_refill_title),
                        getActivity().getResources().getString(R.string.err_refill_msg));
            }

        }
    };
    /**
     * Mirrors termsClickListener but loads the privacy policy: PP_URL remotely, or the bundled
     * privacy pages.
     */
    public View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setContentView(R.layout.dialog_alert_pp_tc)
                        .fullWidth()
                        .create();

                ((LinearLayout) alertDialog.getView(R.id.ll_accept_btn)).setBackgroundColor(getResources().getColor(R.color.color_button_back));
                ((TextView) alertDialog.getView(R.id.tv_disagree)).setVisibility(View.GONE);
                ((TextView) alertDialog.getView(R.id.tv_agree)).setText(getResources().getString(R.string.dialog_ok));

                ((TextView) alertDialog.getView(R.id.tv_agree)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // The suffix rule is the same as for terms: "english", "french", "spanish" or the
                // empty string.
                String URLEx = "";
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("en") ? "english" : URLEx;
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("fr") ? "french" : URLEx;
                URLEx = AppConfig.CURRENT_LANGUAGE.equals("es") ? "spanish" : URLEx;
                Log.e("tag", "baseURL" + AppConfig.WASHBOARD_URL + Constant.PP_URL + URLEx);
                WebViewWithProgress webViewWithProgress = ((WebViewWithProgress) alertDialog.getView(R.id.mv));
                // Remote and bundled choices follow the same conditions as the terms dialog; the
                // bundled pages exist only for English and French.
                if (AppDict.isCoinamatic() || Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    webViewWithProgress.loadUrl(AppConfig.WASHBOARD_URL + Constant.PP_URL + URLEx);
                } else {
                    if (AppDict.isCpmobile()) {
                        if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                            webViewWithProgress.loadUrl("file:///android_asset/cleanpay_privacy_policy_english.html");
                        } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                            webViewWithProgress.loadUrl("file:///android_asset/cleanpay_privacy_policy_french.html");
                        }
                    } else {
                        if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                            webViewWithProgress.loadUrl("file:///android_asset/other_privacy_policy_english.html");
                        } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                            webViewWithProgress.loadUrl("file:///android_asset/other_privacy_policy_french.html");
                        }
                        String appName = getResources().getString(R.string.app_name).toString();
                        // Runs callJS with the app name after the bundled non-Cpmobile page
                        // finishes, as in the terms dialog.
                        webViewWithProgress.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                webViewWithProgress.loadUrl("javascript:callJS('" + appName + "')");
                            }
                        });
                    }
                }
                alertDialog.show();
            } else {
                CommonDialog.openSingleDialog(getActivity(), getActivity().getResources().getString(R.string.err_refill_title),
                        getActivity().getResources().getString(R.string.err_refill_msg));
            }

        }
    };
}
