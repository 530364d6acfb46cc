/*
 * Read and bulk-write access to stored contacts, each an address with an optional name.
 */
package com.pelverel.email2018.data.local;

import com.pelverel.email2018.model.entity.MailRecipient;

import java.util.List;

/**
 * The Contact table: one row per address, with the name last seen for it.
 */
public interface ContactDao {
    List<MailRecipient> getAll();

    void insertAll(List<MailRecipient> contacts);
}
