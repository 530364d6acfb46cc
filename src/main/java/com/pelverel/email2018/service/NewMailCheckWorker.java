/*
 * Runs as a periodic WorkManager job that looks for new unread mail while the app is not in the
 * foreground and new-mail notifications are on. doWork calls checkForNewMail, which checks the
 * network and the current account, signs in when needed, fetches mails, keeps the unread ones,
 * compares them with the locally stored inbox and hands the new ones to handleNewMails. Each of
 * those steps ends in a callback, so doWork blocks on the checkDone latch, which every end path
 * counts down. scheduleMailChecks sets up the staggered periodic requests that start these runs.
 */
package com.pelverel.email2018.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.service.helper.EmailDiffUtils;
import com.pelverel.email2018.service.helper.NotificationHelper;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.Logger2;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewMailCheckWorker extends Worker {
    /**
     * Count of one, so the first countDown from any end path releases doWork: no network, an
     * invalid account, a failed sign-in, a failed fetch, or handleNewMails.
     */
    private final CountDownLatch checkDone = new CountDownLatch(1);

    public NewMailCheckWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * An empty list only ends the check. For new mails the steps are: save contacts, set the new-mail flag,
     * store the mails that have no body, then notify.
     */
    private void handleNewMails(List<Email> newMails, Account account) {
        if (!newMails.isEmpty()) {
            ContactLocalSource.getInstance().saveContacts(newMails);
            Paper.book().write("KEY_NEW_EMAIL_RECEIVED", true);
            storeEmails(newMails, account);
            NotificationHelper.showNewEmailNotification(BaseApplication.getAppContext(), newMails);

        }
        // Released last, after the notification is posted, so doWork does not return while the
        // new-mail work is still going on.
        checkDone.countDown();
        Logger2.log("handleNewMailsReceived checkNewMailFinishByAsyncTask");
    }

    @Override
    public Result doWork() {
        Logger2.log("NewMailCheckWorker doWork2");
        FirebaseCrashlytics.getInstance().recordException(new Throwable("NewMailCheckWorker doWork"));
        // checkForNewMail only starts asynchronous fetches; doWork waits until the check ends, at
        // most as long as WorkManager lets a work run.
        if (BaseApplication.isAppRunning) {
            Logger2.log("NewMailCheckWorker", "doWork: isAppRunning");
            // The check is skipped for this run only; returning success does not remove the
            // periodic request.
            return Result.success();
        }
        if (!AppUtils.isNotifyNewEmailEnabled()) {
            Logger2.log("NewMailCheckWorker", "doWork: isEnableNotifyNewEmail = false");
            return Result.success();
        }
        checkForNewMail();
        try {
            // The result of await is not checked: the run ends with success whether the latch was
            // released, the ten minutes ran out, or the wait was interrupted.
            checkDone.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger2.log("NewMailCheckWorker", "doWork: interrupted");
        }
        return Result.success();
    }

    /**
     * Enqueues ten unique periodic works named "work0" to "work9", each repeating every 20
     * minutes. Initial delays of i*2 minutes stagger them: "work3" first runs after 6 minutes,
     * "work9" after 18. With REPLACE, calling this again replaces each existing work of the same
     * name instead of adding more.
     */
    public static void scheduleMailChecks(Context context) {
        for (int i = 0; i < 10; i++) {
            PeriodicWorkRequest mailCheckWork = new PeriodicWorkRequest.Builder(NewMailCheckWorker.class, 20, TimeUnit.MINUTES)
                    .setInitialDelay((i*2), TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("work"+i
                    , ExistingPeriodicWorkPolicy.REPLACE, mailCheckWork);
        }
    }

    private void checkForNewMail() {
        Logger2.log("NewMailWatcherIntentService onHandleWork");

        // Checks run in order: network, then a valid current account, then sign-in. Each early
        // exit releases the latch itself, because no callback will follow.
        if (!Connectivity.isConnected()) {
            // fail by not internet
            Logger2.log("NewMailWatcherIntentService onHandleWork no internet");
            checkDone.countDown();
            return;
        }

        final Account account = AccountManager.getCurrentAccount();
        if (AccountManager.isInvalid(account)) {
            // check no account
            Logger2.log("NewMailWatcherIntentService invalid account");
            checkDone.countDown();
            return;
        }

        // When not signed in, the fetch waits for the sign-in and uses the Account that the
        // sign-in returns; a failed sign-in ends the check.
        if (MailRepository.getInstance().isSignedIn()) {
            fetchUnreadEmails(account);
        } else {
            Logger2.log("NewMailWatcherIntentService onHandleWork signin");
            AccountManager.signIn(account, new ResultCallback<Account>() {
                @Override
                public void onSuccess(Account result) {
                    fetchUnreadEmails(result);
                }

                @Override
                public void onFailure(String message) {
                    checkDone.countDown();
                }
            });
        }
    }

    private void fetchUnreadEmails(final Account currentAccount) {
        // Passes the account's address and the account itself. On success only the unread mails,
        // as picked by AppUtils.getUnreadEmails, go on to the comparison with stored mails; a
        // failed fetch ends the check without a notification.
        MailRepository.getInstance().fetchEmails(currentAccount.getEmail(), 0, 15, currentAccount, new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                Logger2.log("NewMailWatcherIntentService onSuccess", result.size());
                List<Email> unreadEmails = AppUtils.getUnreadEmails(result);
                checkForNewEmails(currentAccount, unreadEmails);
            }

            @Override
            public void onFailure(String error) {
                checkDone.countDown();
            }
        });
    }

    private void checkForNewEmails(Account account, List<Email> unreadMails) {
        Logger2.log("NewMailWatcherIntentService checkForNewEmails, unreadEmails: ", unreadMails.size());
        // Load the inbox mails stored locally.
        ContactLocalSource.getInstance().loadEmails(account.getEmail(), 1,
                emails -> {
                    // Keep only the mails that were not stored before.
                    List<Email> newMails = EmailDiffUtils.findNewEmails(unreadMails, emails);
                    handleNewMails(newMails, account);
                });
    }

    /**
     * Only mails whose body is null or empty by TextUtils.isEmpty are inserted, each with a null
     * callback. Example: of three new mails where one already has a body, two are inserted.
     */
    private void storeEmails(List<Email> newMails, Account currentAccount) {
        List<Email> mailsWithoutBody = new ArrayList<>();
        for (Email email : newMails) {
            if (TextUtils.isEmpty(email.body)) {
                mailsWithoutBody.add(email);
            }
        }

        for (Email email : mailsWithoutBody) {
            ContactLocalSource.getInstance().insertMail(email, null);
        }
    }
}
