/*
 * Each load goes through MailRepository for the folder that MailListController lists at call time,
 * and its callback is wrapped by whileListed. The wrapper captures the generation and folder when
 * the load starts. reset bumps the generation, so any answer still in flight is ignored. Failures
 * are always passed on.
 */
package com.pelverel.email2018.ui.main;

import android.text.TextUtils;

import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;

import java.util.List;

/**
 * Loads pages of the listed folder from the server and keeps what arrives, in the store and in
 * the shared list.
 */
public class MailDataHelper {
    /** Counts the resets; a load started before the last reset, or for another folder, is dropped. */
    private static int generation;

    /** Loads the newest mails again, at least a page and as many as are listed. */
    public static void sync(String accountEmail, int listedCount, Account account, ResultCallback<List<Email>> callback) {
        MailRepository.getInstance().syncEmails(MailListController.getFolder(), listedCount, account,
                whileListed(callback));
    }

    /**
     * offset tells the repository where the next page starts, and the answer reaches the callback
     * only while the same folder is still listed.
     */
    public static void loadMore(String accountEmail, int offset, Account account, ResultCallback<List<Email>> callback) {
        MailRepository.getInstance().loadMoreEmails(MailListController.getFolder(), offset, account,
                whileListed(callback));
    }

    /** Loads the listed folder's mails that pass the filter from the server. */
    public static void loadByFilter(FolderType filterType, String accountEmail, ResultCallback<List<Email>> callback) {
        // The account used here is the current one from AccountManager.
        MailRepository.getInstance().loadByFilter(filterType, MailListController.getFolder(),
                AccountManager.getCurrentAccount(), whileListed(callback));
    }

    public static void reset() {
        // Only the counter changes; the shared list is cleared by MailListController.reset.
        generation++;
    }

    /**
     * Puts the mails, which their load has stored, in the shared list; replace drops what was
     * listed before.
     */
    public static void saveEmails(String accountEmail, List<Email> emails, boolean replace) {
        // The mails go into the list of the folder listed now; with replace false they merge by id
        // and folder.
        MailListController.setEmails(MailListController.getFolder(), emails, replace);
    }

    /** The callback, without the answers that arrive after a reset or once another folder is listed. */
    private static ResultCallback<List<Email>> whileListed(final ResultCallback<List<Email>> callback) {
        // Example: a load starts at generation 4 while the inbox is listed. If reset runs, or
        // another folder is listed, before it answers, the generation no longer equals 4 or the
        // folder differs, and the result is dropped.
        final int current = generation;
        final String folder = MailListController.getFolder();
        return new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                // A load for a folder no longer listed would put its mails in another list.
                if (current == generation && TextUtils.equals(folder, MailListController.getFolder())) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures skip the check and always reach the callback.
                callback.onFailure(message);
            }
        };
    }
}
