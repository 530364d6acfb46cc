/*
 * Pairs a mail address with an optional shown name, and getDisplayName falls back to the address
 * whenever that name is null or empty.
 */
package com.pelverel.email2018.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

/** One address on a mail (to, cc, bcc or a contact), with the name shown for it. */
public class MailRecipient implements Serializable {
    private static final long serialVersionUID = 1L;

    public String address;
    public String name;

    /**
     * The name stays null here, so getDisplayName answers the address.
     */
    public MailRecipient(String address) {
        this.address = address;
    }

    public MailRecipient(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The name when there is one, else the address. */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? address : name;
    }
}
