package com.pelverel.email2018.ui.main;

import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Email;

import java.util.List;

/**
 * Work that follows what the mail list shows.
 */
public class MailListHelper {
    /**
     * Keeps the senders of the listed mails as contacts, for the address suggestions.
     */
    public static void update(List<Email> emails, String accountEmail) {
        if (emails != null && !emails.isEmpty()) {
            ContactLocalSource.getInstance().saveContacts(emails);
        }
    }
}
