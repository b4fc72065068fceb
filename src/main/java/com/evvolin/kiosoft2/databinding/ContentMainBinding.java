/*
 * Holds typed references to the views of the content_main layout, so callers reach them without
 * their own findViewById calls. inflate() creates the layout, attaches it if asked, and hands it
 * to bind(). bind() looks up each required child by resource ID and passes them all to the
 * constructor. If a lookup fails, bind() stops at that view and throws, naming it. The root view
 * is passed twice, as rootView and as rlContentMain, so both fields refer to one object.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

/**
 * Binding for content_main, the home screen: a RelativeLayout root (rl_content_main) holding the
 * scroll view with the balance and wallet row, the two start tiles (enter a number, scan a QR code)
 * and the "my cycles" list with its arrows. Every child is required.
 */
public final class ContentMainBinding implements ViewBinding {
  /**
   * rootView and rlContentMain refer to the same object once bind() runs.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view it references, so the
   * views it lists can be shown or hidden with one call.
   */
  @NonNull
  public final Group gMyCyclesGroup;

  /**
   * Also a ConstraintLayout Group, so its visibility carries over to all views it references.
   */
  @NonNull
  public final Group gScanQrCodeGroup;

  @NonNull
  public final ImageView ivAddFunds;

  @NonNull
  public final ImageView ivChangeWalletIcon;

  @NonNull
  public final ImageView ivCyclesClickLeft;

  @NonNull
  public final ImageView ivCyclesClickRight;

  @NonNull
  public final LinearLayout llChangeWallet;

  @NonNull
  public final RelativeLayout rlContentMain;

  @NonNull
  public final RelativeLayout rlInputMachineNumber;

  @NonNull
  public final RelativeLayout rlRefill;

  @NonNull
  public final RelativeLayout rlScanQrCode;

  @NonNull
  public final RecyclerView rvCycleList;

  @NonNull
  public final ScrollView svRootScrollView;

  @NonNull
  public final TextView tvAddCard;

  @NonNull
  public final TextView tvBonusBalance;

  @NonNull
  public final TextView tvChangeWalletName;

  @NonNull
  public final TextView tvCreditBalance;

  @NonNull
  public final TextView tvPointsBalance;

  @NonNull
  public final TextView ultvTransStatus;

  @NonNull
  public final ImageView vMyCyclesTipsIcon;

  @NonNull
  public final ImageView vStartMachineTipsIcon;

  /**
   * The NonNull annotations are not checked at runtime, so this constructor accepts whatever it is
   * given. Only bind() ensures each argument was really found in the layout.
   */
  public ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull Group gMyCyclesGroup,
      @NonNull Group gScanQrCodeGroup, @NonNull ImageView ivAddFunds,
      @NonNull ImageView ivChangeWalletIcon, @NonNull ImageView ivCyclesClickLeft,
      @NonNull ImageView ivCyclesClickRight, @NonNull LinearLayout llChangeWallet,
      @NonNull RelativeLayout rlContentMain, @NonNull RelativeLayout rlInputMachineNumber,
      @NonNull RelativeLayout rlRefill, @NonNull RelativeLayout rlScanQrCode,
      @NonNull RecyclerView rvCycleList, @NonNull ScrollView svRootScrollView,
      @NonNull TextView tvAddCard, @NonNull TextView tvBonusBalance,
      @NonNull TextView tvChangeWalletName, @NonNull TextView tvCreditBalance,
      @NonNull TextView tvPointsBalance, @NonNull TextView ultvTransStatus,
      @NonNull ImageView vMyCyclesTipsIcon, @NonNull ImageView vStartMachineTipsIcon) {
    this.rootView = rootView;
    this.gMyCyclesGroup = gMyCyclesGroup;
    this.gScanQrCodeGroup = gScanQrCodeGroup;
    this.ivAddFunds = ivAddFunds;
    this.ivChangeWalletIcon = ivChangeWalletIcon;
    this.ivCyclesClickLeft = ivCyclesClickLeft;
    this.ivCyclesClickRight = ivCyclesClickRight;
    this.llChangeWallet = llChangeWallet;
    this.rlContentMain = rlContentMain;
    this.rlInputMachineNumber = rlInputMachineNumber;
    this.rlRefill = rlRefill;
    this.rlScanQrCode = rlScanQrCode;
    this.rvCycleList = rvCycleList;
    this.svRootScrollView = svRootScrollView;
    this.tvAddCard = tvAddCard;
    this.tvBonusBalance = tvBonusBalance;
    this.tvChangeWalletName = tvChangeWalletName;
    this.tvCreditBalance = tvCreditBalance;
    this.tvPointsBalance = tvPointsBalance;
    this.ultvTransStatus = ultvTransStatus;
    this.vMyCyclesTipsIcon = vMyCyclesTipsIcon;
    this.vStartMachineTipsIcon = vStartMachineTipsIcon;
  }

  /**
   * Returns the same RelativeLayout as rlContentMain, because bind() passes the root for both.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. The root's layout_* attributes then have no parent to be resolved
   * against, so whoever later adds the root to a container must supply its own layout params.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root stays bind()'s input. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // The parent was still passed to inflate(), so the root got layout params generated from that
    // parent even though it was not attached. addView() keeps those params. Attaching here rather
    // than in inflate() keeps the return value as the root view, which bind() expects.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child fails here, before the caller sees a binding.
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labelled block, skipping the return statement and landing
   * on the throw with id still set to the ID that failed. Only a complete set of views reaches the
   * constructor.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each child is looked up by ID in field order; the first missing one is reported.
    int id;
    // A labelled block, not a loop: break missingId jumps straight to the code after the block.
    missingId: {
      // id is assigned before each lookup so that, on failure, the throw reports exactly this
      // view's ID rather than the previous one.
      id = R.id.g_my_cycles_group;
      // ViewBindings.findChildViewById searches below rootView for the ID and returns null when
      // nothing matches. That null is the signal the check below turns into a break.
      Group gMyCyclesGroup = ViewBindings.findChildViewById(rootView, id);
      if (gMyCyclesGroup == null) {
        break missingId;
      }

      id = R.id.g_scan_qr_code_group;
      Group gScanQrCodeGroup = ViewBindings.findChildViewById(rootView, id);
      if (gScanQrCodeGroup == null) {
        break missingId;
      }

      id = R.id.iv_add_funds;
      ImageView ivAddFunds = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFunds == null) {
        break missingId;
      }

      id = R.id.iv_change_wallet_icon;
      ImageView ivChangeWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeWalletIcon == null) {
        break missingId;
      }

      id = R.id.iv_cycles_click_left;
      ImageView ivCyclesClickLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCyclesClickLeft == null) {
        break missingId;
      }

      id = R.id.iv_cycles_click_right;
      ImageView ivCyclesClickRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCyclesClickRight == null) {
        break missingId;
      }

      id = R.id.ll_change_wallet;
      LinearLayout llChangeWallet = ViewBindings.findChildViewById(rootView, id);
      if (llChangeWallet == null) {
        break missingId;
      }

      // The root itself serves as rlContentMain, so it gets no lookup. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rlContentMain = (RelativeLayout) rootView;

      // Lookups resume after rlContentMain, which needs no search because it is the root itself.
      id = R.id.rl_input_machine_number;
      RelativeLayout rlInputMachineNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlInputMachineNumber == null) {
        break missingId;
      }

      id = R.id.rl_refill;
      RelativeLayout rlRefill = ViewBindings.findChildViewById(rootView, id);
      if (rlRefill == null) {
        break missingId;
      }

      id = R.id.rl_scan_qr_code;
      RelativeLayout rlScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (rlScanQrCode == null) {
        break missingId;
      }

      // Example: if rv_cycle_list is absent, the ten lookups before it succeed, this returns null,
      // and the break reaches the throw with id equal to R.id.rv_cycle_list.
      id = R.id.rv_cycle_list;
      RecyclerView rvCycleList = ViewBindings.findChildViewById(rootView, id);
      if (rvCycleList == null) {
        break missingId;
      }

      id = R.id.sv_root_scroll_view;
      ScrollView svRootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (svRootScrollView == null) {
        break missingId;
      }

      id = R.id.tv_add_card;
      TextView tvAddCard = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCard == null) {
        break missingId;
      }

      id = R.id.tv_bonus_balance;
      TextView tvBonusBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusBalance == null) {
        break missingId;
      }

      id = R.id.tv_change_wallet_name;
      TextView tvChangeWalletName = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWalletName == null) {
        break missingId;
      }

      id = R.id.tv_credit_balance;
      TextView tvCreditBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditBalance == null) {
        break missingId;
      }

      id = R.id.tv_points_balance;
      TextView tvPointsBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsBalance == null) {
        break missingId;
      }

      id = R.id.ultv_trans_status;
      TextView ultvTransStatus = ViewBindings.findChildViewById(rootView, id);
      if (ultvTransStatus == null) {
        break missingId;
      }

      id = R.id.v_my_cycles_tips_icon;
      ImageView vMyCyclesTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (vMyCyclesTipsIcon == null) {
        break missingId;
      }

      id = R.id.v_start_machine_tips_icon;
      ImageView vStartMachineTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (vStartMachineTipsIcon == null) {
        break missingId;
      }

      // The same rootView is cast here and was cast earlier as rlContentMain. Both casts succeed
      // or fail together, and the two fields end up holding one view.
      return new ContentMainBinding((RelativeLayout) rootView, gMyCyclesGroup, gScanQrCodeGroup,
          ivAddFunds, ivChangeWalletIcon, ivCyclesClickLeft, ivCyclesClickRight, llChangeWallet,
          rlContentMain, rlInputMachineNumber, rlRefill, rlScanQrCode, rvCycleList,
          svRootScrollView, tvAddCard, tvBonusBalance, tvChangeWalletName, tvCreditBalance,
          tvPointsBalance, ultvTransStatus, vMyCyclesTipsIcon, vStartMachineTipsIcon);
    }
    // getResourceName turns the int ID into its full resource name, in the form
    // package:id/entry_name. That keeps the message readable without knowing the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced. Its message names the
    // first missing view in lookup order, so later missing views go unreported until this one is
    // fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
