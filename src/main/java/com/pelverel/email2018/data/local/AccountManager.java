/*
 * Tracks the current account and reaches the stored ones. The current account lives in a static
 * field mirrored into the Paper book and is loaded back lazily through AppUtils.loadObject. Every
 * change goes through setCachedAccount, so the public folders list always follows the current
 * account. Database work is queued on ContactLocalSource's single database thread, so saves,
 * deletes and loads run in the order they were called, and results arrive on the main thread.
 * Sign-in itself is passed on to MailRepository.
 */
package com.pelverel.email2018.data.local;

import android.text.TextUtils;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

/**
 * The signed-in accounts and the current one. The current account is kept in memory and in the
 * Paper book, so it is there again after a restart; the accounts themselves are rows of the
 * Account table.
 */
public class AccountManager {
    /** The key AppUtils.loadObject(Account.class) reads. */
    static final String KEY_CURRENT_ACCOUNT = Account.class.getSimpleName();

    private static final AccountManager instance = new AccountManager();

    /**
     * Guarded by the class lock that the synchronized static methods take.
     */
    private static Account currentAccount;

    /** The folders of the current account; empty when there is none. */
    public List<AccountEntry> folders = new ArrayList<>();

    public static AccountManager getInstance() {
        return instance;
    }

    public String getCurrentAddress() {
        return getCurrentEmail();
    }

    public String getCurrentName() {
        Account account = getCurrentAccount();
        return account == null ? "" : account.getDisplayName();
    }

    public static synchronized Account getCurrentAccount() {
        if (currentAccount == null) {
            // When nothing is stored, currentAccount stays null and the next call tries the lookup
            // again.
            setCachedAccount(AppUtils.loadObject(Account.class));
        }
        return currentAccount;
    }

    /** Makes the account current for this run only. */
    public static synchronized void setCachedAccount(Account account) {
        currentAccount = account;
        List<AccountEntry> folders = account == null ? null : account.listAnotherFolder;
        // The list is the account's own listAnotherFolder, not a copy, so changes to either show
        // in both. A missing account or a missing list gives a new empty list.
        instance.folders = folders == null ? new ArrayList<AccountEntry>() : folders;
    }

    public static synchronized void setCurrentAccount(Account account) {
        if (account == null) {
            clearCurrentAccount();
            return;
        }
        setCachedAccount(account);
        // Writing under KEY_CURRENT_ACCOUNT is what lets getCurrentAccount find this account again
        // after a restart.
        Paper.book().write(KEY_CURRENT_ACCOUNT, account);
    }

    public static synchronized void clearCurrentAccount() {
        setCachedAccount(null);
        Paper.book().delete(KEY_CURRENT_ACCOUNT);
    }

    /**
     * Makes the stored account that was current before the restart current again, or the first
     * stored one when that is gone; answers null when no account is stored.
     */
    public static void loadCurrentAccount(final ResultCallback<Account> callback) {
        // Read on the calling thread before queuing, so the address is the one current at the time
        // of the call.
        final String id = getCurrentAccountId();
        ContactLocalSource.run(() -> {
            AccountDao dao = ContactLocalSource.getInstance().database.getAccountDao();
            Account account = TextUtils.isEmpty(id) ? null : dao.findById(id);
            // If no address was saved, or no row has it, this falls back to getAll's first row,
            // the earliest sign-in. With no rows at all, the current account is cleared and the
            // callback gets null.
            if (account == null) {
                List<Account> accounts = dao.getAll();
                account = accounts.isEmpty() ? null : accounts.get(0);
            }
            setCurrentAccount(account);
            return account;
        }, callback::onSuccess);
    }

    /** The stored copy of the account, or the account itself when it is not stored. */
    public static void loadAccount(final Account account, final ResultCallback<Account> callback) {
        ContactLocalSource.run(() -> {
            Account stored = ContactLocalSource.getInstance().database.getAccountDao().findById(account.getEmail());
            // The lookup is by address, so the answer may hold stored fields, such as the
            // signature or folders, that the passed object lacks.
            return stored == null ? account : stored;
        }, callback::onSuccess);
    }

    public static String getCurrentAccountId() {
        return getCurrentEmail();
    }

    public static String getCurrentEmail() {
        Account account = getCurrentAccount();
        // Gives "" rather than null when there is no account, so saveAccount and removeAccount can
        // compare with equals.
        return account == null ? "" : account.getEmail();
    }

    public static boolean isValid(Account account) {
        return account != null && !TextUtils.isEmpty(account.getEmail());
    }

    public static boolean isInvalid(Account account) {
        return !isValid(account);
    }

    /**
     * Stores the account; when it is the current one, the current copy is replaced too.
     */
    public static void saveAccount(final Account account) {
        // The in-memory and book copies change at once. The row insert follows later on the
        // database thread, and its outcome is not reported back.
        if (account.getEmail().equals(getCurrentEmail())) {
            setCurrentAccount(account);
        }
        ContactLocalSource.run(() -> {
            ContactLocalSource.getInstance().database.getAccountDao().insert(account);
            return true;
        }, null);
    }

    /**
     * Deletes the stored account; when it is the current one, there is no current account
     * afterwards.
     */
    public static void removeAccount(final Account account) {
        // The current account is cleared before the row is deleted and the book key is removed, so
        // getCurrentAccount does not load it back.
        if (account.getEmail().equals(getCurrentEmail())) {
            clearCurrentAccount();
        }
        ContactLocalSource.run(() -> {
            ContactLocalSource.getInstance().database.getAccountDao().delete(account);
            return true;
        }, null);
    }

    public static void switchAccount(Account account, ResultCallback<Account> callback) {
        signIn(account, callback);
    }

    public static void signIn(Account account, ResultCallback<Account> callback) {
        MailRepository.getInstance().signIn(account, callback);
    }

    public static void signInWithCurrentAccount(ResultCallback<Account> callback) {
        // With no current account, this passes null on to MailRepository.signIn.
        signIn(getCurrentAccount(), callback);
    }

    /**
     * Signs in with the given servers; the account becomes the current one on success.
     */
    public static void signInManual(Account account, String imapHost, String imapPort, String smtpHost,
                                    String smtpPort, boolean ssl, boolean startTls,
                                    final ResultCallback<Account> callback) {
        MailRepository.getInstance().signInManual(account, imapHost, imapPort, smtpHost, smtpPort, ssl, startTls,
                new ResultCallback<Account>() {
                    @Override
                    public void onSuccess(Account result) {
                        // The account becomes current before the caller hears of success, so
                        // getCurrentAccount inside onSuccess already returns it.
                        setCurrentAccount(result);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }

    /** The current account's signature; "" when it has none. */
    public static String getSignature() {
        Account account = getCurrentAccount();
        return account == null || account.signature == null ? "" : account.signature;
    }

    public static void saveSignature(String signature) {
        Account account = getCurrentAccount();
        account.signature = signature;
        saveAccount(account);
    }

    /**
     * The name of the account's folder of the given type (1 inbox, 2 sent, 3 spam, 4 drafts,
     * 5 trash), or fallback when the account has none.
     */
    public static String resolveFolderName(Account account, int type, String fallback) {
        AccountEntry entry = findFolder(account, type);
        // For example, with folders of types 1 and 2 and type 5 asked for, the fallback comes
        // back. With two type-1 folders, the first one's name wins.
        return entry == null ? fallback : entry.name;
    }

    /** The account's first folder of that type, or null when it has none. */
    public static AccountEntry findFolder(Account account, int type) {
        if (account != null && account.listAnotherFolder != null) {
            for (AccountEntry entry : account.listAnotherFolder) {
                if (entry.type == type) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The type of the current account's folder with that name, or 0 when there is none. */
    public static int getFolderType(String folderName) {
        for (AccountEntry entry : getInstance().folders) {
            // TextUtils.equals treats two nulls as equal, so a null folderName matches the first
            // entry whose name is null.
            if (TextUtils.equals(entry.name, folderName)) {
                return entry.type;
            }
        }
        return 0;
    }
}
