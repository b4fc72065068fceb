/*
 * Gives typed access to the views of the activity_signin layout, including a nested binding for an
 * included layout. Either inflate overload builds the tree and hands its root to bind, and bind
 * can also be used on a root inflated elsewhere. bind checks twenty-one required child IDs in a
 * fixed order and turns the included view into a LayoutConfirmBinding. It reuses the root itself
 * for one more field, then builds an instance whose final fields never change. A missing view ends
 * binding with an exception that names the first ID not found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.MyLoginButton;

public final class ActivitySigninBinding implements ViewBinding {
  /**
   * Same object as rrRootView, because bind casts the one root it received into both fields.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Declared as the app's MyLoginButton, so the view found under this ID must be that class or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final MyLoginButton facebookLoginButton;

  /**
   * Holds a binding over the included layout rather than the included view, so the views inside it
   * are reached through this object.
   */
  @NonNull
  public final LayoutConfirmBinding inclde;

  @NonNull
  public final RelativeLayout progressBarSignin;

  @NonNull
  public final LinearLayout rlConfirm;

  /**
   * Not found by ID. bind fills it from the root, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout rrRootView;

  @NonNull
  public final ScrollView scrollViewSignin;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView signinAddress;

  @NonNull
  public final RelativeLayout signinAtrium;

  @NonNull
  public final ImageView signinBottomLogo;

  @NonNull
  public final EditText signinEmail;

  @NonNull
  public final TextView signinForget;

  @NonNull
  public final TextView signinLocation;

  @NonNull
  public final EditText signinPassword;

  @NonNull
  public final Button signinRegBtn;

  @NonNull
  public final CheckBox signinRemember;

  @NonNull
  public final ImageView signinRequestService;

  @NonNull
  public final TextView signinRescan;

  @NonNull
  public final Button signinSigninBtn;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View topBarPadding;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Assigns the references as passed. Only bind ensures they come from one tree and that none is
   * absent.
   */
  public ActivitySigninBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull MyLoginButton facebookLoginButton, @NonNull LayoutConfirmBinding inclde,
      @NonNull RelativeLayout progressBarSignin, @NonNull LinearLayout rlConfirm,
      @NonNull RelativeLayout rrRootView, @NonNull ScrollView scrollViewSignin,
      @NonNull SignInButton signInButton, @NonNull TextView signinAddress,
      @NonNull RelativeLayout signinAtrium, @NonNull ImageView signinBottomLogo,
      @NonNull EditText signinEmail, @NonNull TextView signinForget, @NonNull TextView signinLocation,
      @NonNull EditText signinPassword, @NonNull Button signinRegBtn,
      @NonNull CheckBox signinRemember, @NonNull ImageView signinRequestService,
      @NonNull TextView signinRescan, @NonNull Button signinSigninBtn, @NonNull View topBarPadding,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.facebookLoginButton = facebookLoginButton;
    this.inclde = inclde;
    this.progressBarSignin = progressBarSignin;
    this.rlConfirm = rlConfirm;
    this.rrRootView = rrRootView;
    this.scrollViewSignin = scrollViewSignin;
    this.signInButton = signInButton;
    this.signinAddress = signinAddress;
    this.signinAtrium = signinAtrium;
    this.signinBottomLogo = signinBottomLogo;
    this.signinEmail = signinEmail;
    this.signinForget = signinForget;
    this.signinLocation = signinLocation;
    this.signinPassword = signinPassword;
    this.signinRegBtn = signinRegBtn;
    this.signinRemember = signinRemember;
    this.signinRequestService = signinRequestService;
    this.signinRescan = signinRescan;
    this.signinSigninBtn = signinSigninBtn;
    this.topBarPadding = topBarPadding;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller decides where getRoot() is placed.
   */
  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the inflated layout itself and the parent only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_signin, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout, which bind below requires.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns to a typed local, so a view of another class under the expected ID fails
   * with a ClassCastException. A null result breaks out of the labeled block with id still holding
   * the failing ID. For example, if signin_email is absent, the ten earlier lookups succeed and
   * the break skips the rest, so the exception names signin_email.
   */
  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      MyLoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.inclde;
      // Fetched as a plain View because only its presence is checked here. The views inside it are
      // resolved by the binding built next.
      View inclde = ViewBindings.findChildViewById(rootView, id);
      if (inclde == null) {
        break missingId;
      }
      // Called as soon as the included root is found, before the remaining IDs are checked. Its
      // result reaches the constructor as inclde.
      LayoutConfirmBinding binchde = LayoutConfirmBinding.bind(inclde);

      id = R.id.progress_bar_signin;
      RelativeLayout progressBarSignin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignin == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      LinearLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }

      // The root is reused rather than searched for, since findChildViewById looks only below
      // rootView. The cast fails for a root that is not a RelativeLayout.
      RelativeLayout rrRootView = (RelativeLayout) rootView;

      id = R.id.scrollView_signin;
      ScrollView scrollViewSignin = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSignin == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signin_address;
      TextView signinAddress = ViewBindings.findChildViewById(rootView, id);
      if (signinAddress == null) {
        break missingId;
      }

      id = R.id.signin_atrium;
      RelativeLayout signinAtrium = ViewBindings.findChildViewById(rootView, id);
      if (signinAtrium == null) {
        break missingId;
      }

      id = R.id.signin_bottom_logo;
      ImageView signinBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (signinBottomLogo == null) {
        break missingId;
      }

      id = R.id.signin_email;
      EditText signinEmail = ViewBindings.findChildViewById(rootView, id);
      if (signinEmail == null) {
        break missingId;
      }

      id = R.id.signin_forget;
      TextView signinForget = ViewBindings.findChildViewById(rootView, id);
      if (signinForget == null) {
        break missingId;
      }

      id = R.id.signin_location;
      TextView signinLocation = ViewBindings.findChildViewById(rootView, id);
      if (signinLocation == null) {
        break missingId;
      }

      id = R.id.signin_password;
      EditText signinPassword = ViewBindings.findChildViewById(rootView, id);
      if (signinPassword == null) {
        break missingId;
      }

      id = R.id.signin_reg_btn;
      Button signinRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (signinRegBtn == null) {
        break missingId;
      }

      id = R.id.signin_remember;
      CheckBox signinRemember = ViewBindings.findChildViewById(rootView, id);
      if (signinRemember == null) {
        break missingId;
      }

      id = R.id.signin_request_service;
      ImageView signinRequestService = ViewBindings.findChildViewById(rootView, id);
      if (signinRequestService == null) {
        break missingId;
      }

      id = R.id.signin_rescan;
      TextView signinRescan = ViewBindings.findChildViewById(rootView, id);
      if (signinRescan == null) {
        break missingId;
      }

      id = R.id.signin_signin_btn;
      Button signinSigninBtn = ViewBindings.findChildViewById(rootView, id);
      if (signinSigninBtn == null) {
        break missingId;
      }

      id = R.id.top_bar_padding;
      View topBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (topBarPadding == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. rootView is cast again for the rootView
      // field, so that field and rrRootView hold the same object.
      return new ActivitySigninBinding((RelativeLayout) rootView, btnBack, facebookLoginButton,
          binchde, progressBarSignin, rlConfirm, rrRootView, scrollViewSignin, signInButton,
          signinAddress, signinAtrium, signinBottomLogo, signinEmail, signinForget, signinLocation,
          signinPassword, signinRegBtn, signinRemember, signinRequestService, signinRescan,
          signinSigninBtn, topBarPadding, tvConfirm);
    }
    // Turns the numeric ID into its full resource name so the message shows which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
