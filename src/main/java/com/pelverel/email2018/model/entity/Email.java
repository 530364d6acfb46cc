/*
 * Carries one mail's flags, dates, text fields, recipient and attachment lists and server sync
 * state. Room fills it through the no-argument constructor and the public fields, so the other
 * constructors are marked @Ignore. The copy constructor and the Parcel pair also carry checked and
 * autoSaved, which are not columns. writeToParcel and the Parcel constructor must handle the same
 * 25 values in the same order, or every later field is read from the wrong place.
 */
package com.pelverel.email2018.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;

/**
 * One mail in one folder; also the Room table Email (EmailDatabase_Impl holds its schema), keyed
 * by emailId and folderName. Screens hand it to each other as a Parcelable.
 */
@Entity(primaryKeys = {"emailId", "folderName"})
public class Email implements Parcelable {
    // Declared @NonNull as part of the key, so it starts as an empty string rather than null.
    @NonNull
    public String emailId = "";
    public boolean isUnRead;
    public boolean isFlagged;
    public boolean isContainAttachment;
    public long dateLong;
    public String snippet;
    public String subject;
    public String accountEmail;
    public String body;
    /** dateLong as shown. */
    public String date;
    public String fromAddress;
    public String fromName;
    public String subjectRemoveAccent;
    public String fromNameRemoveAccent;
    public String snippetRemoveAccent;
    @NonNull
    public String folderName = "";
    /** The type of the folder the mail is in, as AccountEntry.type. */
    public int type;
    // A new mail starts with empty lists, but a mail read from the table may carry null lists
    // where the column was NULL.
    public ArrayList<MailRecipient> toAddress = new ArrayList<>();
    public ArrayList<MailRecipient> ccAddress = new ArrayList<>();
    public ArrayList<MailRecipient> bccAddress = new ArrayList<>();
    public ArrayList<Attachment> attachFiles = new ArrayList<>();
    /** The mail's id on the server; empty until it is there. */
    public String emailServerId;
    public int syncWithServerState;

    /** Ticked in the mail list. */
    @Ignore
    public boolean checked;
    // Not a column; it lives only in memory, in copies and in parcels.
    @Ignore
    public boolean autoSaved;

    // The constructor Room uses, since it is the only one not marked @Ignore.
    public Email() {
    }

    // Used by EmailDao_Impl when it reads rows.
    @Ignore
    public Email(String emailId) {
        this.emailId = emailId;
    }

    /** A copy; the lists are new lists of the same recipients and attachments. */
    @Ignore
    public Email(Email other) {
        emailId = other.emailId;
        isUnRead = other.isUnRead;
        isFlagged = other.isFlagged;
        isContainAttachment = other.isContainAttachment;
        dateLong = other.dateLong;
        snippet = other.snippet;
        subject = other.subject;
        accountEmail = other.accountEmail;
        body = other.body;
        date = other.date;
        fromAddress = other.fromAddress;
        fromName = other.fromName;
        subjectRemoveAccent = other.subjectRemoveAccent;
        fromNameRemoveAccent = other.fromNameRemoveAccent;
        snippetRemoveAccent = other.snippetRemoveAccent;
        folderName = other.folderName;
        type = other.type;
        toAddress = copy(other.toAddress);
        ccAddress = copy(other.ccAddress);
        bccAddress = copy(other.bccAddress);
        attachFiles = copy(other.attachFiles);
        emailServerId = other.emailServerId;
        syncWithServerState = other.syncWithServerState;
        checked = other.checked;
        autoSaved = other.autoSaved;
    }

    // A null list stays null; any other list becomes a new list holding the same elements.
    private static <T> ArrayList<T> copy(ArrayList<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    // Reads in exactly the order writeToParcel writes. The suppressed warning covers the unchecked
    // casts of the serialized lists.
    @SuppressWarnings("unchecked")
    protected Email(Parcel in) {
        emailId = in.readString();
        isUnRead = in.readInt() != 0;
        isFlagged = in.readInt() != 0;
        isContainAttachment = in.readInt() != 0;
        dateLong = in.readLong();
        snippet = in.readString();
        subject = in.readString();
        accountEmail = in.readString();
        body = in.readString();
        date = in.readString();
        fromAddress = in.readString();
        fromName = in.readString();
        subjectRemoveAccent = in.readString();
        fromNameRemoveAccent = in.readString();
        snippetRemoveAccent = in.readString();
        folderName = in.readString();
        type = in.readInt();
        // Each list comes back as a deserialized copy, so its elements must be Serializable, as
        // Attachment is.
        toAddress = (ArrayList<MailRecipient>) in.readSerializable();
        ccAddress = (ArrayList<MailRecipient>) in.readSerializable();
        bccAddress = (ArrayList<MailRecipient>) in.readSerializable();
        attachFiles = (ArrayList<Attachment>) in.readSerializable();
        emailServerId = in.readString();
        syncWithServerState = in.readInt();
        checked = in.readInt() != 0;
        autoSaved = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeInt(isUnRead ? 1 : 0);
        dest.writeInt(isFlagged ? 1 : 0);
        dest.writeInt(isContainAttachment ? 1 : 0);
        dest.writeLong(dateLong);
        dest.writeString(snippet);
        dest.writeString(subject);
        dest.writeString(accountEmail);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(fromAddress);
        dest.writeString(fromName);
        dest.writeString(subjectRemoveAccent);
        dest.writeString(fromNameRemoveAccent);
        dest.writeString(snippetRemoveAccent);
        dest.writeString(folderName);
        dest.writeInt(type);
        // writeSerializable writes the whole list with its elements. A null list is written as
        // null and comes back null.
        dest.writeSerializable(toAddress);
        dest.writeSerializable(ccAddress);
        dest.writeSerializable(bccAddress);
        dest.writeSerializable(attachFiles);
        dest.writeString(emailServerId);
        dest.writeInt(syncWithServerState);
        // checked and autoSaved travel in the parcel even though they never reach the table.
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(autoSaved ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the value is 0.
        return 0;
    }

    // Android looks up this field to rebuild an Email from a Parcel; createFromParcel hands off to
    // the Parcel constructor.
    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
