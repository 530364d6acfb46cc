/*
 * Each menu item of menu_action_mode maps to one fixed code passed to performBulkAction, and the
 * end of the mode is reported through onDestroyActionMode. The codes must stay equal to the ones
 * MailActionHelper.performAction switches on.
 */
package com.pelverel.email2018.ui.main.actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.mail.emailapp.easymail2018.R;

/**
 * The action bar shown while mails are selected; its items run the bulk actions with the row
 * action codes (read 1, move 2, flag 3, spam 4, delete 5).
 */
public class ActionModeCallback implements ActionMode.Callback {
    /**
     * Receives the chosen action code and the end of the mode.
     */
    public interface ActionModeListener {
        void performBulkAction(int action);

        void onDestroyActionMode();
    }

    /** The mail whose selection opened the mode. */
    public final String emailId;
    public final String messageId;
    public final String accountEmail;
    private final ActionModeListener listener;

    public ActionModeCallback(String emailId, String messageId, String accountEmail, ActionModeListener listener) {
        this.emailId = emailId;
        this.messageId = messageId;
        this.accountEmail = accountEmail;
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        // Returning true lets the mode be shown; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after it is created, so false reports nothing to update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // True marks the click as handled, and an unknown item falls through to false.
        switch (item.getItemId()) {
            case R.id.action_read:
                listener.performBulkAction(1);
                return true;
            case R.id.action_move:
                listener.performBulkAction(2);
                return true;
            case R.id.action_flag:
                listener.performBulkAction(3);
                return true;
            case R.id.action_spam:
                listener.performBulkAction(4);
                return true;
            case R.id.action_delete:
                listener.performBulkAction(5);
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Called whenever the mode closes, whether by back or by the done button.
        listener.onDestroyActionMode();
    }
}
