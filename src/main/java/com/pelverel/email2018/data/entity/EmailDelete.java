/*
 * Room entity for one queued mail deletion, keyed by its own id, with the account and the time of
 * the delete.
 */
package com.pelverel.email2018.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A delete of one mail that the server didn't take yet; the Room table EmailDelete
 * (EmailDatabase_Impl holds its schema).
 */
@Entity
public class EmailDelete {
    /**
     * Left at 0, it is assigned on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long emailDeleteID;
    /** The mail's id on the server. */
    public String emailId;
    public String accountEmail;
    /** The folder on the server the mail is in. */
    public String apiFolder;
    public long deleteTime;
}
