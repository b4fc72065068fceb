package com.evvolin.kiosoft2;
import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.models.CheckInviteResponse;
import com.evvolin.kiosoft2.models.MachineNameType;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen activity. It drives the flow of picking a machine over Bluetooth or by QR code, and
 * it shows the price sheet, the wallet switcher, the invitation and rating dialogs, and the newbie
 * guides. All of it reads and writes shared settings in AppConfig and ConfigManager.
 */
public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public String deviceAddress;
    public androidx.appcompat.app.AlertDialog confirmDialog;
    public Controller guideController;
    public Dialog dialog;
    public Dialog priceDialog;
    public ContentMainBinding binding;
    public TextView moneyText;
    public TextView labelIdText;
    public TextView instructionText;
    public TextView counterText;
    public ImageView backgroundImage;
    public Handler handler;
    public RoomStatus roomStatus;
    public BluetoothLeService bleService;
    public View anchorView;
    public boolean connecting = false;
    public boolean connected = false;
    public boolean canShowInvitation = true;
    public int cycleIndex = 0;
    /**
     * Pending account invitations. cycleIndex picks which one showInvitationDialog presents. The
     * list is final, so it is refilled in place and never replaced.
     */
    public final List<CheckInviteResponse.DataBean> invitationList = new ArrayList<>();
    public int scanCount = 0;
    public int balanceCode = 0;
    public boolean isDebug = false;
    public boolean isInitialized = false;
    /**
     * Starts at 1, which judgeMachineType maps to manufacturer "12" and type "2" once
     * isInitialized is true.
     */
    public int connectionState = 1;
    public boolean isSupportPulseMachine = false; //是否为脉冲模式
    public boolean autoConnect2 = true;
    public boolean connectedOk = false;
    public String amountText2 = "0";
    public String balanceText = "0";
    public int dialogCount = 0;
    public int idleCounter = 0;
    public boolean cancelled = false;
    public boolean cardFlag = false;
    public int adCounter = 0;
    public String supplementTransId = "";
    public String lastError = "";
    public int connectAttempts = 0;
    public boolean adLevelLoaded = false;
    public View.OnClickListener cycleRightClickListener;
    public View.OnClickListener cancelClickListener2;
    /**
     * Final, so it has to be assigned during construction.
     */
    public final BluetoothAdapter.LeScanCallback leScanCallback;

    public final void initPriceDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view1 = inflater.inflate(R.layout.bottomsheet_main, null);
        moneyText = view1.findViewById(R.id.bottomsheet_money);
        labelIdText = view1.findViewById(R.id.bottomsheet_labelid);
        instructionText = view1.findViewById(R.id.text_bottomsheet_inst);
        counterText = view1.findViewById(R.id.text_bottomsheet_tostart);
        backgroundImage = view1.findViewById(R.id.iv_top_bac);
        // The listener fields are read now. If they are reassigned later, the buttons keep the old
        // values, so set them before calling this.
        view1.findViewById(R.id.btn_bottomsheet_cancel).setOnClickListener(cancelClickListener2);
        view1.findViewById(R.id.btn_bottomsheet_ok).setOnClickListener(cycleRightClickListener);
        priceDialog = new Dialog(mContext, R.style.dialog2);
        // The back key cannot close the sheet. Only the cancel and ok buttons act on it.
        priceDialog.setCancelable(false);
        priceDialog.setContentView(view1);

        Window window = priceDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The sheet spans the full screen width and is pinned to the bottom.
        attributes.width = displayMetrics.widthPixels;
        //用dp设定
        int dp_number = 400;
        // Height is a fixed 400 dp whatever the screen size. At a density of 2.0 that is 800 px.
        attributes.height = (int) Utils.dp2px(dp_number, this);
        priceDialog.getWindow().setAttributes(attributes);

        if (priceDialog != null && priceDialog.isShowing()) {
            Log.e("robin", "initPriceDialog: 显示");
            priceDialog.dismiss();
        } else {
            Log.e("robin", "initPriceDialog: 不显示");
        }
    }

    //被邀请的账户接受或拒绝主账户的邀请
    public final void showInvitationDialog() {
        new StringBuilder().append("showInvitationDialog: 当前inviteTimes==").append(cycleIndex);
        // Shows nothing once cycleIndex runs past the list. An empty list gives size() - 1 == -1,
        // so nothing is shown.
        if (cycleIndex <= invitationList.size() - 1) {
            String main_email = invitationList.get(cycleIndex).getMain_email();
            String apply_id = invitationList.get(cycleIndex).getApply_id();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_del, null);
            TextView content = view.findViewById(R.id.text_content);
            TextView declined = view.findViewById(R.id.tv_Del);
            TextView accepted = view.findViewById(R.id.tv_can);
            content.setText(getString(R.string.invitation_from) + main_email + getString(R.string.if_accept));
            declined.setText(getString(R.string.declined));
            accepted.setText(getString(R.string.accept));

            declined.setOnClickListener(view1 -> {
                //拒绝
                onInviteDeclined(apply_id, view1);
            });
            accepted.setOnClickListener(view1 -> {
                //接受
                onInviteAccepted(apply_id, view1);
            });
            // Only one invitation dialog may be up at a time. The flag is cleared here, so later
            // calls build the view but do not show it until the flag is set back to true.
            if (canShowInvitation) {
                confirmDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext).setView(view).create();
                confirmDialog.setCancelable(false);
                confirmDialog.setTitle(getString(R.string.account_invitation_title));
                canShowInvitation = false;
                confirmDialog.show();
            }

        }
    }

    public final void updateMachineInputLayout(String value) {
        int valueNum = 2;
        // A null or empty value falls back to 2. A value that is not a number throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(value)){
            valueNum = Integer.parseInt(value);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.rlInputMachineNumber.getLayoutParams();
        // Values 2 and 3 show both the manual-entry and the QR-scan tiles, with entry pushed left
        // by bias 0.07. Any other value shows manual entry alone, centred at 0.5.
        if (valueNum == 2 || valueNum == 3){
            layoutParams.horizontalBias = 0.07F;
            binding.rlInputMachineNumber.setLayoutParams(layoutParams);
            binding.gScanQrCodeGroup.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlScanQrCode.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(retryClickListener);
            binding.rlScanQrCode.setOnClickListener(scanStopClickListener);
        }else{
            layoutParams.horizontalBias = 0.5F;
            binding.rlInputMachineNumber.setLayoutParams(layoutParams);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(retryClickListener);
            binding.gScanQrCodeGroup.setVisibility(View.GONE);
        }
    }

    public final void showWalletPopWindow() {
        // The arrow flips while the popup is open. It is turned back on selection and on dismiss.
        binding.ivChangeWalletIcon.setRotation(180);
        CommmonPopWindow.showWallet(MainActivity.this, binding.llChangeWallet, idleCounter, AppConfig.APP_SUCCESS_WALLET_LIST, new CommmonPopWindow.UserClickListener() {
            @Override
            public void getUserPosition(int userPosition) {
                setStateCode(MainActivity.this, userPosition);
                getBinding(MainActivity.this).ivChangeWalletIcon.setRotation(0);
                // The choice is written into global AppConfig and persisted, so other screens see
                // the new wallet and balance.
                AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getTransType();
                AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getBalance() + "");

                AppConfig.APP_WALLETCARD_SUCCESS = "success".equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(userPosition).getStatus());

                ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 1);
                getBinding(MainActivity.this).tvChangeWalletName.setText(AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getName());
                Log.e("robin", "getUserPosition: 点击了" + AppConfig.APP_SETTING_WALLET);
                // For wallet "1", the machine state is reset when checkWalletState rejects the
                // wallet. Other wallets hide the bonus balance and the add-funds button.
                if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
                    refreshBalanceView(MainActivity.this, 1);
                    getBinding(MainActivity.this).tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                    if (!checkWalletState(MainActivity.this)) {
                        resetMachineState(MainActivity.this);
                    }
                } else {
                    getBinding(MainActivity.this).tvBonusBalance.setVisibility(View.GONE);
                    getBinding(MainActivity.this).ivAddFunds.setVisibility(View.GONE);
                    refreshBalanceView(MainActivity.this, 1);
                    getBinding(MainActivity.this).tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                }
            }

            @Override
            public void onDismissL() {
                getBinding(MainActivity.this).ivChangeWalletIcon.setRotation(0);
            }
        });
    }

    public final void updateTransStatus() {
        Drawable drawable;
        anchorView = getLayoutInflater().inflate(R.layout.popwindow_trans_status, null);

        ImageView headImg = anchorView.findViewById(R.id.pop_trans_img);
        Drawable popDrawable;
        // Statuses 2 and 4 show yellow "verified", 3 and 5 show red "unverified", and anything
        // else shows green "verified".
        switch (AppConfig.APP_TRANSACTION_STATUS) {
            case 2:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_warn, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.trans_status_yellow));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_yellow, null);
                headImg.setContentDescription(getString(R.string.trans_status_yellow));
                headImg.setImageDrawable(popDrawable);
                break;
            case 3:
            case 5:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_err, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.machine_use2));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_unverified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_red, null);
                headImg.setContentDescription(getString(R.string.trans_status_red));
                headImg.setImageDrawable(popDrawable);
                break;
            case 4:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_warn, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.trans_status_yellow));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_yellow, null);
                headImg.setContentDescription(getString(R.string.trans_status_yellow));
                headImg.setImageDrawable(popDrawable);
                break;
            default:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_right, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.color_green));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_green, null);
                headImg.setContentDescription(getString(R.string.trans_status_green));
                headImg.setImageDrawable(popDrawable);
                break;
        }

        // The status is persisted on every refresh, whichever branch ran.
        ConfigManager.saveTranSactionStatus(AppConfig.APP_TRANSACTION_STATUS);
        // ResourcesCompat.getDrawable may return null. setCompoundDrawables draws using the
        // drawable's own bounds, which is why they are set first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.ultvTransStatus.setCompoundDrawables(null, null, drawable, null);
        }
        // The popup width comes from the header image's intrinsic width and is handed to
        // selectCycle on click.
        int popWidth = popDrawable.getIntrinsicWidth();
        binding.ultvTransStatus.setOnClickListener(view1 -> selectCycle(popWidth,view1));
    }

    /**
     * 显示求评弹窗
     */
    public final void showRatingDialog() {
        // The rating flag is cleared before showing, so this prompt appears at most once per saved
        // flag.
        ConfigManager.saveCanRating(false);
        //构造加载自定义布局
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_rating, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setView(dialogView)
                .setCancelable(false)
                .create();
        // builder.show() builds and shows the dialog. That instance is the one passed to both
        // button handlers so they can dismiss it.
        final androidx.appcompat.app.AlertDialog alertDialog = builder.show();
        //dialog的标题
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(getString(R.string.rating_dialog_title, getString(R.string.app_name)));
        //launch rating
        dialogView.findViewById(R.id.btn_rate_now).setOnClickListener(view -> onRateNowClicked(alertDialog, view));
        dialogView.findViewById(R.id.btn_remind_me_later).setOnClickListener(view -> onRatingDismissed(alertDialog, view));
    }

    public final boolean isAndroid13OrAbove() {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }


    public final void showHomeExitDialog() {
        // Opening the exit dialog also clears the rating flag, so the rating prompt is not offered
        // afterwards.
        ConfigManager.saveCanRating(false);
        CommonDialog.openDialog(MainActivity.this, getString(R.string.dig_btn_home_yes1), "", getString(R.string.dig_btn_home_no1), "", String.format(getString(R.string.dig_msg_home_1), getString(R.string.app_name)), -1, false,
                //yes
                (dialogInterface, i) -> showSaveDialog(dialogInterface, i),
                null,
                //NO
                (dialogInterface, i) -> showHashDialog(dialogInterface, i),
                null);
    }


    // 根据蓝牙名称前缀返回机器类型
    public final int getMachineTypeByName(String str) {
        // This method has side effects. It clears per-connection state before classifying the
        // name, so call it only when a new device is chosen.
        cardFlag = false;
        balanceText = "0";
        dialogCount = 0;
        lastError = "";
        supplementTransId = "";
        connectedOk = false;
        // The log line accepts a null name, but the first startsWith below throws
        // NullPointerException on null.
        Log.e("robin", "isNewBtName: " + str + "---deviceAddress: " + deviceAddress);
        adCounter = 0;
        // The first matching prefix wins, so the order of these checks matters if one prefix
        // starts another.
        if (str.startsWith(MachineNameType.MACHINE_LO.getName())) {
            return MachineNameType.MACHINE_LO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_LF.getName())) {
            return MachineNameType.MACHINE_LF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_CO.getName())) {
            return MachineNameType.MACHINE_CO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_CF.getName())) {
            return MachineNameType.MACHINE_CF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SO.getName())) {
            return MachineNameType.MACHINE_SO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SF.getName())) {
            return MachineNameType.MACHINE_SF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_DO.getName())) {
            return MachineNameType.MACHINE_DO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_DF.getName())) {
            return MachineNameType.MACHINE_DF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_AO.getName())) {
            return MachineNameType.MACHINE_AO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_AF.getName())) {
            return MachineNameType.MACHINE_AF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_BO.getName())) {
            return MachineNameType.MACHINE_BO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_BF.getName())) {
            return MachineNameType.MACHINE_BF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_EO.getName()) && AppDict.isHASH()) {
            return MachineNameType.MACHINE_EO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_EF.getName()) && AppDict.isHASH()) {
            return MachineNameType.MACHINE_EF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SC.getName()) || str.startsWith(MachineNameType.MACHINE_SD.getName()) || str.startsWith(MachineNameType.MACHINE_WS.getName())
                || str.startsWith(MachineNameType.MACHINE_CS.getName()) || str.startsWith(MachineNameType.MACHINE_CE.getName())) {
            // Five different prefixes all map to the MACHINE_CS type.
            return MachineNameType.MACHINE_CS.getType();
        } else {
            // adCounter was set to 0 above, so an unmatched name returns 0.
            return adCounter;
        }
    }

    /**
     * 展示添加新机器的引导界面
     */
    public final void showStartMachineGuide() {
        // The guide status is saved before the guide is shown, whether or not the user finishes
        // it.
        ConfigManager.saveguideStatus(1);
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener((canvas, rectF) -> drawDashedRect(canvas, rectF))
                .build();

        guideController = NewbieGuide.with(mActivity)
                .setLabel("guide3")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_stratmachine_message3, R.id.startmachine_got_img)
                        .addHighLightWithOptions(startmachine_message_lin3, HighLight.Shape.RECTANGLE, 0, 0, options1)
                        .setEverywhereCancelable(true))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }
                    @Override
                    public void onRemoved(Controller controller) {
                        startmachine_message_tv3.setTextColor(getResources().getColor(R.color.color_bonus));
                        startmachine_message_tv3_left.setTextColor(getResources().getColor(R.color.color_bonus));
                        startmachine_message_lin3.setBackgroundColor(getResources().getColor(R.color.col01));
                    }
                })
                .alwaysShow(false)
                .setShowCounts(99)
                .show();
        // The highlighted row is recoloured while the guide covers it. onRemoved restores the
        // normal colours.
        startmachine_message_tv3.setTextColor(getResources().getColor(R.color.col01));
        startmachine_message_tv3_left.setTextColor(getResources().getColor(R.color.col01));
        startmachine_message_lin3.setBackgroundColor(0xB1000000);
    }

    /**
     * 根据连接状态设置机器厂商和类型
     */
    public final void judgeMachineType() {
        Log.e("robin", "judgeMachineType: updateReader：" + isDebug + "--isSupportPulseMachine--" + isSupportPulseMachine);
        // In debug mode with pulse support, the manufacturer and type assignment is skipped and
        // the token is fetched directly.
        if (isDebug && isSupportPulseMachine) {
            fetchUploadReaderToken();
        } else {
            // Only states 1, 5, 6 and 7 set the manufacturer and type. States 2 to 4 and unknown
            // states leave roomStatus as it is. roomStatus must be non-null in the assigning
            // cases.
            if (isInitialized) {
                switch (connectionState) {
                    case 2:
                    case 3:
                    case 4:
                    default:
                        break;
                    case 1:
                        roomStatus.setMachine_manufacturer("12");
                        roomStatus.setMachine_type("2");
                        break;
                    case 5:
                        roomStatus.setMachine_manufacturer("11");
                        roomStatus.setMachine_type("2");
                        break;
                    case 6:
                        roomStatus.setMachine_manufacturer("10");
                        roomStatus.setMachine_type("1");
                        break;
                    case 7:
                        roomStatus.setMachine_manufacturer("10");
                        roomStatus.setMachine_type("2");
                        break;
                }
                fetchUploadReaderToken();
            } else {
                checkMachineType();
            }
        }
    }

    public final void resetBottomNavigation() {
        //赋值界面
        mTitle.setVisibility(View.GONE);
        bar_userinfo_line.setVisibility(View.VISIBLE);

        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));

        bottom_home_img.setImageResource(R.drawable.bottom_home_on);
        bottom_home_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_off);
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);
    }

    public final void onStartMachineClick() {
        // With too little balance, wallets other than "1" get the refill dialog. Wallet "1" gets
        // the add-funds guide and the Bluetooth link dropped.
        if (!validateBalance()) {
            if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                ui_dialog_refill_account();
                return;
            }

            // Scrolls to the top so the add-funds area the guide points at is on screen.
            binding.svRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            Controller controller = NewbieGuide.with(mActivity).setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.guide_add_funds, R.id.guide_adddounds_remove)
                    .setEverywhereCancelable(false)//设置点击任意位置无反馈
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        getBinding(MainActivity.this).ivAddFunds.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Closing the guide without a mainId ends the unlock flow.
                        if (TextUtils.isEmpty(mainId)) {
                            finishUnlock(MainActivity.this);
                        }
                    }
                }).alwaysShow(true).show();
            // The guide layer is hidden after one second. handler must be set by this point.
            handler.postDelayed(() -> hideGuideLayer(controller), 1000);
            disconnectBt();
            return;
        }

        // Location must pass before any Bluetooth step.
        if (!Utils.checkLocation(mActivity, 1)) {
            return;
        }

        // Counters are reset so each start begins a fresh scan.
        scanCount = 0;
        balanceCode = 0;

        // On Android 12 and later without BLUETOOTH_SCAN, this call only asks for the scan and
        // connect permissions, under request code 7, and does not continue.
        if (bleService.isAndroid12() && !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
            bleService.requestPermission(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 7);
        } else if (bleService.turnOnBluetooth(mActivity, 2)) {
            // With a mainId the vendor dialog needs the network. Without one it opens directly.
            if (!TextUtils.isEmpty(mainId)) {
                if (isNetworkAvailable()) {
                    showVendorIdDialog();
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                }
            } else {
                showVendorIdDialog();
            }
        }
    }

    public final void startQrScan(){
        // Any earlier connection is dropped and closed so the scanned machine starts from a clean
        // link. The flags below are reset for the same reason.
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
        connected = false;
        cancelled = false;
        connectAttempts = 0;
        amountText2 = "0";
        connecting = false;

        IntentIntegrator intentIntegrator = new IntentIntegrator(MainActivity.this);
        intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        intentIntegrator.setPrompt(getString(R.string.qr_code_viewfinder));
        // The capture screen follows device rotation, and the scan is silent. The result comes
        // back through onActivityResult.
        intentIntegrator.setOrientationLocked(false);// 设置是否锁
        intentIntegrator.setBeepEnabled(false);// 设置是否响声
        intentIntegrator.initiateScan();
    }

}
