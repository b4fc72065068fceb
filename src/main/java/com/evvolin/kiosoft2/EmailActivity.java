/*
 * Collects an email address and mobile number to finish a sign-up that began with third-party
 * login data passed in the "3rdData" extra. Depending on the portal version number, the phone is
 * typed either into a plain field with country code 1 or into a formatted field next to a country
 * spinner filled from country.json. The submit handler validates the input, adds phone, email,
 * country and language to a copy of the third-party map and sends it through
 * WbApiModule.validateUser. validateCallback then either opens RegistrationV2Activity with that
 * map or shows the error. Back navigation returns to SignInActivity2.
 */
package com.evvolin.kiosoft2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.ValidateUserResponse;
import com.evvolin.kiosoft2.models.country_info_model;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.StrUtils;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.customview.PhoneEditextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailActivity extends AppCompatActivity {

    public View rootView;
    public View topBarPadding;
    public EditText emailEditText;
    public EditText mobileEditText;
    public Button submitButton;
    public PhoneEditextView phoneEditText;
    public ImageView backButton;
    public RelativeLayout progressBar;
    public Spinner areaSpinner;
    public LinearLayout phoneLayout;
    public TextView countryCodeView;

    /**
     * Short country code, set only by the spinner listener and sent as "country".
     */
    public String countryShortCode;
    /**
     * Dialing code as an int; PhoneTextWatcher formats input only while it is 1.
     */
    public int countryCode;
    /**
     * Raw list of country_info_model parsed from country.json; spinner positions index into it.
     */
    public List countries;

    /**
     * Map received in the "3rdData" extra; left as received.
     */
    public HashMap thirdPartyData;
    /**
     * Copy of thirdPartyData that the submit handler extends with phone, email, country_code,
     * country and language before sending.
     */
    public HashMap registrationData;

    public Context context;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context handed to the framework is the one returned by Utils.attachBaseContext.
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    public Callback validateCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            // The spinner is hidden first on every response, so the form is usable again whatever
            // the outcome.
            progressBar.setVisibility(View.GONE);

            int statusCode = response.code();
            String errMsg = Utils.getErrorFromResponse(response);;
            // Only 200 moves on: the full registrationData map plus phone, country code and short
            // code go to RegistrationV2Activity with toReg 3, and this screen closes.
            if (statusCode == 200) {
                ValidateUserResponse validateUserResponse = (ValidateUserResponse) response.body();
                String successMsg = validateUserResponse.getMessage();

                Intent intent = new Intent(EmailActivity.this, RegistrationV2Activity.class);
                intent.putExtra("data", registrationData);
                intent.putExtra("phone", (String) registrationData.get("phone"));
                intent.putExtra("toReg", 3);
                intent.putExtra("country_code", "" + countryCode);
                intent.putExtra("country", countryShortCode);
                startActivity(intent);
                finish();
            } else {
                // Non-200 responses with no extracted error message show nothing.
                if (!TextUtils.isEmpty(errMsg))
                    CommonDialog.openSingleDialog(context, "", errMsg);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(context,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));

            t.printStackTrace();
        }
    };


    /**
     * Strips the formatting that PhoneTextWatcher adds, so "(555) 123-4567" becomes "5551234567";
     * blank input gives an empty string.
     */
    public String getPhoneNum(EditText editText) {
        String phoneNum = editText.getText().toString().trim();

        if(TextUtils.isEmpty(phoneNum))
            return "";
        phoneNum = phoneNum.replace("-", "");
        phoneNum = phoneNum.replace("(", "");
        phoneNum = phoneNum.replace(")", "");
        phoneNum = phoneNum.replace(" ", "");
        return phoneNum;
    }

    @Override
    public Resources getResources() {
        // This runs on every resource lookup, so all text on this screen uses the unscaled size
        // whatever the system font setting is.
        Resources res = super.getResources();

        if(res !=null) {
            // 如果系统设置字体缩放效果不为1.0f，调整字体为1.0f
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = 1.0f;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }

        return res;

    }

    public final void initViews(){
        rootView = (View)findViewById(R.id.rr_root_view);
        topBarPadding = (View)findViewById(R.id.top_bar_padding);
        // Edge-to-edge insets need rootView and topBarPadding, so this call must follow those two
        // lookups.
        setupEdgeToEdge();

        emailEditText = (EditText) findViewById(R.id.et_email);
        mobileEditText = (EditText) findViewById(R.id.et_mobile);
        submitButton = (Button) findViewById(R.id.btn_submit);
        this.progressBar = (RelativeLayout) findViewById(R.id.progress_bar_signin);
        areaSpinner = (Spinner) findViewById(R.id.sp_area);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_new_phone);
        countryCodeView = (TextView) findViewById(R.id.text_countryCode);
        phoneEditText = (PhoneEditextView) findViewById(R.id.reg_phone);


    }

    public final void setupEdgeToEdge() {
        NavigationBarUtil.applyEdgeToEdge(
                this,
                rootView,
                topBarPadding,
                null,
                false,
                getResources().getColor(R.color.col_State_Main_M)
        );
    }

    @Override
    public void onBackPressed() {
        // Back always opens the sign-in screen and closes this one.
        startActivity(SignInActivity2.getCallingIntent(this));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        this.context = this;
        initViews();


        //Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.top_theme_color));
        }

        // The screen uses its own top bar and back button in place of the action bar.
        getSupportActionBar().hide();

        Intent intent = getIntent();
        thirdPartyData = (HashMap) intent.getSerializableExtra("3rdData");
        registrationData = new HashMap();
        // Copying keeps the fields added on submit out of the received map.
        registrationData.putAll(thirdPartyData);

        emailEditText.setText(AppConfig.USER_EMAIL);
        // Fourteen characters fit a full formatted number such as "(555) 123-4567".
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        phoneEditText.addTextChangedListener(new PhoneTextWatcher());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap that Utils.isFastClick flags is ignored, so a fast repeat does not send a
                // second request.
                if(Utils.isFastClick()) {
                    return;
                }

                String email = emailEditText.getText().toString().trim();
                String mobile = null;
                // When the number taken from the portal version is below 2380, the plain mobile
                // field is read and the code is fixed at 1; otherwise the code comes from the
                // spinner's current position.
                if (2380L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    countryCode = 1;
                    mobile = mobileEditText.getText().toString().trim();
                } else {
                    String phoneNum = getPhoneNum(phoneEditText);
                    countryCode = Integer.parseInt(((country_info_model) countries.get(areaSpinner.getSelectedItemPosition())).getCode());
                    // For code 63 the number passes through StrUtils.getPhoneNumPH before use.
                    if (countryCode == 63) {
                        phoneNum = StrUtils.getPhoneNumPH(phoneNum);
                    }
                    mobile = phoneNum;
                }

                // The email is stored in AppConfig even when the checks below fail.
                AppConfig.USER_EMAIL = email;
                if(TextUtils.isEmpty(email)){
                    CommonDialog.openSingleDialog(context, "Registration Unsuccessful", "Invalid Email Address!");
                } else if(TextUtils.isEmpty(mobile)) {
                    CommonDialog.openSingleDialog(context, "Registration Unsuccessful", "You must enter a mobile number.");
                } else if(countryCode == 1 && mobile.length() != 10) {
                    CommonDialog.openSingleDialog(context, "Registration Unsuccessful", "You must enter 10 digits for Mobile Number.");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    registrationData.put("phone", mobile);
                    registrationData.put("email", email);
                    registrationData.put("country_code", "" + countryCode);
                    registrationData.put("country", countryShortCode);
                    // The language is "1" for English and "2" for any other current language.
                    registrationData.put("language", AppConfig.CURRENT_LANGUAGE.equals("en") ? "1" : "2");
                    // The spinner stays visible until validateCallback hides it.
                    WbApiModule.validateUser(validateCallback, registrationData);
                }

            }
        });
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(EmailActivity.this, SignInActivity2.class);
                startActivity(intent);
                // Logs out of the Facebook login SDK session before leaving for sign-in.
                LoginManager.getInstance().logOut();
                finish();
            }
        });

        // The same version test as on submit decides which phone input is visible.
        if (2380L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {

            phoneLayout.setVisibility(View.GONE);
            mobileEditText.setVisibility(View.VISIBLE);
        } else {
            String jsonstr = Utils.getJson("country.json");

            Type type = new TypeToken<List<country_info_model>>(){}.getType();
            // Gson builds a List<country_info_model> from the asset JSON, and namelist keeps the
            // names in the same order, so spinner positions match list indexes.
            countries = new Gson().fromJson(jsonstr, type);

            ArrayList<String> namelist = new ArrayList<>();


            for (int i = 0; i < countries.size(); i++) {
                namelist.add(((country_info_model) countries.get(i)).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, namelist);


            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            areaSpinner.setAdapter(adapter);
            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Selecting a country updates the code, the short code and the prefix label,
                    // and clears the phone field so formatting for the new code starts from empty.
                    countryCode = Integer.parseInt( ((country_info_model)countries.get(i)).getCode());
                    countryShortCode = ((country_info_model)countries.get(i)).getShort_code();
                    countryCodeView.setText("+" + countryCode);
                    phoneEditText.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            if(AppDict.isPILIP()) {
                // When AppDict.isPILIP is true, the spinner starts at position 160; this fires
                // onItemSelected, which sets the codes from that entry.
                areaSpinner.setSelection(160);
            }

            phoneLayout.setVisibility(View.VISIBLE);
            mobileEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Formats numbers as "(XXX) XXX-XXXX" while countryCode is 1, reacting to single-character
     * inserts (count 1) and deletions (count 0); other codes are left unformatted.
     */
    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (countryCode == 1) {
                // The nested setText calls re-enter this method with count equal to the whole new
                // length (3, 7, 9 or 11), so none of these branches fire again.
                int textLen = s.toString().length();
                if (count == 0) {
                    // Deleting back to "(555)" (length 5) strips the parentheses, giving "555".
                    if (textLen == 5) {
                        phoneEditText.setText(s.subSequence(1, textLen - 1));
                    }
                    // Deleting the last digit of "(555) 123-4" leaves "(555) 123-" (length 10),
                    // and dropping the final character removes the dash.
                    if (textLen == 10) {
                        phoneEditText.setText(s.subSequence(0, textLen - 1));
                    }
                }

                if (count == 1) {
                    // Typing a fourth digit into "555" gives "5551", which is rewritten as "(555)
                    // 1" with the cursor moved to the end.
                    if (textLen == 4) {
                        String str1 = s.subSequence(0, 3).toString();
                        String str2 = s.subSequence(3, textLen).toString();
                        phoneEditText.setText("(" + str1 + ") " + str2);
                        phoneEditText.setSelection(phoneEditText.getText().length());
                    }
                    // Typing to length 10, for example "(555) 1234", puts a dash before the last
                    // character, giving "(555) 123-4".
                    if (textLen == 10) {
                        String str1 = s.subSequence(0, 9).toString();
                        String str2 = s.subSequence(9, textLen).toString();
                        phoneEditText.setText(str1 + "-" + str2);
                        phoneEditText.setSelection(phoneEditText.getText().length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
