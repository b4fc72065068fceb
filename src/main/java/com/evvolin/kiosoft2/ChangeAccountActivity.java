/*
 * Lets the user pick one of their accounts, with the signed-in main account first and the
 * sub-accounts fetched from the server after it. The entry whose email matches the mainSub extra
 * is marked selected. Tapping an unselected entry returns its email and id to the caller with
 * result code 102, while tapping the selected one just closes the screen. A failed or non-200 load
 * shows an error dialog that finishes the activity.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.adapters.ChangeAccountAdapter;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeAccountActivity extends BaseActivity {
    public RecyclerView accountList;
    /**
     * The adapter shares this list, and it is filled in place so the adapter's reference stays
     * valid.
     */
    public List<ChangeAccountResponse.DataBean> accounts = new ArrayList<>();
    public ChangeAccountAdapter adapter;
    /**
     * Email of the currently chosen account, taken from the mainSub extra. It may be null or
     * empty, in which case no entry's selected flag is changed.
     */
    public String currentMainSub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_change_account);
        accountList = findViewById(R.id.rv_account);
        mTitle.setText(getText(R.string.title_change_account));
        mMenuBtn.setVisibility(View.VISIBLE);

        mMenuBtn.setOnClickListener(v -> finish());
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        currentMainSub = getIntent().getStringExtra("mainSub");

        accountList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChangeAccountAdapter(this, accounts);
        accountList.setAdapter(adapter);
        adapter.setOnMainSubOnclick(new ChangeAccountAdapter.onMainSubOnclick() {
            @Override
            public void onItemClick(int position) {

                // Choosing the entry that is already selected sets no result, so the caller
                // receives RESULT_CANCELED.
                if (!accounts.get(position).isSeleted()) {
                    Intent intent = new Intent();
                    intent.putExtra("mainName", accounts.get(position).getEmail());
                    // For the main account this id is the empty string set below.
                    intent.putExtra("mainId", accounts.get(position).getUser_id());
                    setResult(102, intent);
                }
                finish();
            }
        });
        progressBarOn();
        WbApiModule.getMainAccount(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                progressBarOff();
                // Dismissing the dialog finishes the activity, so no empty list is left on screen.
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server), getString(R.string.err_msg_try_again_new), dialogInterface -> finish());
            }

            @Override
            public void onResponse(Call call, Response response) {
                progressBarOff();
                if (response.code() == 200) {
                    ChangeAccountResponse changeAccountResponse = (ChangeAccountResponse) response.body();

                    ChangeAccountResponse.DataBean mainAccount = new ChangeAccountResponse.DataBean();
                    mainAccount.setEmail(AppConfig.USER_NAME);
                    // The main account is marked by an empty user id, so choosing it returns
                    // mainId "".
                    mainAccount.setUser_id("");
                    mainAccount.setAccount_number(AppConfig.ACCOUNT_NO);

                    // Index 0 is the main account, so a response with two sub-accounts gives a
                    // list of three entries.
                    accounts.add(0, mainAccount);

                    accounts.addAll(changeAccountResponse.getData());
                    adapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(currentMainSub)) {

                        // Exactly the entries whose email equals currentMainSub become selected,
                        // and every other one is cleared.
                        for (ChangeAccountResponse.DataBean account : accounts) {
                            if (account.getEmail().equals(currentMainSub)) {
                                account.setSeleted(true);
                            } else {
                                account.setSeleted(false);
                            }
                        }
                    }

                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server), getString(R.string.err_msg_try_again_new), dialogInterface -> finish());
                }
            }
        });


    }
}
