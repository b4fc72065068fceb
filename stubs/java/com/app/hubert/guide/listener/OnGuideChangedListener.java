/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry):
 * listener.OnGuideChangedListener, told when a guide appears and when it is removed.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    /** The guide's first page has been added to the window. */
    void onShowed(Controller controller);

    /** The guide has been taken off the window (last page dismissed or Controller.remove()). */
    void onRemoved(Controller controller);
}
