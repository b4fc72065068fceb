/*
 * Shows a small modal dialog whose progress bar steps from 0 to 5 over about five seconds and then
 * closes itself. onViewCreated starts an RxJava timer that ticks on a background scheduler and
 * hands each count to the main thread, where it is written to the bar. onStart sizes and centres
 * the window, and onDestroyView disposes the timer when the view goes away.
 */
package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.api.APIObserver;
import com.evvolin.kiosoft2.databinding.DialogTokenProgressBinding;
import com.evvolin.kiosoft2.dialog.BaseDialogFragment2;
import com.evvolin.kiosoft2.utils.AppUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class TokenProgressDialog extends BaseDialogFragment2 {

    public static final String TAG = "TokenProgressDialog";

    public DialogTokenProgressBinding binding;
    /**
     * Subscription to the one-second timer; it is set in onViewCreated and disposed and nulled in
     * onDestroyView.
     */
    public Disposable disposable;

    public static TokenProgressDialog newInstance() {
        return new TokenProgressDialog();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTokenProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the remaining ticks from reaching updateProgress once the view has been
        // destroyed, for example when the dialog is dismissed before the fifth second.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Width is 80% of the screen and height a third of that width; a 1080-pixel screen gives
        // 864 by 285 (864 × 0.33 = 285.12, truncated).
        final int width = (int) (AppUtils.getScreenWidth() * 0.8f);
        final int height = (int) (width * 0.33f);

        if (getDialog() != null) {
            // Taps outside the window do not close the dialog.
            getDialog().setCanceledOnTouchOutside(false);

            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tick once per second to advance the progress bar
        disposable = Observable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new APIObserver() {
                    // The timer emits 0 through 5 (start 0, count 6), the first with no delay and
                    // then one per second, so this runs six times over about five seconds.
                    private void updateProgress(Long count) {
                        binding.progressBar.setProgress(Math.toIntExact(count));
                        // Count 5 is the last emission, so the dialog dismisses itself right after
                        // the bar is set to 5.
                        if (count >= 5) {
                            TokenProgressDialog.this.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        updateProgress((Long) o);
                    }
                });
    }
}
