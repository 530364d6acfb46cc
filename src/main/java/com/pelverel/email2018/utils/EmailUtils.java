/*
 * Derives display data from mail entities: the contact shown as a mail's sender, and the domain
 * part of an address.
 */
package com.pelverel.email2018.utils;

import android.text.TextUtils;

import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;

public class EmailUtils {

    /** The sender shown for a mail; the address stands in for a missing name. */
    public static MailRecipient getContact(Email email) {
        // An empty or null name falls back to the address; if the address is null too, the name
        // becomes "" so MailRecipient is never given a null name.
        String name = TextUtils.isEmpty(email.fromName) ? email.fromAddress : email.fromName;
        return new MailRecipient(email.fromAddress, name == null ? "" : name);
    }

    /** The part after the last "@", or "" when there is none. */
    public static String getDomain(String address) {
        if (address == null) {
            return "";
        }
        int at = address.lastIndexOf('@');
        return at < 0 ? "" : address.substring(at + 1).trim();
    }
}
