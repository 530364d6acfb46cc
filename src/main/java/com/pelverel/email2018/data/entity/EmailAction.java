/*
 * Room entity for one queued change to a mail, tagged with its account and the time it was
 * recorded.
 */
package com.pelverel.email2018.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A read, flag or move of one mail that the server didn't take yet; the Room table EmailAction
 * (EmailDatabase_Impl holds its schema). action is 1 read, 2 move or 3 flag.
 */
@Entity
public class EmailAction {
    /**
     * Room assigns this on insert when it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long emailActionID;
    /** The mail's id on the server. */
    @NonNull
    public String emailId = "";
    public int action;
    public boolean isRead;
    public boolean isFlagged;
    public String fromFolder;
    public String toFolder;
    public long createTime;
    public String accountEmail;
}
