/*
 * Base for dialog fragments that sends usage events by name to Logger2 under "event", with no
 * parameters.
 */
package com.pelverel.email2018.ui.base;

import androidx.fragment.app.DialogFragment;

import com.pelverel.email2018.utils.Logger2;

public class BaseDialogFragment extends DialogFragment {

    /** Usage events are written to the log. */
    public void logEvent(String name) {
        Logger2.log("event", name);
    }
}
