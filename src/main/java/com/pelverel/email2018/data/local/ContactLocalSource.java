/*
 * Runs mail, account and contact database work off the main thread through one shared run helper,
 * which AccountManager also uses. A single-thread executor takes every task in submission order,
 * so a write queued before a read is visible to that read. Each result is then posted to its
 * callback on the main thread.
 */
package com.pelverel.email2018.data.local;

import android.text.TextUtils;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The stored mails and contacts. Each call runs on one database thread, in the order of the calls,
 * and answers on the main thread.
 */
public class ContactLocalSource {
    /**
     * Created once with the class and kept for the life of the process.
     */
    private static final Scheduler DATABASE_THREAD = Schedulers.from(Executors.newSingleThreadExecutor());

    private static ContactLocalSource instance;

    public final EmailDatabase database;

    private ContactLocalSource(EmailDatabase database) {
        this.database = database;
    }

    public static synchronized ContactLocalSource getInstance() {
        if (instance == null) {
            // Built on first use from EmailDatabase.getInstance. database is final, so every call
            // goes to that same database.
            instance = new ContactLocalSource(EmailDatabase.getInstance());
        }
        return instance;
    }

    public void insertMail(final Email email, Consumer<Boolean> callback) {
        run(() -> {
            database.getEmailDao().insert(email);
            return true;
        }, callback);
    }

    public void updateMail(final Email email, Consumer<Boolean> callback) {
        run(() -> {
            database.getEmailDao().update(email);
            return true;
        }, callback);
    }

    /**
     * Answers null when no mail has that id in that folder.
     */
    public void findMail(final String emailId, final String folderName, Consumer<Email> callback) {
        run(() -> database.getEmailDao().findById(emailId, folderName), callback);
    }

    /**
     * The stored mails of the account in its folders of the given type (1 inbox, 2 sent, ...).
     */
    public void loadEmails(final String accountEmail, final int type, Consumer<List<Email>> callback) {
        run(() -> database.getEmailDao().getByType(accountEmail, type), callback);
    }

    public void loadAccounts(Consumer<List<Account>> callback) {
        run(() -> database.getAccountDao().getAll(), callback);
    }

    /** Keeps the recipients as contacts. */
    public void insertContacts(final List<MailRecipient> contacts) {
        // There is no callback, so neither completion nor failure is reported to the caller.
        run(() -> {
            database.getContactDao().insertAll(contacts);
            return true;
        }, null);
    }

    public void loadContacts(Consumer<List<MailRecipient>> callback) {
        run(() -> database.getContactDao().getAll(), callback);
    }

    /**
     * Keeps the sender of each mail as a contact.
     */
    public void saveContacts(final List<Email> emails) {
        run(() -> {
            List<MailRecipient> contacts = new ArrayList<>();
            for (Email email : emails) {
                // Mails with no sender address are skipped. fromName may be null, and then it
                // replaces any stored name for that address.
                if (!TextUtils.isEmpty(email.fromAddress)) {
                    contacts.add(new MailRecipient(email.fromAddress, email.fromName));
                }
            }
            database.getContactDao().insertAll(contacts);
            return true;
        }, null);
    }

    static <T> void run(final Callable<T> task, final Consumer<T> callback) {
        DATABASE_THREAD.scheduleDirect(() -> {
            final T result;
            try {
                // This runs on the database thread. A failing task only prints its stack trace and
                // the callback is never called, so a caller waiting on it gets no answer at all.
                result = task.call();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A null callback makes the task fire-and-forget. Otherwise the result is delivered as
            // it is, including null from findMail.
            if (callback != null) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    try {
                        callback.accept(result);
                    } catch (Exception e) {
                        // A callback that throws is rethrown on the main thread, where nothing
                        // here catches it.
                        throw new RuntimeException(e);
                    }
                });
            }
        });
    }
}
