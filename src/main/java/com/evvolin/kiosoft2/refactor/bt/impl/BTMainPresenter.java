package com.evvolin.kiosoft2.refactor.bt.impl;

import android.util.Log;

import com.evvolin.kiosoft2.refactor.bt.IBTMainPresenter;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;

import java.lang.ref.WeakReference;

/**
 * Presenter bound to one home screen. It holds the screen weakly so that it never keeps a
 * finished activity alive, and forgets it on {@link #onDestroy()}.
 */
public class BTMainPresenter<V extends IBTMainView> implements IBTMainPresenter {

    private static final String TAG = "BTMainPresenter";

    private WeakReference<V> viewRef;

    public BTMainPresenter(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onDestroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        Log.e(TAG, "onDestroy: view released");
    }
}
