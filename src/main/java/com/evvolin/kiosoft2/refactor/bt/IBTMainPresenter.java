package com.evvolin.kiosoft2.refactor.bt;

/**
 * Presenter of the Bluetooth flow of the home screen.
 */
public interface IBTMainPresenter {

    /** The screen is destroyed: the presenter lets go of it. */
    void onDestroy();
}
