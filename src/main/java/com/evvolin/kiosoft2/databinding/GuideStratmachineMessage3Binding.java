/*
 * Holds typed references to the ten child views of the guide_stratmachine_message3 layout, six
 * TextViews and four ImageViews, under a RelativeLayout root. The static inflate methods build the
 * view tree from the layout resource and hand its root to bind. bind finds each child by id and
 * passes the views to the constructor. bind can also be called directly on a tree inflated
 * elsewhere. Once built, the object does not change, and every field points into the single tree
 * whose top is returned by getRoot.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class GuideStratmachineMessage3Binding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts the root it receives to RelativeLayout, so only a
   * tree topped by a RelativeLayout ever reaches this field.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each child field is final and set once in the constructor, so a different tree needs a new
   * object from bind rather than reassignment.
   */
  @NonNull
  public final TextView btMessageCancel1;

  @NonNull
  public final TextView btMessageOk1;

  @NonNull
  public final ImageView startmachineBarrowsImg;

  @NonNull
  public final ImageView startmachineGotImg;

  @NonNull
  public final ImageView startmachineMessageImg;

  @NonNull
  public final TextView startmachineMessageTv11;

  @NonNull
  public final TextView startmachineMessageTv21;

  @NonNull
  public final TextView startmachineMessageTv31;

  @NonNull
  public final TextView startmachineMessageTv41;

  @NonNull
  public final ImageView startmachineSarrowsImg;

  /**
   * Stores the given views without checking them; going through bind is what guarantees each one
   * was actually found inside rootView's tree.
   */
  public GuideStratmachineMessage3Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView btMessageCancel1, @NonNull TextView btMessageOk1,
      @NonNull ImageView startmachineBarrowsImg, @NonNull ImageView startmachineGotImg,
      @NonNull ImageView startmachineMessageImg, @NonNull TextView startmachineMessageTv11,
      @NonNull TextView startmachineMessageTv21, @NonNull TextView startmachineMessageTv31,
      @NonNull TextView startmachineMessageTv41, @NonNull ImageView startmachineSarrowsImg) {
    this.rootView = rootView;
    this.btMessageCancel1 = btMessageCancel1;
    this.btMessageOk1 = btMessageOk1;
    this.startmachineBarrowsImg = startmachineBarrowsImg;
    this.startmachineGotImg = startmachineGotImg;
    this.startmachineMessageImg = startmachineMessageImg;
    this.startmachineMessageTv11 = startmachineMessageTv11;
    this.startmachineMessageTv21 = startmachineMessageTv21;
    this.startmachineMessageTv31 = startmachineMessageTv31;
    this.startmachineMessageTv41 = startmachineMessageTv41;
    this.startmachineSarrowsImg = startmachineSarrowsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideStratmachineMessage3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideStratmachineMessage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so this call returns the layout's own root
    // rather than the parent, which is what bind needs; a non-null parent still supplies layout
    // params for that root.
    View root = inflater.inflate(R.layout.guide_stratmachine_message3, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideStratmachineMessage3Binding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // id is written before every lookup and the block is left on the first null, so afterwards id
    // names the first missing view in this order; if both bt_message_ok1 and startmachine_got_img
    // are absent, the break happens at bt_message_ok1 and only that one is reported.
    missingId: {
      id = R.id.bt_message_cancel1;
      // findChildViewById searches below rootView, and its result is cast to the declared type, so
      // a view with this id but another class throws ClassCastException instead of taking the null
      // path.
      TextView btMessageCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (btMessageCancel1 == null) {
        break missingId;
      }

      id = R.id.bt_message_ok1;
      TextView btMessageOk1 = ViewBindings.findChildViewById(rootView, id);
      if (btMessageOk1 == null) {
        break missingId;
      }

      id = R.id.startmachine_barrows_img;
      ImageView startmachineBarrowsImg = ViewBindings.findChildViewById(rootView, id);
      if (startmachineBarrowsImg == null) {
        break missingId;
      }

      id = R.id.startmachine_got_img;
      ImageView startmachineGotImg = ViewBindings.findChildViewById(rootView, id);
      if (startmachineGotImg == null) {
        break missingId;
      }

      id = R.id.startmachine_message_img;
      ImageView startmachineMessageImg = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageImg == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv11;
      TextView startmachineMessageTv11 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv11 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv21;
      TextView startmachineMessageTv21 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv21 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv31;
      TextView startmachineMessageTv31 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv31 == null) {
        break missingId;
      }

      id = R.id.startmachine_message_tv41;
      TextView startmachineMessageTv41 = ViewBindings.findChildViewById(rootView, id);
      if (startmachineMessageTv41 == null) {
        break missingId;
      }

      id = R.id.startmachine_sarrows_img;
      ImageView startmachineSarrowsImg = ViewBindings.findChildViewById(rootView, id);
      if (startmachineSarrowsImg == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new GuideStratmachineMessage3Binding((RelativeLayout) rootView, btMessageCancel1,
          btMessageOk1, startmachineBarrowsImg, startmachineGotImg, startmachineMessageImg,
          startmachineMessageTv11, startmachineMessageTv21, startmachineMessageTv31,
          startmachineMessageTv41, startmachineSarrowsImg);
    }
    // getResourceName turns the numeric id into its full resource name, ending in id/ and the
    // entry, so the message reads like "...:id/bt_message_ok1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
