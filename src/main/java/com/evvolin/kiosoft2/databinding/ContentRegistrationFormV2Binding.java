/*
 * Wraps the content_registration_form_v2 layout, whose root FrameLayout also serves as the
 * registration fragment container. Both inflate overloads build the view tree and pass it to bind.
 * bind casts the root and stores that same object in both fields.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvolin.kiosoft2.R;

public final class ContentRegistrationFormV2Binding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout registrationFragmentContainer;

    /**
     * bind always passes one FrameLayout for both parameters, so rootView and
     * registrationFragmentContainer refer to the same view.
     */
    public ContentRegistrationFormV2Binding(@NonNull FrameLayout rootView,
                                            @NonNull FrameLayout registrationFragmentContainer) {
        this.rootView = rootView;
        this.registrationFragmentContainer = registrationFragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentRegistrationFormV2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentRegistrationFormV2Binding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflating against parent without attaching lets the root take parent's layout params
        // while still returning the root itself, not the parent. Because of this, attachToParent
        // true needs a non-null parent, or addView throws.
        android.view.View root = inflater.inflate(R.layout.content_registration_form_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentRegistrationFormV2Binding bind(@NonNull android.view.View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // This cast throws ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout root = (FrameLayout) rootView;
        return new ContentRegistrationFormV2Binding(root, root);
    }
}
