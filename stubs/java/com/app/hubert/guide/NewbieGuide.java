/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): NewbieGuide,
 * the entry point that starts building a guide over an activity.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    /** Starts a guide shown over the given activity's window. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
