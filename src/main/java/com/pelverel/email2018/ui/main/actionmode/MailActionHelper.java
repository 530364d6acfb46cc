/*
 * performAction switches on the action code. Read and flag change the mail objects and then tell
 * the repository; move, spam and delete move mails to a folder or delete them. Every repository
 * call gets its callback from done, which on success updates MailListController and then calls
 * ActionCallback, and on failure only shows a message. A move asks for a folder in
 * MoveToFolderDialog, which is registered so dismiss can close it.
 */
package com.pelverel.email2018.ui.main.actionmode;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.ui.customview.CustomViewUtils;
import com.pelverel.email2018.ui.main.MailListController;
import com.pelverel.email2018.ui.main.customview.MoveToFolderDialog;
import com.pelverel.email2018.utils.ToastUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.List;

/**
 * Runs a row or bulk action on mails through MailRepository (the store and the server), then
 * updates the shared list. Action codes: read 1, move 2, flag 3, spam 4, delete 5.
 */
public class MailActionHelper {
    public interface ActionCallback {
        /**
         * Receives the same list that was passed in, after the shared list has been updated.
         */
        void onCompleted(List<Email> list);
    }

    /** Closes the folder dialog that a move left open. */
    public static void dismiss() {
        CustomViewUtils.dismiss();
    }

    public static void performAction(FragmentActivity activity, FragmentManager fragmentManager, View view, int action,
                                     List<Email> emails, ActionCallback callback) {
        // An empty selection does nothing, and no callback comes.
        if (emails.isEmpty()) {
            return;
        }
        // The first mail's folder type stands for all, so the mails are expected to come from one
        // folder.
        int folderType = emails.get(0).type;
        switch (action) {
            case 1:
                // Marks all read when any is unread, else all unread.
                boolean anyUnread = false;
                for (Email email : emails) {
                    // Example: with two mails of which one is unread, anyUnread is true, so both
                    // become read and markRead gets true. If none was unread, all become unread.
                    anyUnread |= email.isUnRead;
                }
                for (Email email : emails) {
                    email.isUnRead = !anyUnread;
                }
                MailRepository.getInstance().markRead(emails, anyUnread, done(emails, false, callback));
                break;
            case 3:
                // The same toggle as read: any unflagged mail flags all, otherwise all are
                // unflagged.
                boolean anyUnflagged = false;
                for (Email email : emails) {
                    anyUnflagged |= !email.isFlagged;
                }
                for (Email email : emails) {
                    email.isFlagged = anyUnflagged;
                }
                MailRepository.getInstance().markFlagged(emails, anyUnflagged, done(emails, false, callback));
                break;
            case 2:
                MoveToFolderDialog dialog = MoveToFolderDialog.newInstance(folderType);
                // The move starts only from the dialog's listener, once a folder is picked.
                dialog.setListener(folder ->
                        MailRepository.getInstance().moveEmails(emails, folder, done(emails, true, callback)));
                dialog.show(fragmentManager, "MoveToFolderDialog");
                // Registered with CustomViewUtils, which dismiss uses to close it.
                CustomViewUtils.setShownDialog(dialog);
                break;
            case 4:
                // Spam goes back to the inbox; other mail goes to spam.
                moveToType(emails, folderType == 3 ? 1 : 3, callback);
                break;
            case 5:
                // Mails already in a type-5 folder are deleted; mails anywhere else are moved to
                // that folder.
                if (folderType == 5) {
                    MailRepository.getInstance().deleteEmails(emails, done(emails, true, callback));
                } else {
                    moveToType(emails, 5, callback);
                }
                break;
        }
    }

    private static void moveToType(List<Email> emails, int type, ActionCallback callback) {
        // The account may have no folder of that type, in which case nothing moves and a common
        // error is shown.
        String folder = AccountManager.resolveFolderName(AccountManager.getCurrentAccount(), type, null);
        if (folder == null) {
            ToastUtils.showToast(R.string.msg_error_common);
            return;
        }
        MailRepository.getInstance().moveEmails(emails, folder, done(emails, true, callback));
    }

    /**
     * After the action: mails that left the folder are taken out of the list, the others are listed
     * as changed.
     */
    private static ResultCallback<List<Email>> done(List<Email> emails, boolean removed, ActionCallback callback) {
        return new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                // Moved or deleted mails leave the list, while read and flag changes are merged by
                // id and folder, so those rows update in place.
                if (removed) {
                    MailListController.removeEmails(emails);
                } else {
                    MailListController.setEmails(MailListController.getFolder(), emails, false);
                }
                callback.onCompleted(emails);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(R.string.msg_error_common);
            }
        };
    }
}
