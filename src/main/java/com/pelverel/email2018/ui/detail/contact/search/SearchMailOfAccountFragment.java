/*
 * Takes the address from its SearchMailOfAccountActivity, runs a server search of the current
 * account's inbox across all fields, and lists the answer through a RecyclerView backed by the
 * emails list. Results are written to the local store before they are shown. showResult replaces
 * the list, hides the spinner and toggles the empty text. A tap builds the MailDetailActivity
 * intent from the list as currently shown.
 */
package com.pelverel.email2018.ui.detail.contact.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.ui.detail.MailDetailActivity;
import com.pelverel.email2018.ui.main.MailListController;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mails of the inbox that name the contact's address, found on the server. A tap opens one.
 */
public class SearchMailOfAccountFragment extends Fragment {
	/**
	 * Matches searchType 0 of MailListController.searchEmails, which searches every field.
	 */
	private static final int SEARCH_ALL = 0;

	/**
	 * The adapter reads this list directly; it changes only in showResult, which then calls
	 * notifyDataSetChanged.
	 */
	private final List<Email> emails = new ArrayList<>();
	private RecyclerView.Adapter<ResultHolder> adapter;
	private View progress;
	private TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_mail_of_account, container, false);
		progress = view.findViewById(R.id.progress_bar);
		tvEmpty = view.findViewById(R.id.tv_empty);
		RecyclerView rvMails = view.findViewById(R.id.rv_mails);
		rvMails.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new RecyclerView.Adapter<ResultHolder>() {
			@Override
			public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ResultHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_search_mail, parent, false));
			}

			@Override
			public void onBindViewHolder(ResultHolder holder, int position) {
				holder.bind(emails.get(position));
			}

			@Override
			public int getItemCount() {
				return emails.size();
			}
		};
		rvMails.setAdapter(adapter);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host must be SearchMailOfAccountActivity, or this cast throws.
		String address = ((SearchMailOfAccountActivity) getActivity()).account;
		// With no address there is nothing to search, so the empty text is shown at once.
		if (TextUtils.isEmpty(address)) {
			showResult(new ArrayList<>());
			return;
		}
		progress.setVisibility(View.VISIBLE);
		// The two false arguments leave the unread and flagged filters off.
		MailListController.searchEmails(address, SEARCH_ALL, false, false,
				AccountManager.getCurrentAccount().folderNameInbox, new ResultCallback<List<Email>>() {
					@Override
					public void onSuccess(List<Email> result) {
						// kept so that the detail screen finds them by id and folder
						for (Email email : result) {
							ContactLocalSource.getInstance().insertMail(email, null);
						}
						showResult(result);
					}

					@Override
					public void onFailure(String message) {
						// A failed search looks the same as one with no results.
						showResult(new ArrayList<>());
					}
				});
	}

	private void showResult(List<Email> result) {
		// The search answers asynchronously, and once the fragment is detached its views and
		// getString can no longer be used, so the result is dropped.
		if (!isAdded()) return;
		progress.setVisibility(View.GONE);
		emails.clear();
		emails.addAll(result);
		adapter.notifyDataSetChanged();
		tvEmpty.setVisibility(emails.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openMail(Email email) {
		ArrayList<String> ids = new ArrayList<>();
		// The ids of all shown results go along in list order, together with the tapped mail's id
		// and folder, so the detail screen can find it in the store and move among the results.
		for (Email e : emails) ids.add(e.emailId);
		Intent intent = new Intent(getActivity(), MailDetailActivity.class);
		intent.putExtra("LIST_MAILS_ID", ids);
		intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.emailId);
		intent.putExtra("pass_email_folder_name", email.folderName);
		startActivity(intent);
	}

	class ResultHolder extends RecyclerView.ViewHolder {
		final TextView tvFrom;
		final TextView tvSubject;
		final TextView tvDate;
		/**
		 * Set by bind and read by the click listener at click time, so a recycled holder opens the
		 * mail it now shows.
		 */
		Email email;

		ResultHolder(View view) {
			super(view);
			tvFrom = view.findViewById(R.id.tv_from);
			tvSubject = view.findViewById(R.id.tv_subject);
			tvDate = view.findViewById(R.id.tv_date);
			view.setOnClickListener(v -> openMail(email));
		}

		void bind(Email email) {
			this.email = email;
			// The sender name falls back to the address, and an empty subject shows the no-subject
			// text.
			tvFrom.setText(TextUtils.isEmpty(email.fromName) ? email.fromAddress : email.fromName);
			tvSubject.setText(TextUtils.isEmpty(email.subject) ? getString(R.string.msg_no_subject_mail) : email.subject);
			tvDate.setText(email.date);
		}
	}
}
