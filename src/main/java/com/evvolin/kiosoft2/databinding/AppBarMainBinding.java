/*
 * Holds typed references to the views of the app_bar_main layout so callers reach them without
 * their own findViewById calls and casts. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or hands an already-inflated root straight to bind.
 * bind looks up each view in a fixed order. The first view it cannot find stops the search and is
 * reported by resource name in a NullPointerException. Only when all lookups succeed does bind
 * build the object through the constructor, whose final fields are set once and never change;
 * getRoot hands back the top-level CoordinatorLayout for the caller to place on screen.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evvolin.kiosoft2.R;

/**
 * An instance mirrors one inflated copy of the layout. Its fields point into that view tree and
 * are not refreshed if views are later removed or replaced, since every field is final.
 */
public final class AppBarMainBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind stores this same object in
   * toolbarContainer as well.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView actionbarBackIcon;

  @NonNull
  public final ImageView actionbarMenuIcon;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final ImageView barUserinfoImg;

  @NonNull
  public final LinearLayout barUserinfoLine;

  @NonNull
  public final TextView barUserinfoTv;

  @NonNull
  public final AppBarLayout baseBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout bottomHome;

  @NonNull
  public final ImageView bottomHomeImg;

  @NonNull
  public final TextView bottomHomeTv;

  @NonNull
  public final RelativeLayout bottomRequestService;

  @NonNull
  public final ImageView bottomRequestServiceImg;

  @NonNull
  public final TextView bottomRequestServiceTv;

  @NonNull
  public final RelativeLayout bottomRoomStatus;

  @NonNull
  public final ImageView bottomRoomStatusImg;

  @NonNull
  public final TextView bottomRoomStatusTv;

  @NonNull
  public final RelativeLayout bottomsheetBackground;

  @NonNull
  public final TextView btMessageCancel;

  /**
   * Typed as ListView, so bind also accepts an ExpandableListView under this ID, because that
   * class is a subclass.
   */
  @NonNull
  public final ListView btMessageList;

  @NonNull
  public final TextView btMessageOk;

  @NonNull
  public final TextView btMessageTv;

  @NonNull
  public final LinearLayout btMessageTvline;

  /**
   * Unlike btMessageList, a plain ListView under this ID fails in bind, because ExpandableListView
   * is the narrower type.
   */
  @NonNull
  public final ExpandableListView elvCycleStatus;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivUseArrow;

  @NonNull
  public final LinearLayout llChose;

  @NonNull
  public final LinearLayout llCycleStatus;

  @NonNull
  public final LinearLayout llUsageChose;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Both this and progressBar1 are held as RelativeLayout, matching the type bind assigns them to.
   * A view of another class under either ID fails with ClassCastException at bind time.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RelativeLayout progressBar1;

  @NonNull
  public final RelativeLayout rlBtConnect;

  @NonNull
  public final RelativeLayout rlBtMessage;

  @NonNull
  public final RelativeLayout rlBtMessagePop;

  @NonNull
  public final RelativeLayout rlRootFrame;

  @NonNull
  public final RelativeLayout rlbarTitle;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final LinearLayout startmachineMessageLine1;

  @NonNull
  public final LinearLayout startmachineMessageLine2;

  @NonNull
  public final LinearLayout startmachineMessageLine3;

  @NonNull
  public final LinearLayout startmachineMessageLine4;

  @NonNull
  public final ImageView startmachineMessageShow;

  @NonNull
  public final TextView startmachineMessageTv1;

  @NonNull
  public final TextView startmachineMessageTv1Left;

  @NonNull
  public final TextView startmachineMessageTv2;

  @NonNull
  public final TextView startmachineMessageTv2Left;

  @NonNull
  public final TextView startmachineMessageTv3;

  @NonNull
  public final TextView startmachineMessageTv3Left;

  @NonNull
  public final TextView startmachineMessageTv4;

  @NonNull
  public final TextView startmachineMessageTv4Left;

  @NonNull
  public final TextView startmachineMessageTv5;

  @NonNull
  public final ImageView titleBarImg;

  /**
   * This is the androidx appcompat Toolbar, not the platform android.widget.Toolbar, so a platform
   * Toolbar under this ID fails the typed assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Never found by an ID lookup: bind fills it by casting the root, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final CoordinatorLayout toolbarContainer;

  @NonNull
  public final TextView tvUseType;

  @NonNull
  public final TextView tvUserName;

  /**
   * Held as plain View, so any widget class under this ID binds without a cast failure; bind only
   * checks that the view is present.
   */
  @NonNull
  public final View view1;

  public AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView actionbarBackIcon,
      @NonNull ImageView actionbarMenuIcon, @NonNull ImageView adImg,
      @NonNull ImageView barUserinfoImg, @NonNull LinearLayout barUserinfoLine,
      @NonNull TextView barUserinfoTv, @NonNull AppBarLayout baseBar,
      @NonNull LinearLayout bottomBar, @NonNull RelativeLayout bottomHome,
      @NonNull ImageView bottomHomeImg, @NonNull TextView bottomHomeTv,
      @NonNull RelativeLayout bottomRequestService, @NonNull ImageView bottomRequestServiceImg,
      @NonNull TextView bottomRequestServiceTv, @NonNull RelativeLayout bottomRoomStatus,
      @NonNull ImageView bottomRoomStatusImg, @NonNull TextView bottomRoomStatusTv,
      @NonNull RelativeLayout bottomsheetBackground, @NonNull TextView btMessageCancel,
      @NonNull ListView btMessageList, @NonNull TextView btMessageOk, @NonNull TextView btMessageTv,
      @NonNull LinearLayout btMessageTvline, @NonNull ExpandableListView elvCycleStatus,
      @NonNull ImageView ivArrow, @NonNull ImageView ivUseArrow, @NonNull LinearLayout llChose,
      @NonNull LinearLayout llCycleStatus, @NonNull LinearLayout llUsageChose,
      @NonNull FrameLayout mainFrame, @NonNull TextView mainToolbarTitle,
      @NonNull RelativeLayout progressBar, @NonNull RelativeLayout progressBar1,
      @NonNull RelativeLayout rlBtConnect, @NonNull RelativeLayout rlBtMessage,
      @NonNull RelativeLayout rlBtMessagePop, @NonNull RelativeLayout rlRootFrame,
      @NonNull RelativeLayout rlbarTitle, @NonNull TextView saveBtn,
      @NonNull LinearLayout startmachineMessageLine1,
      @NonNull LinearLayout startmachineMessageLine2,
      @NonNull LinearLayout startmachineMessageLine3,
      @NonNull LinearLayout startmachineMessageLine4, @NonNull ImageView startmachineMessageShow,
      @NonNull TextView startmachineMessageTv1, @NonNull TextView startmachineMessageTv1Left,
      @NonNull TextView startmachineMessageTv2, @NonNull TextView startmachineMessageTv2Left,
      @NonNull TextView startmachineMessageTv3, @NonNull TextView startmachineMessageTv3Left,
      @NonNull TextView startmachineMessageTv4, @NonNull TextView startmachineMessageTv4Left,
      @NonNull TextView startmachineMessageTv5, @NonNull ImageView titleBarImg,
      @NonNull Toolbar toolbar, @NonNull CoordinatorLayout toolbarContainer,
      @NonNull TextView tvUseType, @NonNull TextView tvUserName, @NonNull View view1) {
    // Each assignment pairs a parameter with the field of the same name. Adding a view means
    // adding a field, a parameter, a line here, a lookup in bind and an argument at the
    // constructor call, all in matching positions.
    this.rootView = rootView;
    this.actionbarBackIcon = actionbarBackIcon;
    this.actionbarMenuIcon = actionbarMenuIcon;
    this.adImg = adImg;
    this.barUserinfoImg = barUserinfoImg;
    this.barUserinfoLine = barUserinfoLine;
    this.barUserinfoTv = barUserinfoTv;
    this.baseBar = baseBar;
    this.bottomBar = bottomBar;
    this.bottomHome = bottomHome;
    this.bottomHomeImg = bottomHomeImg;
    this.bottomHomeTv = bottomHomeTv;
    this.bottomRequestService = bottomRequestService;
    this.bottomRequestServiceImg = bottomRequestServiceImg;
    this.bottomRequestServiceTv = bottomRequestServiceTv;
    this.bottomRoomStatus = bottomRoomStatus;
    this.bottomRoomStatusImg = bottomRoomStatusImg;
    this.bottomRoomStatusTv = bottomRoomStatusTv;
    this.bottomsheetBackground = bottomsheetBackground;
    this.btMessageCancel = btMessageCancel;
    this.btMessageList = btMessageList;
    this.btMessageOk = btMessageOk;
    this.btMessageTv = btMessageTv;
    this.btMessageTvline = btMessageTvline;
    this.elvCycleStatus = elvCycleStatus;
    this.ivArrow = ivArrow;
    this.ivUseArrow = ivUseArrow;
    this.llChose = llChose;
    this.llCycleStatus = llCycleStatus;
    this.llUsageChose = llUsageChose;
    this.mainFrame = mainFrame;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.rlBtConnect = rlBtConnect;
    this.rlBtMessage = rlBtMessage;
    this.rlBtMessagePop = rlBtMessagePop;
    this.rlRootFrame = rlRootFrame;
    this.rlbarTitle = rlbarTitle;
    this.saveBtn = saveBtn;
    this.startmachineMessageLine1 = startmachineMessageLine1;
    this.startmachineMessageLine2 = startmachineMessageLine2;
    this.startmachineMessageLine3 = startmachineMessageLine3;
    this.startmachineMessageLine4 = startmachineMessageLine4;
    this.startmachineMessageShow = startmachineMessageShow;
    this.startmachineMessageTv1 = startmachineMessageTv1;
    this.startmachineMessageTv1Left = startmachineMessageTv1Left;
    this.startmachineMessageTv2 = startmachineMessageTv2;
    this.startmachineMessageTv2Left = startmachineMessageTv2Left;
    this.startmachineMessageTv3 = startmachineMessageTv3;
    this.startmachineMessageTv3Left = startmachineMessageTv3Left;
    this.startmachineMessageTv4 = startmachineMessageTv4;
    this.startmachineMessageTv4Left = startmachineMessageTv4Left;
    this.startmachineMessageTv5 = startmachineMessageTv5;
    this.titleBarImg = titleBarImg;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvUseType = tvUseType;
    this.tvUserName = tvUserName;
    this.view1 = view1;
  }

  /**
   * Satisfies ViewBinding with the covariant CoordinatorLayout return type, so callers get the
   * concrete class without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached. The caller must add it to a hierarchy itself, for example with
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The false is what makes the null parent acceptable: this path never reaches addView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it directly
   * and a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The inflater still uses parent to
    // build the root's layout parameters. Adding the view by hand afterwards keeps root pointing
    // at the layout's own top-level view, which bind needs; an attaching inflate would instead
    // return the parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a view is missing, the exception comes after the
      // root is already in the parent.
      parent.addView(root);
    }
    // The lookups search only beneath root, so attaching does not widen the search to the parent's
    // other children.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, as long as it is a CoordinatorLayout holding all the IDs
   * below. A root that is not a ViewGroup has no children, so the first lookup fails. A ViewGroup
   * of another class gets through the lookups up to toolbar, then throws ClassCastException where
   * toolbarContainer is cast.
   */
  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Labeled block: any failed lookup breaks out past the return and lands on the code that turns
    // id into an exception. The method leaves the block normally only through the return, after
    // every view was found.
    missingId: {
      // id is set before each lookup, never after. If the order were swapped, a failure would
      // report the previous view's ID. Example: if actionbar_menu_icon is absent, id holds
      // R.id.actionbar_menu_icon when the break happens, and that name appears in the message.
      id = R.id.actionbar_back_icon;
      // findChildViewById searches below the root but never matches the root itself. Its generic
      // result is cast to the declared type at this assignment, so a view of the wrong class under
      // this ID throws ClassCastException here instead of the missing-view exception.
      ImageView actionbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBackIcon == null) {
        break missingId;
      }

      id = R.id.actionbar_menu_icon;
      ImageView actionbarMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionbarMenuIcon == null) {
        break missingId;
      }

      id = R.id.ad_img;
      ImageView adImg = ViewBindings.findChildViewById(rootView, id);
      if (adImg == null) {
        break missingId;
      }

      id = R.id.bar_userinfo_img;
      ImageView barUserinfoImg = ViewBindings.findChildViewById(rootView, id);
      if (barUserinfoImg == null) {
        break missingId;
      }

      id = R.id.bar_userinfo_line;
      LinearLayout barUserinfoLine = ViewBindings.findChildViewById(rootView, id);
      if (barUserinfoLine == null) {
        break missingId;
      }

      id = R.id.bar_userinfo_tv;
      TextView barUserinfoTv = ViewBindings.findChildViewById(rootView, id);
      if (barUserinfoTv == null) {
        break missingId;
      }

      id = R.id.base_bar;
      AppBarLayout baseBar = ViewBindings.findChildViewById(rootView, id);
      if (baseBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_home;
      RelativeLayout bottomHome = ViewBindings.findChildViewById(rootView, id);
      if (bottomHome == null) {
        break missingId;
      }

      id = R.id.bottom_home_img;
      ImageView bottomHomeImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomHomeImg == null) {
        break missingId;
      }

      id = R.id.bottom_home_tv;
      TextView bottomHomeTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomHomeTv == null) {
        break missingId;
      }

      id = R.id.bottom_request_service;
      RelativeLayout bottomRequestService = ViewBindings.findChildViewById(rootView, id);
      if (bottomRequestService == null) {
        break missingId;
      }

      id = R.id.bottom_request_service_img;
      ImageView bottomRequestServiceImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomRequestServiceImg == null) {
        break missingId;
      }

      id = R.id.bottom_request_service_tv;
      TextView bottomRequestServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomRequestServiceTv == null) {
        break missingId;
      }

      id = R.id.bottom_room_status;
      RelativeLayout bottomRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoomStatus == null) {
        break missingId;
      }

      id = R.id.bottom_room_status_img;
      ImageView bottomRoomStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoomStatusImg == null) {
        break missingId;
      }

      id = R.id.bottom_room_status_tv;
      TextView bottomRoomStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoomStatusTv == null) {
        break missingId;
      }

      id = R.id.bottomsheet_background;
      RelativeLayout bottomsheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetBackground == null) {
        break missingId;
      }

      id = R.id.bt_message_cancel;
      TextView btMessageCancel = ViewBindings.findChildViewById(rootView, id);
      if (btMessageCancel == null) {
        break missingId;
      }

      id = R.id.bt_message_list;
      ListView btMessageList = ViewBindings.findChildViewById(rootView, id);
      if (btMessageList == null) {
        break missingId;
      }

      id = R.id.bt_message_ok;
      TextView btMessageOk = ViewBindings.findChildViewById(rootView, id);
      if (btMessageOk == null) {
        break missingId;
      }

      id = R.id.bt_message_tv;
      TextView btMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (btMessageTv == null) {
        break missingId;
      }

      id = R.id.bt_message_tvline;
      LinearLayout btMessageTvline = ViewBindings.findChildViewById(rootView, id);
      if (btMessageTvline == null) {
        break missingId;
      }

      // Resource names are used exactly as declared, mixed case included, so renaming
      // elv_cycleStatus in the layout breaks this reference at compile time.
      id = R.id.elv_cycleStatus;
      ExpandableListView elvCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (elvCycleStatus == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_use_arrow;
      ImageView ivUseArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUseArrow == null) {
        break missingId;
      }

      id = R.id.ll_chose;
      LinearLayout llChose = ViewBindings.findChildViewById(rootView, id);
      if (llChose == null) {
        break missingId;
      }

      id = R.id.ll_cycleStatus;
      LinearLayout llCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (llCycleStatus == null) {
        break missingId;
      }

      id = R.id.ll_usage_chose;
      LinearLayout llUsageChose = ViewBindings.findChildViewById(rootView, id);
      if (llUsageChose == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.main_toolbar_title;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar1;
      RelativeLayout progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.rl_bt_connect;
      RelativeLayout rlBtConnect = ViewBindings.findChildViewById(rootView, id);
      if (rlBtConnect == null) {
        break missingId;
      }

      id = R.id.rl_bt_message;
      RelativeLayout rlBtMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlBtMessage == null) {
        break missingId;
      }

      id = R.id.rl_bt_message_pop;
      RelativeLayout rlBtMessagePop = ViewBindings.findChildViewById(rootView, id);
      if (rlBtMessagePop == null) {
        break missingId;
      }

      id = R.id.rl_root_frame;
      RelativeLayout rlRootFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlRootFrame == null) {
        break missingId;
      }

      id = R.id.rlbar_title;
      RelativeLayout rlbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlbarTitle == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.startmachine_message_line1;
      LinearLayout startmachineMessageLine1 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageLine1 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_line2;
      LinearLayout startmachineMessageLine2 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageLine2 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_line3;
      LinearLayout startmachineMessageLine3 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageLine3 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_line4;
      LinearLayout startmachineMessageLine4 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageLine4 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_show;
      ImageView startmachineMessageShow = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageShow == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv1;
      TextView startmachineMessageTv1 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv1 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv1_left;
      TextView startmachineMessageTv1Left = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv1Left == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv2;
      TextView startmachineMessageTv2 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv2 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv2_left;
      TextView startmachineMessageTv2Left = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv2Left == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv3;
      TextView startmachineMessageTv3 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv3 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv3_left;
      TextView startmachineMessageTv3Left = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv3Left == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv4;
      TextView startmachineMessageTv4 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv4 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv4_left;
      TextView startmachineMessageTv4Left = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv4Left == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv5;
      TextView startmachineMessageTv5 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv5 == null) {
        break missingId;
      }

      id = R.id.title_bar_img;
      ImageView titleBarImg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarImg == null) {
        break missingId;
      }

      // Last lookup before the root cast. A ViewGroup root that is not a CoordinatorLayout gets
      // this far and then fails with ClassCastException on the next statement rather than the
      // missing-view exception.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Filled with the root itself rather than by a lookup, which would not examine the root. No
      // id update is needed, since this step cannot come back null.
      CoordinatorLayout toolbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tv_use_type;
      TextView tvUseType = ViewBindings.findChildViewById(rootView, id);
      if (tvUseType == null) {
        break missingId;
      }

      id = R.id.tv_userName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Only presence is checked here: any View satisfies the declared type, so no cast can fail.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for the rootView
      // parameter, so rootView and toolbarContainer receive the same object. The argument order
      // must track the constructor's parameter list exactly.
      return new AppBarMainBinding((CoordinatorLayout) rootView, actionbarBackIcon,
          actionbarMenuIcon, adImg, barUserinfoImg, barUserinfoLine, barUserinfoTv, baseBar,
          bottomBar, bottomHome, bottomHomeImg, bottomHomeTv, bottomRequestService,
          bottomRequestServiceImg, bottomRequestServiceTv, bottomRoomStatus, bottomRoomStatusImg,
          bottomRoomStatusTv, bottomsheetBackground, btMessageCancel, btMessageList, btMessageOk,
          btMessageTv, btMessageTvline, elvCycleStatus, ivArrow, ivUseArrow, llChose, llCycleStatus,
          llUsageChose, mainFrame, mainToolbarTitle, progressBar, progressBar1, rlBtConnect,
          rlBtMessage, rlBtMessagePop, rlRootFrame, rlbarTitle, saveBtn, startmachineMessageLine1,
          startmachineMessageLine2, startmachineMessageLine3, startmachineMessageLine4,
          startmachineMessageShow, startmachineMessageTv1, startmachineMessageTv1Left,
          startmachineMessageTv2, startmachineMessageTv2Left, startmachineMessageTv3,
          startmachineMessageTv3Left, startmachineMessageTv4, startmachineMessageTv4Left,
          startmachineMessageTv5, titleBarImg, toolbar, toolbarContainer, tvUseType, tvUserName,
          view1);
    }
    // Runs only after a break, so id holds the first missing view's ID. getResourceName yields the
    // full package:type/entry name; for example, the name ends in id/ad_img when adImg is the
    // first view missing. An ID unknown to these resources would make getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time rather than later, at the first use of a null field. Views
    // after the missing one are never looked up, so only the first gap in a layout is reported per
    // call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
