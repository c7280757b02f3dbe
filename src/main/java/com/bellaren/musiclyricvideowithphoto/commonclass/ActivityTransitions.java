/*
 * Two static helpers wrap overridePendingTransition, each with a fixed enter and exit animation
 * pair. Call one right after startActivity or finish so the pair applies to that transition.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.app.Activity;

import com.bellaren.musiclyricvideowithphoto.R;

public class ActivityTransitions {

    public static void applyForwardTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
    }

    public static void applyRtlTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }
}
