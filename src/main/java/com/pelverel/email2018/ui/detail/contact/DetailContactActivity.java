/*
 * Shows one contact's name, letter avatar and email address, and from there opens either a mail
 * search for that address or a new message to it. onCreate inflates the layout, binds the views,
 * builds the model and presenter, and then hands the launching intent to the presenter, which
 * reports back through showContact. The contact that showContact keeps is what both click actions
 * read, so those actions depend on it having been delivered first.
 */
package com.pelverel.email2018.ui.detail.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.pelverel.email2018.common.prefs.PreferenceStore;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.detail.contact.model.DetailContactModel;
import com.pelverel.email2018.ui.detail.contact.presenter.DetailContactPresenter;
import com.pelverel.email2018.ui.detail.contact.search.SearchMailOfAccountActivity;
import com.pelverel.email2018.ui.detail.contact.view.DetailContactView;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

public class DetailContactActivity extends BaseActivity implements DetailContactView {
	Toolbar mToolbar;
	ImageView imvThumbnail;

	TextView tvDisplayName;
	TextView tvAddressMail;

	FrameLayout viewBannerAds;

	private Account contact;

	private DetailContactPresenter presenter;
	private DetailContactModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_contact);

		// Views must be bound before the presenter runs, because handleIntent may lead to
		// showContact, which writes into them.
		initViews();
		initPresenter();

		presenter.handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching drops the presenter's link to this view, which was set up in initPresenter.
		presenter.detachView();
	}

	private void initViews(){
		// ButterKnife.bind fills the view fields and click handlers through
		// DetailContactActivity_ViewBinding, so mToolbar is null before this call.
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);

		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

		// getSupportActionBar is non-null here only because setSupportActionBar ran just above.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailContactActivity.this.onBackPressed();
			}
		});


	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		model = new DetailContactModel();
		presenter = new DetailContactPresenter(model);
		presenter.attachView(this);
	}

	@Override
	public void showContact(Account account) {
		contact = account;

		tvDisplayName.setText(account.getDisplayName());
		ViewUtils.setLetterAvatar(imvThumbnail, account.getDisplayName());

		tvAddressMail.setText(account.getEmail());

	}

	/**
	 * Reached through the click listeners in DetailContactActivity_ViewBinding, and the thumbnail
	 * and the address share the compose action. Both branches read contact, so they rely on
	 * showContact having run.
	 */
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_search:
				PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
				Intent intent = new Intent(this, SearchMailOfAccountActivity.class);
				intent.putExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT", contact.getEmail());
				startActivity(intent);
				break;
			case R.id.imv_thumbnail:
			case R.id.tv_address_mail:
				PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
				ComposeMailActivity.startCompose(this, new MailRecipient(contact.getEmail(), contact.getDisplayName()));
				break;
		}
	}
}
