/*
 * Binds layout fragment_my_service_request2, holding its two ImageViews and one TextView next to
 * the LinearLayout root in final fields. inflate produces the root and defers to bind. bind finds
 * each child under the root in the order manual_btn, start_btn, tv_or and builds the holder only
 * when all three exist.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentMyServiceRequest2Binding implements ViewBinding {
  /**
   * Holds the same object the constructor received; getRoot returns it typed as LinearLayout, so
   * callers need no cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView manualBtn;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView tvOr;

  public FragmentMyServiceRequest2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView manualBtn, @NonNull ImageView startBtn, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.manualBtn = manualBtn;
    this.startBtn = startBtn;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the inflater does not attach here. attachToParent
    // alone decides whether addView runs, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_my_service_request2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.manual_btn;
      ImageView manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      // If manual_btn was found but start_btn is not, id now holds start_btn, and the break leaves
      // it there for the error below.
      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      return new FragmentMyServiceRequest2Binding((LinearLayout) rootView, manualBtn, startBtn, tvOr
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
