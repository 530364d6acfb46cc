/*
 * Holds one account's address, sign-in data, display details and folder names. It derives a
 * display name, an avatar colour and a default folder from them. equals and hashCode rest on
 * accountEmail alone, so two objects with the same address count as the same account in sets and
 * list removals.
 */
package com.pelverel.email2018.model.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;

/**
 * A signed-in mail account; also the Room table Account (EmailDatabase_Impl holds its schema).
 * accountType 1 is a Google account, 4 one set up by hand.
 */
@Entity
public class Account {
    /**
     * Six fixed colours indexed by getAvatarColor. Changing their count or order changes the
     * colour every existing account shows.
     */
    private static final int[] AVATAR_COLORS = {
            0xFFD770AD, 0xFFE9573F, 0xFF8CC152, 0xFFF6BB42, 0xFF967ADC, 0xFF37BC9B
    };

    /**
     * The table's key. It starts as an empty string and must stay non-null, since equals, hashCode
     * and getAvatarColor call methods on it.
     */
    @PrimaryKey
    @NonNull
    public String accountEmail = "";
    public int accountType;
    public long signedInTime;
    public String fullName;
    public String firstName;
    public String lastName;
    public String thumbnailUrl;
    public String password;
    public String signature;
    public String folderNameInbox;
    public String folderNameSent;
    public String folderNameDraft;
    public String folderNameSpam;
    public String folderNameTrash;
    /** 1 to send with STARTTLS, 0 without. */
    public int isStartTls = 1;
    /** Every folder of the account, the standard ones included; stored as text. */
    public ArrayList<AccountEntry> listAnotherFolder;

    public static String getDefaultSignature(Context context) {
        // The text is built from the app_name string resource, so it follows the device's
        // language.
        return "Sent from " + context.getString(R.string.app_name);
    }

    public String getEmail() {
        return accountEmail;
    }

    public void setEmail(String email) {
        this.accountEmail = email;
    }

    public int getType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setName(String name) {
        this.fullName = name;
    }

    /** The full name when there is one, else the address. */
    public String getDisplayName() {
        return TextUtils.isEmpty(fullName) ? accountEmail : fullName;
    }

    public String getAvatarUrl() {
        return thumbnailUrl;
    }

    /** A colour picked by the address, so one account always gets the same one. */
    public int getAvatarColor() {
        // hashCode % 6 lies in -5..5, and abs maps it to 0..5. For example, a hash of -7 gives -1
        // and so index 1.
        return AVATAR_COLORS[Math.abs(accountEmail.hashCode() % AVATAR_COLORS.length)];
    }

    /** Where a draft goes when the account has no folder list. */
    public String getDefaultFolder() {
        return folderNameDraft;
    }

    /** The same account: the same address, the table's key (the drawer's sign-out removes by it). */
    @Override
    public boolean equals(Object other) {
        return other instanceof Account && accountEmail.equals(((Account) other).accountEmail);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares only accountEmail.
        return accountEmail.hashCode();
    }
}
