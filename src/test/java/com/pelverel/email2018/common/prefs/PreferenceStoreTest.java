/*
 * Checks that a boolean flag round-trips through PreferenceStore on the Robolectric application
 * context: unset gives the default, then true, then false.
 */
package com.pelverel.email2018.common.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /** Screens set KEY_APP_IS_UNLOCKED before leaving and settings clear it again. */
    @Test
    public void unlockFlagIsStoredAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Unset in a fresh test application, so the default false comes back.
        assertFalse(PreferenceStore.get(context, "KEY_APP_IS_UNLOCKED", false));

        // A boxed Boolean must still be stored and read back as a boolean.
        PreferenceStore.put(context, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
        assertTrue(PreferenceStore.get(context, "KEY_APP_IS_UNLOCKED", false));

        PreferenceStore.put(context, "KEY_APP_IS_UNLOCKED", false);
        // The default here is true, so reading false proves the stored value is returned, not the
        // default.
        assertFalse(PreferenceStore.get(context, "KEY_APP_IS_UNLOCKED", true));
    }
}
