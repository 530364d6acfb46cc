/*
 * DetailContactPresenter calls showContact once it has built the contact from the intent.
 */
package com.pelverel.email2018.ui.detail.contact.view;

import com.pelverel.email2018.model.entity.Account;

public interface DetailContactView {
	void showContact(Account account);
}
