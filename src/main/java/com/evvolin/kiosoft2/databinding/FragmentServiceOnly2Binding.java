/*
 * Binds the R.layout.fragment_service_only2 layout, a LinearLayout root holding an EditText, an
 * ImageView and four TextViews. Inflation always ends in bind. bind finds those six children by id
 * in a set order, then either builds the binding with all of them or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentServiceOnly2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView manualBtn;

  /**
   * The only ImageView here; bind looks up start_btn as an ImageView, so the field exposes
   * ImageView methods directly.
   */
  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvNumber;

  /**
   * Plain field assignment with no checks; the non-null promise depends on the instance coming
   * from bind.
   */
  public FragmentServiceOnly2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull TextView manualBtn, @NonNull ImageView startBtn,
      @NonNull TextView submit, @NonNull TextView tvIntro, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.manualBtn = manualBtn;
    this.startBtn = startBtn;
    this.submit = submit;
    this.tvIntro = tvIntro;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceOnly2Binding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceOnly2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root; if attachToParent
    // is true, parent must be non-null because it receives addView.
    View root = inflater.inflate(R.layout.fragment_service_only2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceOnly2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and id tracks the current one. With et_content and manual_btn
    // present but start_btn missing, the break leaves id as R.id.start_btn, and the three
    // remaining lookups never run.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.manual_btn;
      TextView manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which throws ClassCastException if the inflated or
      // supplied root is a different type.
      return new FragmentServiceOnly2Binding((LinearLayout) rootView, etContent, manualBtn, startBtn,
          submit, tvIntro, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
