package com.evvolin.kiosoft2.api;

import android.util.Log;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Base observer for the Observables of {@link RemoteDataRepository}. Subclasses give onNext; an
 * error is logged here (subclasses call super.onError first and then react), and completion needs
 * no work because every repository Observable emits a single reply.
 */
public abstract class APIObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "APIObserver";

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e, e);
    }

    @Override
    public void onComplete() {
    }
}
