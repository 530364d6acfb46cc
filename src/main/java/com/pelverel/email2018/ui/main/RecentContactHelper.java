package com.pelverel.email2018.ui.main;

import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.MailRecipient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the recipients of a sent mail as contacts, for the address suggestions and the picker.
 */
public class RecentContactHelper {
    public static void saveContacts(List<MailRecipient> recipients) {
        if (recipients == null || recipients.isEmpty()) return;
        final List<MailRecipient> contacts = new ArrayList<>(recipients);
        Schedulers.io().scheduleDirect(() ->
                ContactLocalSource.getInstance().database.getContactDao().insertAll(contacts));
    }
}
