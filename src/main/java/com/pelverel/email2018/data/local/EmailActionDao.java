/*
 * Declares how EmailAction rows are read, added and removed. Each row ties an action code to a
 * mail id, folders, read and flag states, a time and an account.
 */
package com.pelverel.email2018.data.local;

import com.pelverel.email2018.data.entity.EmailAction;

import java.util.List;

public interface EmailActionDao {
    /** Every kept action, oldest first. */
    List<EmailAction> getAll();

    void insert(EmailAction action);

    void delete(EmailAction action);
}
