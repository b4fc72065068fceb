/*
 * Holds typed references to the views of the activity_setttings layout, so callers do not repeat
 * ID lookups. Both inflate overloads build the tree and end in bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves sixteen child views by ID in a fixed order and
 * builds the instance only when all of them are found. The root must be a LinearLayout, because it
 * is cast without a check. All fields are final, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivitySetttingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns this same object, and bind fills it with the view
   * it received, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnFollowSystem;

  @NonNull
  public final TextView btnSwitchEn;

  @NonNull
  public final TextView btnSwitchF;

  @NonNull
  public final TextView btnSwitchFr;

  @NonNull
  public final TextView btnSwitchSp;

  @NonNull
  public final LinearLayout getLocals;

  @NonNull
  public final ImageView igEn;

  @NonNull
  public final ImageView igFr;

  @NonNull
  public final ImageView igSp;

  @NonNull
  public final LinearLayout llEnLang;

  @NonNull
  public final LinearLayout llFrLang;

  @NonNull
  public final LinearLayout llSpLang;

  @NonNull
  public final LinearLayout rbEn;

  @NonNull
  public final RadioButton rbFollowSys;

  @NonNull
  public final LinearLayout rbFr;

  @NonNull
  public final LinearLayout rbSp;

  /**
   * Stores each reference as given, with no checks. Only bind ensures that every argument was
   * found in the same tree.
   */
  public ActivitySetttingsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFollowSystem,
      @NonNull TextView btnSwitchEn, @NonNull TextView btnSwitchF, @NonNull TextView btnSwitchFr,
      @NonNull TextView btnSwitchSp, @NonNull LinearLayout getLocals, @NonNull ImageView igEn,
      @NonNull ImageView igFr, @NonNull ImageView igSp, @NonNull LinearLayout llEnLang,
      @NonNull LinearLayout llFrLang, @NonNull LinearLayout llSpLang, @NonNull LinearLayout rbEn,
      @NonNull RadioButton rbFollowSys, @NonNull LinearLayout rbFr, @NonNull LinearLayout rbSp) {
    this.rootView = rootView;
    this.btnFollowSystem = btnFollowSystem;
    this.btnSwitchEn = btnSwitchEn;
    this.btnSwitchF = btnSwitchF;
    this.btnSwitchFr = btnSwitchFr;
    this.btnSwitchSp = btnSwitchSp;
    this.getLocals = getLocals;
    this.igEn = igEn;
    this.igFr = igFr;
    this.igSp = igSp;
    this.llEnLang = llEnLang;
    this.llFrLang = llFrLang;
    this.llSpLang = llSpLang;
    this.rbEn = rbEn;
    this.rbFollowSys = rbFollowSys;
    this.rbFr = rbFr;
    this.rbSp = rbSp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the layout gets no parent layout parameters
   * and the caller decides where getRoot() goes.
   */
  @NonNull
  public static ActivitySetttingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetttingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build matching layout parameters. Because attachToRoot is
    // always false, the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_setttings, parent, false);
    // Adding the view by hand keeps root pointing at the inflated layout, which bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is found with ViewBindings.findChildViewById, which searches below rootView, not
   * rootView itself. The labeled block is an early exit: the first lookup that returns null breaks
   * out while id still holds that view's ID. For example, if btn_switch_fr is absent, the four
   * earlier lookups succeed, id becomes R.id.btn_switch_fr, and the break skips the rest so the
   * code below names it.
   */
  @NonNull
  public static ActivitySetttingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_follow_system;
      TextView btnFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowSystem == null) {
        break missingId;
      }

      id = R.id.btn_switch_en;
      TextView btnSwitchEn = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchEn == null) {
        break missingId;
      }

      id = R.id.btn_switch_f;
      TextView btnSwitchF = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchF == null) {
        break missingId;
      }

      id = R.id.btn_switch_fr;
      TextView btnSwitchFr = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchFr == null) {
        break missingId;
      }

      id = R.id.btn_switch_sp;
      TextView btnSwitchSp = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchSp == null) {
        break missingId;
      }

      id = R.id.get_locals;
      LinearLayout getLocals = ViewBindings.findChildViewById(rootView, id);
      if (getLocals == null) {
        break missingId;
      }

      id = R.id.ig_en;
      ImageView igEn = ViewBindings.findChildViewById(rootView, id);
      if (igEn == null) {
        break missingId;
      }

      id = R.id.ig_fr;
      ImageView igFr = ViewBindings.findChildViewById(rootView, id);
      if (igFr == null) {
        break missingId;
      }

      id = R.id.ig_sp;
      ImageView igSp = ViewBindings.findChildViewById(rootView, id);
      if (igSp == null) {
        break missingId;
      }

      id = R.id.ll_en_lang;
      LinearLayout llEnLang = ViewBindings.findChildViewById(rootView, id);
      if (llEnLang == null) {
        break missingId;
      }

      id = R.id.ll_fr_lang;
      LinearLayout llFrLang = ViewBindings.findChildViewById(rootView, id);
      if (llFrLang == null) {
        break missingId;
      }

      id = R.id.ll_sp_lang;
      LinearLayout llSpLang = ViewBindings.findChildViewById(rootView, id);
      if (llSpLang == null) {
        break missingId;
      }

      id = R.id.rb_en;
      LinearLayout rbEn = ViewBindings.findChildViewById(rootView, id);
      if (rbEn == null) {
        break missingId;
      }

      id = R.id.rb_follow_sys;
      RadioButton rbFollowSys = ViewBindings.findChildViewById(rootView, id);
      if (rbFollowSys == null) {
        break missingId;
      }

      id = R.id.rb_fr;
      LinearLayout rbFr = ViewBindings.findChildViewById(rootView, id);
      if (rbFr == null) {
        break missingId;
      }

      id = R.id.rb_sp;
      LinearLayout rbSp = ViewBindings.findChildViewById(rootView, id);
      if (rbSp == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivitySetttingsBinding((LinearLayout) rootView, btnFollowSystem, btnSwitchEn,
          btnSwitchF, btnSwitchFr, btnSwitchSp, getLocals, igEn, igFr, igSp, llEnLang, llFrLang,
          llSpLang, rbEn, rbFollowSys, rbFr, rbSp);
    }
    // Converts the numeric ID into its full resource name (package:type/entry) so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
