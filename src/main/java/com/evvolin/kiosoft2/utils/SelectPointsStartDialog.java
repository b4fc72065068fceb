/*
 * Shows a two-option payment chooser (account balance or points) and reports the choice through
 * callbacks. newInstance stores the amounts to pay in the fragment arguments. onViewCreated wires
 * the four views through initViews, then builds two styled labels from those arguments and from
 * the balance and points totals held in AppConfig. Tapping an option records it in selectedPayType
 * and toggles the selected state of the two option views. OK hands that value to okListener, while
 * Cancel notifies cancelListener and dismisses.
 */
package com.evvolin.kiosoft2.utils;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;

public class SelectPointsStartDialog extends BaseDialogFragment {

    public static final String TAG = "SelectPointsStartDialog";

    public TextView accountPayView;
    public TextView pointsPayView;
    public TextView okButton;
    public TextView cancelButton;
    /**
     * Stays 0 until an option view is tapped, so pressing OK before choosing passes 0 to the
     * listener.
     */
    public int selectedPayType = 0; //1: account, 2 points

    public OnButtonOkClickListener okListener;
    public OnButtonCancelClickListener cancelListener;

    public interface OnButtonOkClickListener {
        void onButtonOkClicked(int paytype);
    }

    public interface OnButtonCancelClickListener {
        void onButtonCancelClicked();
    }

    public SelectPointsStartDialog() {
    }

    /**
     * Both amounts are stored as strings under "balance" and "points" and are read back only in
     * onViewCreated, where the balance goes through Utils.formatMoney and the points text is shown
     * as given.
     */
    public static SelectPointsStartDialog newInstance(String balance, String points) {
        SelectPointsStartDialog fragment = new SelectPointsStartDialog();
        Bundle args = new Bundle();
        args.putString("balance", balance);
        args.putString("points", points);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_points_start;
    }


    /**
     * All four views route to onPayOptionClicked, which tells them apart by view ID rather than by
     * separate handlers.
     */
    public final void initViews(View rootView) {
        accountPayView = (TextView) rootView.findViewById(R.id.tv_account_pay);
        pointsPayView = (TextView) rootView.findViewById(R.id.tv_points_pay);
        okButton = (TextView) rootView.findViewById(R.id.btn_pay_ok);
        cancelButton =(TextView) rootView.findViewById(R.id.btn_pay_cancle);
        accountPayView.setOnClickListener(v-> onPayOptionClicked(v));
        pointsPayView.setOnClickListener(v-> onPayOptionClicked(v));
        okButton.setOnClickListener(v-> onPayOptionClicked(v));
        cancelButton.setOnClickListener(v-> onPayOptionClicked(v));
    }

    /**
     * The two option branches keep exactly one option view selected at a time. OK leaves the
     * dialog open, so dismissing after a choice is up to the listener, whereas Cancel dismisses
     * even when no listener is set.
     */
    public void onPayOptionClicked(View view)
    {
        if(view.getId() == R.id.tv_account_pay)
        {
            accountPayView.setSelected(true);
            pointsPayView.setSelected(false);
            selectedPayType = 1;
        }
        else if(view.getId() == R.id.tv_points_pay)
        {
            accountPayView.setSelected(false);
            pointsPayView.setSelected(true);
            selectedPayType = 2;
        }
        else if(view.getId() == R.id.btn_pay_ok)
        {
            if(okListener != null)
            {
                okListener.onButtonOkClicked(selectedPayType);
            }
        }
        else if(view.getId() == R.id.btn_pay_cancle)
        {
            if(cancelListener!= null)
            {
                cancelListener.onButtonCancelClicked();
            }
            dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window once the dialog exists. On a 1080-pixel-wide screen, width is
        // (int)(1080*0.84)=907 and height is (int)(907*0.92)=834.
        int width = (int)(AppUtils.getScreenWidth() * 0.84f);
        int height = (int)(width * 0.92f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        Bundle args = getArguments();
        if(args != null)
        {
            // Each label has a first line with the option name and the current total in
            // parentheses, and a second line with the amount to pay. The buffer's length marks
            // where the title style ends.
            StringBuffer accountBuffer = new StringBuffer();
            accountBuffer.append(getString(R.string.dialog_balance_pay));
            accountBuffer.append("(");
            accountBuffer.append(Utils.formatMoney(AppConfig.ACCOUNT_BALANCE));
            accountBuffer.append(")\n");
            String accountText = accountBuffer.toString() + getString(R.string.dialog_pay2) + " " + Utils.formatMoney(args.getString("balance"));
            StringBuffer pointsBuffer = new StringBuffer();
            pointsBuffer.append(getString(R.string.dialog_points_pay));
            pointsBuffer.append("(");
            pointsBuffer.append(AppConfig.accountPointsInfo.getPoints() + " " + getString(R.string.points_pts));
            pointsBuffer.append(")\n");
            String pointsText = pointsBuffer.toString() + getString(R.string.dialog_pay2) + " " + args.getString("points") + " " + getString(R.string.points_pts);
            SpannableString ps1 = new SpannableString(accountText);
            SpannableString ps2 = new SpannableString(pointsText);
            // The title span runs to the end of the buffer, including its trailing newline, and
            // the amount span covers the rest, so the two spans meet without overlapping.
            ps1.setSpan(new TextAppearanceSpan(getActivity(), R.style.PayText_title), 0, accountBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ps1.setSpan(new TextAppearanceSpan(getActivity(), R.style.PayText_amount), accountBuffer.toString().length(), accountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountPayView.setText(ps1);
            ps2.setSpan(new TextAppearanceSpan(getActivity(), R.style.PayText_title), 0, pointsBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ps2.setSpan(new TextAppearanceSpan(getActivity(), R.style.PayText_amount), pointsBuffer.toString().length(), pointsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pointsPayView.setText(ps2);
        }
    }

    public void setOnButtonCancelClickListener(OnButtonCancelClickListener listener)
    {
        cancelListener = listener;
    }

    public void setOnButtonOkClickListener(OnButtonOkClickListener listener)
    {
        okListener = listener;
    }
}
