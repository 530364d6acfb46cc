/*
 * Declares how stored EmailDelete rows are read, added and removed. Each row names a mail, an
 * account and a folder, with a time.
 */
package com.pelverel.email2018.data.local;

import com.pelverel.email2018.data.entity.EmailDelete;

import java.util.List;

public interface EmailDeleteDao {
    /** Every kept delete, oldest first. */
    List<EmailDelete> getAll();

    void insert(EmailDelete delete);

    void delete(EmailDelete delete);
}
