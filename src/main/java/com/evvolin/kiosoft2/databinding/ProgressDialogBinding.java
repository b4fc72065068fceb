/*
 * Holds the root of the progress_dialog layout as a FrameLayout, with no child views to look up.
 * Both inflate overloads build the tree and pass it to bind, which null-checks and casts it, and
 * getRoot hands back that same root.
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

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public ProgressDialogBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the new root rather than the parent, while
        // the parent still supplies layout parameters. A true flag then needs a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ProgressDialogBinding((FrameLayout) rootView);
    }
}
