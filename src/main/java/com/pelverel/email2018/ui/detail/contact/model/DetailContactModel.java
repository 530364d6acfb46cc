/*
 * A null or empty name is replaced by the address, and the address is set unchanged as the
 * contact's email.
 */
package com.pelverel.email2018.ui.detail.contact.model;

import android.text.TextUtils;

import com.pelverel.email2018.model.entity.Account;

/**
 * Makes the contact shown by DetailContactActivity from a name and an address.
 */
public class DetailContactModel {
	public Account createContact(String name, String address) {
		Account contact = new Account();
		contact.setEmail(address);
		contact.setName(TextUtils.isEmpty(name) ? address : name);
		return contact;
	}
}
