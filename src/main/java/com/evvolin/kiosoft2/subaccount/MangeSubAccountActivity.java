/*
 * Shows the signed-in user's sub-accounts in a list and lets the user add, rename or delete them
 * through server calls. onCreate wires the add button, the adapter's delete and more callbacks and
 * the RecyclerView, then calls loadSubAccounts, which refills the shared subAccounts list.
 * delDialog and moreDialog each build a custom AlertDialog kept in the single dialog field and
 * send a request with the user's id and token plus the sub-account's id, phone and email. On a 200
 * status they edit subAccounts in place and notify the adapter. Adding happens in another screen
 * started with request code 100; its result 101 reloads the list and 102 logs out.
 */
package com.evvolin.kiosoft2.subaccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.MainActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.adapters.ManageSubAdapter;
import com.evvolin.kiosoft2.adapters.onManageItemClickListener;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.ValidateUserResponse;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.SubAccountsList;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MangeSubAccountActivity extends BaseActivity {

    /**
     * This same list object is handed to the adapter in onCreate, and the code only ever clears,
     * refills or edits it, never reassigns it.
     */
    public List<SubAccountsList.SubBean> subAccounts = new ArrayList<>();

    public LinearLayout addButton;


    public ManageSubAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds whichever delete or rename dialog was built last; each builder overwrites it, the
     * click handlers and callbacks dismiss through it, and onDestroy closes it if it is still
     * showing.
     */
    public AlertDialog dialog;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_mange_sub_account);
        mNavigationView.getMenu().findItem(R.id.manage_sub).setChecked(true);

        mTitle.setText(getString(R.string.manage_sub_accounts));


        addButton = (LinearLayout) findViewById(R.id.text_add);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView_manage);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is ten: with 9 entries the add screen opens, with 10 the limit message
                // shows instead. The current list goes to the add screen as JSON under "subList".
                if (subAccounts != null && subAccounts.size() < 10) {
                    Intent intent = new Intent(MangeSubAccountActivity.this, AddNewSubActivity.class);
                    intent.putExtra("subList", new Gson().toJson(subAccounts));
                    // Request code 100 is matched in onActivityResult, which reloads on result 101
                    // and logs out on 102.
                    startActivityForResult(intent, 100);
                } else {
                    CommonDialog.openSingleDialog(MangeSubAccountActivity.this, "", getString(R.string.at_most_10_sub));
                }

            }
        });

        // The updates below mutate subAccounts and then call notifyDataSetChanged, so they show in
        // the list only because this same list object is passed here.
        adapter = new ManageSubAdapter(this, subAccounts);

        // Positions reported by the adapter are used directly as indexes into subAccounts in
        // delDialog and moreDialog.
        adapter.setOnManageItemClickListener(new onManageItemClickListener() {
            @Override
            public void onDelItemClick(View v, int position) {
                delDialog(position);
            }

            @Override
            public void onMoreItemClick(View v, int position) {
                moreDialog(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadSubAccounts();
    }


    /**
     * Fetches the current user's sub-accounts using the stored id and token, with a progress
     * indicator that stays up until either callback runs.
     */
    public final void loadSubAccounts() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppConfig.USER_ID);
        params.put("token", AppConfig.USER_TOKEN);
        progressBarOn();
        WbApiModule.getSubAccounts(params, new Callback<SubAccountsList>() {
            @Override
            public void onResponse(Call<SubAccountsList> call, Response<SubAccountsList> response) {
                progressBarOff();
                // A null body or a status other than 200 is ignored: the progress bar closes, but
                // the list and the view visibility stay as they were.
                if (response.body() != null && response.body().getStatus() == 200) {

                    List<SubAccountsList.SubBean> data = response.body().getData();

                    // Null or empty data shows the no-data view and hides the list, without
                    // clearing subAccounts or notifying the adapter.
                    if (data != null && data.size() > 0) {
                        subAccounts.clear();
                        for (SubAccountsList.SubBean subBean : data
                        ) {
                            // Only entries with status 0 or 1 are kept, so entries with statuses
                            // 0, 1 and 2 give two rows. The visibility check uses the unfiltered
                            // size, so if every entry is filtered out, an empty list is still
                            // shown.
                            if (subBean.getStatus() == 0 || subBean.getStatus() == 1)
                                subAccounts.add(subBean);
                        }

                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<SubAccountsList> call, Throwable t) {
                progressBarOff();
                // On a network failure, closing the error dialog sends the user to the main screen
                // through onBackAction.
                CommonDialog.openSingleDialog(MangeSubAccountActivity.this, getString(R.string.err_title_server), getString(R.string.err_msg_try_again_new), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onBackAction();
                    }
                });
            }
        });
    }

    /**
     * Builds a confirmation dialog naming the sub-account. Its delete button sends the delete
     * request, and the row is removed only after a 200 status.
     */
    public void delDialog(int position) {
        SubAccountsList.SubBean subBean = subAccounts.get(position);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_del, null);
        TextView title = (TextView) view.findViewById(R.id.text_content);
        TextView del = (TextView) view.findViewById(R.id.tv_Del);
        TextView cancel = (TextView) view.findViewById(R.id.tv_can);
        // delete_nickname is a format string whose placeholder receives the nickname.
        title.setText(String.format(getString(R.string.delete_nickname), subBean.getNickname()));
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation closes before the request starts; the callbacks' later dismiss
                // calls act on whatever dialog the field holds by then.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppConfig.USER_ID);
                params.put("token", AppConfig.USER_TOKEN);
                // The sub-account is identified by its user_id, with phone and email sent
                // alongside, all taken from the entry captured when the dialog opened.
                params.put("sub_id", subBean.getUser_id());
                params.put("phone", subBean.getPhone());
                params.put("email", subBean.getEmail());

                progressBarOn();
                WbApiModule.delSubAccounts(params, new Callback<ValidateUserResponse>() {
                    @Override
                    public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                        progressBarOff();
                        if (dialog != null) dialog.dismiss();
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                // Removes by the index captured when the dialog opened, not by
                                // matching the entry.
                                subAccounts.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            if (!TextUtils.isEmpty(response.message()))
                            Toast.makeText(MangeSubAccountActivity.this,response.message(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                        progressBarOff();
                        if (dialog != null) dialog.dismiss();
                        CommonDialog.openSingleDialog(MangeSubAccountActivity.this, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                    }
                });

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();


    }

    /**
     * Builds an edit dialog prefilled with the nickname and showing the phone, the email or both.
     * OK sends a rename only when the trimmed name is non-empty and differs from the stored one.
     */
    public void moreDialog(int position) {
        SubAccountsList.SubBean subBean = subAccounts.get(position);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more, null);
        EditText nName = (EditText) view.findViewById(R.id.ed_name);

        TextView phone = (TextView) view.findViewById(R.id.tv_phone);
        Button ok = (Button) view.findViewById(R.id.bt_ok);

        // Concatenating with "" turns a null nickname into the text "null" instead of failing.
        nName.setText("" + subBean.getNickname());
        nName.setSelection(nName.getText().toString().length());
        // With both present, the phone and email go on separate lines. With only an email, the
        // email is shown. Otherwise the phone is shown, and it may itself be empty.
        if (!TextUtils.isEmpty(subBean.getPhone()) && !TextUtils.isEmpty(subBean.getEmail())) {
            phone.setText(subBean.getPhone() + "\n" + subBean.getEmail());
        } else if (!TextUtils.isEmpty(subBean.getEmail())) {
            phone.setText(subBean.getEmail());
        } else {
            phone.setText(subBean.getPhone());
        }


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before validation, so an empty name closes it and shows a
                // prompt; the user must reopen it to retry.
                dialog.dismiss();

                if (TextUtils.isEmpty(nName.getText().toString().trim())) {
                    CommonDialog.openSingleDialog(MangeSubAccountActivity.this, "", getString(R.string.enter_alias));
                    return;
                }
                // The comparison uses the trimmed input, so "Bob " against a stored "Bob" counts
                // as unchanged and nothing is sent.
                if (nName.getText().toString().trim().equals(subBean.getNickname())) {
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppConfig.USER_ID);
                params.put("token", AppConfig.USER_TOKEN);
                params.put("sub_id", subBean.getUser_id());
                params.put("phone", subBean.getPhone());
                params.put("email", subBean.getEmail());
                params.put("sub_nickname", nName.getText().toString().trim());

                progressBarOn();

                WbApiModule.modifySubAccounts(params, new Callback<ValidateUserResponse>() {
                    @Override
                    public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                        progressBarOff();

                        if (dialog != null) dialog.dismiss();
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                // The new name is read again from the dismissed dialog's EditText
                                // and written into the entry at the captured position.
                                subAccounts.get(position).setNickname(nName.getText().toString().trim());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any response without a body is reported with the repeated-nickname
                            // message, whatever the HTTP error was.
                            CommonDialog.openSingleDialog(MangeSubAccountActivity.this, "", getString(R.string.nickname_repeat));
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                        progressBarOff();
                        if (dialog != null) dialog.dismiss();
                        CommonDialog.openSingleDialog(MangeSubAccountActivity.this, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                    }
                });
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than 101 and 102, or other request codes, are ignored.
        if (requestCode == 100 && resultCode == 101) {
            loadSubAccounts();
        }else if(requestCode == 100 && resultCode == 102){
            logout(getString(R.string.err_session_expired_msg));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it starts MainActivity and finishes this
        // screen, then lets the default back handling run.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            onBackAction();
            super.onBackPressed();
        }
    }

    /**
     * Both back navigation and a failed load end up on the main screen through this method.
     */
    public final void onBackAction() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void onDestroy() {

        // Closing an open dialog before the activity is destroyed keeps its window from outliving
        // the activity.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the drawer selection made in onCreate each time the screen returns to the
        // foreground.
        mNavigationView.getMenu().findItem(R.id.manage_sub).setChecked(true);
    }
}
