/*
 * Runs one new-mail check on AsyncTask's background thread for the current account. It takes the
 * unread mails from a fetchEmailsNow call with 0 and 15, drops those already stored with type 1,
 * saves their contacts, stores the rest, then posts one notification for them. onPostExecute runs
 * on the main thread after every outcome, including an early return or a caught failure, and then
 * tells the callback that the check has ended.
 */
package com.pelverel.email2018.service.helper;

import android.os.AsyncTask;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.data.local.EmailDao;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.Logger2;

import java.util.List;

/**
 * One new-mail check for EmailJobService: the unread mails of the inbox's newest page that are not
 * stored yet are stored and notified. The callback runs when the check ends, whatever its outcome.
 */
public class MailCheckTask extends AsyncTask<Void, Void, Void> {

    public interface MailCheckCallback {
        void onMailCheckFinished();
    }

    private MailCheckCallback callback;

    public void setCallback(MailCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Account account = AccountManager.getCurrentAccount();
        // Returning early here still leads to onPostExecute, so the callback fires even when
        // nothing was checked.
        if (!Connectivity.isConnected() || AccountManager.isInvalid(account)) {
            return null;
        }
        try {
            List<Email> unread = AppUtils.getUnreadEmails(MailRepository.getInstance()
                    .fetchEmailsNow(account.getEmail(), 0, 15, account));
            EmailDao dao = ContactLocalSource.getInstance().database.getEmailDao();
            // Only mails stored with type 1 for this address count as known; the rest come back as
            // new.
            List<Email> newMails = EmailDiffUtils.findNewEmails(unread, dao.getByType(account.getEmail(), 1));
            if (!newMails.isEmpty()) {
                // Contacts are saved first, then each mail is inserted one by one, and the
                // notification comes last.
                ContactLocalSource.getInstance().saveContacts(newMails);
                for (Email email : newMails) {
                    dao.insert(email);
                }
                NotificationHelper.showNewEmailNotification(BaseApplication.getAppContext(), newMails);
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed, so mails inserted before it stay stored and
            // the callback still runs.
            Logger2.log("MailCheckTask", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback is optional; without one, the check just ends.
        if (callback != null) {
            callback.onMailCheckFinished();
        }
    }
}
