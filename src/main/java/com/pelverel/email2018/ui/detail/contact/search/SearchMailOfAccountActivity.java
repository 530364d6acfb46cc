/*
 * Hosts SearchMailOfAccountFragment in its container and stores, in the public account field, the
 * email address that DetailContactActivity sent under the search extra; the fragment is added
 * before that field is set.
 */
package com.pelverel.email2018.ui.detail.contact.search;

import android.os.Bundle;

import com.pelverel.email2018.ui.base.BaseActivity;
import com.mail.emailapp.easymail2018.R;

public class SearchMailOfAccountActivity extends BaseActivity {

	public String account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_mail_of_account);

		addFragment(R.id.fl_fragment_container, new SearchMailOfAccountFragment());

		account = getIntent().getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT");
	}
}
