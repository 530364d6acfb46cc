/*
 * Fade animations for views, plus shared values that other screens read and write: a message type
 * constant and the start times of the last sends.
 */
package com.pelverel.email2018.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAnimUtils {
    /** MessageEvent type of the result of sending a mail. */
    public static final int SEND_MAIL_TYPE = 1;
    private static final long FADE_DURATION = 300;

    /** When the last send started, from the mail detail screen or from the list. */
    public static long lastDetailSendTime;
    public static long lastListSendTime;

    public static void fadeIn(View view) {
        // The view is made visible before the fade so the animation has something to show; fadeOut
        // leaves visibility alone, so its listener must hide the view if that is wanted.
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
