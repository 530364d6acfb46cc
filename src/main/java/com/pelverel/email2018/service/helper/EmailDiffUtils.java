/*
 * Picks out the fetched mails that have no stored copy, by comparing folder-and-id keys.
 */
package com.pelverel.email2018.service.helper;

import com.pelverel.email2018.model.entity.Email;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmailDiffUtils {

    /**
     * Returns the fetched mails that are not among the stored ones, matched by id and folder.
     */
    public static List<Email> findNewEmails(List<Email> fetched, List<Email> stored) {
        Set<String> known = new HashSet<>();
        // A null stored list means every fetched mail counts as new; fetched itself must not be
        // null.
        if (stored != null) {
            for (Email email : stored) {
                known.add(key(email));
            }
        }
        List<Email> newEmails = new ArrayList<>();
        for (Email email : fetched) {
            if (!known.contains(key(email))) {
                newEmails.add(email);
            }
        }
        return newEmails;
    }

    private static String key(Email email) {
        // Example: folder "INBOX" and id 42 give "INBOX/42"; the same id in another folder is a
        // different mail.
        return email.folderName + "/" + email.emailId;
    }
}
