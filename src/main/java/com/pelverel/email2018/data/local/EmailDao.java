package com.pelverel.email2018.data.local;

import com.pelverel.email2018.model.entity.Email;

import java.util.List;

public interface EmailDao {
    Email findById(String emailId, String folderName);

    /** The account's mails in folders of the type, newest first. */
    List<Email> getByType(String accountEmail, int type);

    /** Adds the mail or replaces the stored one with the same id and folder. */
    void insert(Email email);

    void update(Email email);
}
