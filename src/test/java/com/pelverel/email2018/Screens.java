/*
 * Test helpers that act on screens the way a user would and then run the main looper, so work
 * posted by a tap has finished before the test checks the result. They also open the activity a
 * screen started and switch the device's network off and on.
 */
package com.pelverel.email2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Taps and typing on the app's screens under Robolectric. */
public final class Screens {
    private Screens() {
    }

    /** Taps the view and runs what the tap posted to the main thread. */
    public static void click(View view) {
        // performClick returns true only when the view has a click listener, so a tap on a view
        // without one fails the test.
        assertTrue(view.performClick());
        idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Unlike click, this does not idle the looper; text watchers run at once, but anything they
     * post waits for the next idle.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    /** The screen that the activity started last, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peek leaves the intent in the queue, so a later call sees the same intent.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's row at the position, once the list is laid out. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1000 by 1000 pixels makes the layout manager bind rows; a
        // position beyond what fits gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static void idle() {
        // Long enough for fragment fades and the debounce of taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The network saved when going offline, so it can be handed back later.
     */
    private static NetworkInfo network;

    /** Takes the device's network away, or gives it back. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved only when going offline; calling with true before any false call sets null and
        // leaves the device offline.
        if (!online) network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }
}
