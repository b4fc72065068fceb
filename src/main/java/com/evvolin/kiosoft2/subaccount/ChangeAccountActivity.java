/*
 * Lists the signed-in user's own account followed by the accounts returned by
 * WbApiModule.getMainAccount. It marks the row whose email matches the "mainSub" extra as selected
 * and returns the tapped account to the caller. A tap also records in shared preferences whether
 * the first (own) row was chosen, then closes the screen 200 ms later.
 */
package com.evvolin.kiosoft2.subaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.adapters.ChangeAccountAdapter;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeAccountActivity extends BaseActivity {
    public RecyclerView accountList;
    public List<ChangeAccountResponse.DataBean> accounts = new ArrayList<ChangeAccountResponse.DataBean>();
    public ChangeAccountAdapter adapter;
    public String mainSubAccount;
    /**
     * Result code 102 returned with a chosen account. Inside this class it hides the platform's
     * Activity.RESULT_OK, which is -1.
     */
    public static final int RESULT_OK = 102;

    /**
     * Builds the launch intent. The given account name becomes the "mainSub" extra, used to
     * pre-select a row.
     */
    public static Intent getCallingIntent(Context context,String accountname) {
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        intent.putExtra("mainSub", accountname);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_change_account);
        accountList = findViewById(R.id.rv_account);
        mTitle.setText(getText(R.string.title_change_account));
        mMenuBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mainSubAccount = getIntent().getStringExtra("mainSub");
        accountList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChangeAccountAdapter(ChangeAccountActivity.this, accounts);
        accountList.setAdapter(adapter);
        adapter.setOnMainSubOnclick(new ChangeAccountAdapter.onMainSubOnclick() {
            @Override
            public void onItemClick(int position) {
                // Only an unselected row sets a result, carrying its email and user_id. Tapping
                // the already selected row leaves the result as it was. The own row sends an empty
                // user_id.
                if (!accounts.get(position).isSeleted()){
                    Intent intent = new Intent();
                    intent.putExtra("mainName", accounts.get(position).getEmail());
                    intent.putExtra("mainId", accounts.get(position).getUser_id());
                    setResult(RESULT_OK, intent);
                }
                // Row 0 is always the own account inserted in onResponse, so "main_account"
                // records whether the user picked themselves.
                if (position == 0) {
                    SharedPreferencesUtils.putBoolean(ChangeAccountActivity.this, "main_account", true);
                } else {
                    SharedPreferencesUtils.putBoolean(ChangeAccountActivity.this, "main_account", false);
                }
                // Finishing is delayed 200 ms on the main looper rather than done inside the click
                // callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    close();
                }, 200);
            }

            private void close() {
                ChangeAccountActivity.this.finish();
            }

        });
        progressBarOn();
        WbApiModule.getMainAccount(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                progressBarOff();
                CommonDialog.openSingleDialog(ChangeAccountActivity.this, getString(R.string.err_title_server),
                        getString(R.string.err_msg_try_again_new), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }

            @Override
            public void onResponse(Call call, Response response) {
                progressBarOff();
                // A non-200 response only hides the progress bar and leaves the list empty.
                if (response.code() == 200){
                    ChangeAccountResponse changeAccountResponse = (ChangeAccountResponse) response.body();
                    // A local entry for the signed-in user is built from AppConfig and put first,
                    // ahead of the server's accounts.
                    ChangeAccountResponse.DataBean ownAccount = new ChangeAccountResponse.DataBean();
                    ownAccount.setEmail(AppConfig.USER_NAME);
                    ownAccount.setUser_id("");
                    ownAccount.setAccount_number(AppConfig.ACCOUNT_NO);
                    accounts.add(0,ownAccount);
                    accounts.addAll(changeAccountResponse.getData());
                    adapter.notifyDataSetChanged();
                    // Selection is matched by email, so every row whose email equals mainSub is
                    // flagged. If the extra is empty or missing, no row's flag is changed.
                    if (!TextUtils.isEmpty(mainSubAccount)){
                        for (ChangeAccountResponse.DataBean dataBean : accounts) {
                            if (dataBean.getEmail().equals(mainSubAccount)){
                                dataBean.setSeleted(true);
                            }else {
                                dataBean.setSeleted(false);
                            }
                        }
                    }
                }
            }
        });
    }
}
