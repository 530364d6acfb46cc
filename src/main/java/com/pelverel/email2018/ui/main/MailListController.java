/*
 * All state is static and shared by every screen: the LiveData list, the listed account and
 * folder, and a generation counter. open sets the account and folder, clears the list and calls
 * reload. reload reads the store asynchronously and publishes only if no later open, reload or
 * reset came in between. setEmails and removeEmails then change the list as loads and actions
 * finish. setValue is used throughout, so these methods must run on the main thread.
 */
package com.pelverel.email2018.ui.main;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mail list that the list screens show: the stored mails of one account's folder, newest
 * first, with the mails loaded since merged in.
 */
public class MailListController {
    /**
     * Holds no value until the first open or reset, and setEmails and removeEmails allow for that
     * null.
     */
    private static final MutableLiveData<List<Email>> emails = new MutableLiveData<>();
    private static String accountEmail;
    private static String folder;
    /** Counts the opens, so that a store read finished after a later open is dropped. */
    private static int generation;

    public static LiveData<List<Email>> getEmails() {
        return emails;
    }

    public static String getAccountEmail() {
        return accountEmail;
    }

    /** The folder listed; the account's inbox until another is chosen. */
    public static String getFolder() {
        return folder;
    }

    /**
     * Lists the account's folder from the store. A null folder means the account's inbox.
     */
    public static void open(String email, String folderName) {
        if (folderName == null) {
            // Folder type 1 is resolved for the current account, not for the email argument.
            folderName = AccountManager.resolveFolderName(AccountManager.getCurrentAccount(), 1, null);
        }
        // Opening what is already listed keeps the list and starts no read.
        if (TextUtils.equals(email, accountEmail) && TextUtils.equals(folderName, folder)) {
            return;
        }
        accountEmail = email;
        folder = folderName;
        // What was listed belongs to another folder or account; an empty list lets a new one sync.
        emails.setValue(new ArrayList<>());
        reload();
    }

    /** Reads the listed folder from the store again. */
    public static void reload() {
        // The counter rises before the read, so any read started earlier now fails the check
        // below.
        final int current = ++generation;
        final String email = accountEmail;
        final String folderName = folder;
        // After reset both are null, and the list simply stays empty.
        if (email == null || folderName == null) {
            emails.setValue(new ArrayList<>());
            return;
        }
        // The store answers newest first.
        ContactLocalSource.getInstance().loadEmails(email, AccountManager.getFolderType(folderName), list -> {
            List<Email> stored = new ArrayList<>();
            for (Email mail : list) {
                // The store is asked by folder type, so mails of other folders of the same type
                // are left out.
                if (folderName.equals(mail.folderName)) {
                    stored.add(mail);
                }
            }
            if (current == generation) {
                emails.setValue(stored);
            }
        });
    }

    /** Forgets the listed folder; the next open reads the store again. */
    public static void reset() {
        // A store read that is still running will not publish into the emptied list.
        generation++;
        accountEmail = null;
        folder = null;
        emails.setValue(new ArrayList<>());
    }

    /**
     * Puts loaded mails into the list. replace drops the mails listed before; otherwise a mail
     * with the same id and folder is updated in place and the others are added.
     */
    public static void setEmails(String folderName, List<Email> loaded, boolean replace) {
        // Keyed by id plus folder, so the same id in two folders stays two entries. Example:
        // listed A (1/INBOX, older), with loaded A' (1/INBOX) and B (2/INBOX, newer), gives A' and
        // B, and sorting puts B first.
        Map<String, Email> byKey = new LinkedHashMap<>();
        if (!replace && emails.getValue() != null) {
            for (Email email : emails.getValue()) {
                byKey.put(email.emailId + "/" + email.folderName, email);
            }
        }
        for (Email email : loaded) {
            byKey.put(email.emailId + "/" + email.folderName, email);
        }
        // Sorting by date sets the final order, whatever order the map kept.
        emails.setValue(sorted(new ArrayList<>(byKey.values())));
    }

    /** Takes mails that left the folder out of the list. */
    public static void removeEmails(List<Email> removed) {
        List<Email> result = new ArrayList<>();
        if (emails.getValue() != null) {
            for (Email email : emails.getValue()) {
                boolean gone = false;
                for (Email r : removed) {
                    // Matches by id and folder, the same key setEmails uses, and every removed
                    // mail is checked against every listed one.
                    gone |= r.emailId.equals(email.emailId) && r.folderName.equals(email.folderName);
                }
                if (!gone) {
                    result.add(email);
                }
            }
        }
        emails.setValue(result);
    }

    /**
     * Searches the folder on the server. searchType: 0 all, 1 from, 2 to, 3 subject.
     */
    public static void searchEmails(String text, int searchType, boolean unread, boolean flagged, String folderName,
                                    ResultCallback<List<Email>> callback) {
        MailRepository.getInstance().searchEmails(text, searchType, unread, flagged, folderName,
                AccountManager.getCurrentAccount(), callback);
    }

    private static List<Email> sorted(List<Email> list) {
        List<Email> result = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // Newest first by dateLong; the sort is stable, so equal dates keep the merge order.
        Collections.sort(result, (a, b) -> Long.compare(b.dateLong, a.dateLong));
        return result;
    }
}
