/*
 * Wraps an Activity so callers can set its pending transition animations without holding the
 * Activity themselves.
 */
package com.landatro.core.utils;

import android.app.Activity;

public class AnimationModel {

    private Activity context;

    public AnimationModel(Activity context) {
        this.context = context;
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        context.overridePendingTransition(enterAnim, exitAnim);
    }
}
