/*
 * Null or empty lists are ignored; otherwise the store receives a new ArrayList holding the same
 * recipients.
 */
package com.pelverel.email2018.ui.main;

import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.MailRecipient;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recipients of a sent mail as contacts, for the address suggestions and the picker.
 */
public class RecentContactHelper {
    public static void saveContacts(List<MailRecipient> recipients) {
        if (recipients == null || recipients.isEmpty()) return;
        ContactLocalSource.getInstance().insertContacts(new ArrayList<>(recipients));
    }
}
