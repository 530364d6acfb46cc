/*
 * Builds short view animations: a shared tap effect that scales down and back, and a slide-in or
 * slide-out translation made fresh on each call.
 */
package com.pelverel.email2018.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /** A short press-in and back, played on tapped views. */
    public static final Animation clickAnimation = createClickAnimation();

    private static Animation createClickAnimation() {
        // Scales to 90% about the view's centre over 100 ms, and one reverse repeat brings it
        // back, for 200 ms in all. The instance is static, so every view plays the same Animation
        // object.
        Animation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /** Slides the view in from below when shown, out downwards when hidden. */
    public static void animateView(View view, boolean show) {
        // Offsets are fractions of the view's own height: showing moves from 1, one height below,
        // to 0, and hiding moves from 0 to 1, each over 250 ms. Nothing here changes the view's
        // visibility.
        Animation animation = show
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(250);
        view.startAnimation(animation);
    }
}
