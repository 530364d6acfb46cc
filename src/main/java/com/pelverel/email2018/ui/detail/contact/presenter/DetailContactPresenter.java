/*
 * The activity attaches its view, passes its intent to handleIntent, and detaches the view when it
 * goes away. A contact is shown only while a view is attached and the address extra is set. The
 * name extra may be missing, because the model then uses the address.
 */
package com.pelverel.email2018.ui.detail.contact.presenter;

import android.content.Intent;

import com.pelverel.email2018.ui.detail.contact.model.DetailContactModel;
import com.pelverel.email2018.ui.detail.contact.view.DetailContactView;

/**
 * Reads the contact that the mail header passed on and shows it.
 */
public class DetailContactPresenter {
	public static final String EXTRA_NAME = "EXTRA_CONTACT_NAME";
	public static final String EXTRA_ADDRESS = "EXTRA_CONTACT_ADDRESS";

	private final DetailContactModel model;
	private DetailContactView view;

	public DetailContactPresenter(DetailContactModel model) {
		this.model = model;
	}

	public void attachView(DetailContactView view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}

	public void handleIntent(Intent intent) {
		String address = intent.getStringExtra(EXTRA_ADDRESS);
		if (view != null && address != null) {
			view.showContact(model.createContact(intent.getStringExtra(EXTRA_NAME), address));
		}
	}
}
