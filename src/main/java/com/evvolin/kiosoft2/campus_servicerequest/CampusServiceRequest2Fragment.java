/*
 * Second step of the flow. It shows the machine ID and collects a problem from a spinner, plus
 * name, phone, comment and, when no user ID is set, an email. onNextClick validates these in order
 * and hands them to the listener. The spinner's adapter hides the last array entry, which serves
 * as a placeholder selected at start and after a reset. When the fragment is shown,
 * onHiddenChanged clears the form if setim(true) was called and displays the value given to
 * setTitle.
 */
package com.evvolin.kiosoft2.campus_servicerequest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Validation;

public class CampusServiceRequest2Fragment extends Fragment {
    private CampusFragment2InteractionListener listener;

    private TextView machineIdView;
    private TextView emailView;
    private LinearLayout emailLine;
    private EditText emailEdit;
    private EditText nameEdit;
    private EditText commentEdit;
    private EditText phoneEdit;
    private TextView nextButton;
    private Spinner problemSpinner;
    private String machineId;
    private String title;
    /**
     * One-shot reset flag set by setim and consumed in onHiddenChanged.
     */
    private boolean imflag = false;
    private String[] problems;
    /**
     * Holds the value-array entry for the chosen spinner position, not the displayed text.
     */
    private String selectedProblem;
    private String param2;

    public CampusServiceRequest2Fragment() {
    }

    public static CampusServiceRequest2Fragment newInstance(String param1, String param2) {
        CampusServiceRequest2Fragment fragment = new CampusServiceRequest2Fragment();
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
            machineId = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.campus_fragment_service_request2, container, false);
        nextButton = view.findViewById(R.id.campus_fr2_next);
        nextButton.setOnClickListener(this::onNextClick);
        initViews(view);
        //获取资源文件中的string-array
        problems = getResources().getStringArray(R.array.request_service_problem);
        String[] problems_values = getResources().getStringArray(R.array.request_service_problem_values);
        // 使用自定义的适配器
        ProblemAdapter adapter = new ProblemAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, problems);
        problemSpinner.setAdapter(adapter);
        // Selects the last item, which ProblemAdapter's getCount leaves out of the dropdown, so it
        // acts as a placeholder. For example, with five problems the dropdown shows positions 0–3
        // while 4 is selected. onNextClick rejects this position.
        problemSpinner.setSelection(problems.length - 1, true);

        problemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If the values array is shorter than the position, for example length 4 with
                // position 4, the last value values[3] is used; otherwise the value at the same
                // index. Because the initial setSelection can trigger this listener,
                // selectedProblem may be non-empty while the placeholder is selected, which is why
                // onNextClick also checks the position.
                if (problems_values.length == i) {
                    selectedProblem = problems_values[i - 1];
                } else {
                    selectedProblem = problems_values[i];
                }
                ((TextView) view).setTextColor(getResources().getColor(R.color.col01));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        machineIdView.setText(machineId);
        // A non-empty USER_ID shows the user name line and hides the email field; onNextClick then
        // sends USER_NAME as the email.
        if (!"".equals(AppConfig.USER_ID)) {
            emailLine.setVisibility(View.VISIBLE);
            emailView.setText("User: " + AppConfig.USER_NAME);
            emailEdit.setVisibility(View.GONE);
        } else {
            emailLine.setVisibility(View.GONE);
            emailEdit.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews(View view) {
        problemSpinner = view.findViewById(R.id.request_service_sp);
        machineIdView = view.findViewById(R.id.request_service_machine_id);
        emailView = view.findViewById(R.id.rs_email_tv);
        emailLine = view.findViewById(R.id.rs_email_line);
        nameEdit = view.findViewById(R.id.rs_fragment2_name);
        phoneEdit = view.findViewById(R.id.rs_fragment2_phone);
        emailEdit = view.findViewById(R.id.rs_fragment2_eamil);
        commentEdit = view.findViewById(R.id.rs_fragment2_comment);
    }

    /**
     * Checks run in order: a real problem, then a valid email only when the field is visible, then
     * a non-empty name, then a phone of exactly 10 characters. The first failure shows a dialog
     * and returns. For example, "555123456" has 9 characters and gets the 10-digit prompt; the
     * length test counts any characters, not only digits.
     */
    public void onNextClick(View v) {
        if (v.getId() == R.id.campus_fr2_next) {
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String comment = commentEdit.getText().toString();
            if (!TextUtils.isEmpty(selectedProblem) && problemSpinner.getSelectedItemPosition() != problems.length - 1) {
                String email;
                if (emailEdit.getVisibility() == View.VISIBLE) {
                    email = emailEdit.getText().toString();
                    if (!Validation.isValidEmail(email)) {
                        CommonDialog.openSingleDialog(getActivity(), "", getString(R.string.request_service_prompt_email));
                        return;
                    }
                } else {
                    email = AppConfig.USER_NAME;
                }
                if (TextUtils.isEmpty(name) ) {
                    CommonDialog.openSingleDialog(getActivity(), "", getString(R.string.request_service_prompt_name));
                    return;
                }
                if (phone.length() != 10) {
                    CommonDialog.openSingleDialog(getActivity(), "", getString(R.string.number_10_digits));
                    return;
                }

                // The listener must already be set through setSubClickListenet. The machine ID is
                // read back from the displayed text, so it reflects setTitle after a show.
                listener.onClickfragmentSub(email, name, phone, comment,
                        machineIdView.getText().toString(), selectedProblem);
            } else {
                CommonDialog.openSingleDialog(getActivity(), "", getString(R.string.request_service_prompt_select));
            }
        }
    }

    public void setSubClickListenet(CampusServiceRequest2Fragment.CampusFragment2InteractionListener onClick) {
        listener = onClick;
    }


    /**
     * Only stored here; it is put into the machine ID view the next time the fragment is shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setim(boolean s) {
        imflag = s;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // When armed, empties every text field and returns the spinner to the hidden
            // placeholder, so the next submit demands a fresh choice.
            if (imflag) {
                nameEdit.setText("");
                emailEdit.setText("");
                phoneEdit.setText("");
                commentEdit.setText("");
                problemSpinner.setSelection(problems.length - 1, true);
                selectedProblem = "";

            }
            machineIdView.setText(title);
        }
        // Disarmed on every visibility change, shown or hidden, so a reset applies at most once.
        imflag = false;
    }

    public interface CampusFragment2InteractionListener {
        void onClickfragmentSub(String email, String name, String phone, String comment, String machineId, String problem);
    }


    /**
     * The last array entry is hidden from the dropdown by reporting one fewer item: for example, 5
     * entries give a count of 4, while 0 stays 0 instead of going negative.
     */
    class ProblemAdapter extends ArrayAdapter {

        public ProblemAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }

        /**
         * Draws the closed spinner straight from problems[position], so the hidden placeholder
         * still shows its text when selected; the text is white at size 13.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(problems[position]);
            textView.setTextSize(13);
            textView.setTextColor(Color.WHITE);

            return view;
        }
    }
}
