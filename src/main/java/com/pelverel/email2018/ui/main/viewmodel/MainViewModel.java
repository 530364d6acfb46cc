/*
 * Holds the main screen's shared state as LiveData and keeps MailListController pointed at the
 * current account and folder. The constructor registers one observer on both accountEmail and
 * folderLiveData, so a change to either opens the shared list again with the latest pair, and then
 * runs loadAccount to fill in the first values. onCleared removes those observers, which
 * observeForever would otherwise keep alive after the ViewModel is gone.
 */
package com.pelverel.email2018.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.ui.main.MailListController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MainActivity's state, shared by its fragments: the current account, all accounts, the folder
 * shown with its title and type, and the emails selected in the list.
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Account> account = new MutableLiveData<>();
    public final MutableLiveData<String> accountEmail = new MutableLiveData<>();
    /**
     * Starts as an empty list until ContactLocalSource delivers the stored accounts.
     */
    public final MutableLiveData<List<Account>> accounts = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<String> folderLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    /**
     * Starts as an empty map rather than null.
     */
    public final MutableLiveData<HashMap<String, Email>> selectedEmails = new MutableLiveData<>(new HashMap<>());
    /** Type of the folder shown, as AccountEntry.type; the list starts on the inbox. */
    public int folderType = 1;
    /** The address whose mails the list last switched to. */
    public String currentAccountEmail;

    // The shared list follows the account and folder shown.
    private final Observer<String> listFollower = value ->
            MailListController.open(accountEmail.getValue(), folderLiveData.getValue());

    /**
     * The observers are attached before loadAccount so that its first setValue calls already
     * trigger MailListController.open.
     */
    public MainViewModel() {
        accountEmail.observeForever(listFollower);
        folderLiveData.observeForever(listFollower);
        loadAccount();
    }

    public LiveData<Account> getAccountLiveData() {
        return account;
    }

    /**
     * Reads the current account and the stored accounts again, after a sign-in, switch or removal.
     */
    public void loadAccount() {
        Account current = AccountManager.getCurrentAccount();
        // A folder is chosen only while none is set; later calls, for example after an account
        // switch, keep the folder already shown. With folderType 1 this looks up the current
        // account's folder of type 1.
        if (folderLiveData.getValue() == null && current != null) {
            AccountEntry folder = AccountManager.findFolder(current, folderType);
            // Setting the folder fires listFollower, which opens the list with accountEmail as it
            // stood before this call.
            folderLiveData.setValue(folder == null ? null : folder.name);
            if (folder != null) titleLiveData.setValue(folder.title);
        }
        // The address is set after the folder, so the last open uses the new address and folder
        // together; a null account clears the address.
        accountEmail.setValue(current == null ? null : current.getEmail());
        account.setValue(current);
        // The accounts arrive through a callback and replace the whole list.
        ContactLocalSource.getInstance().loadAccounts(accounts::setValue);
    }

    @Override
    protected void onCleared() {
        accountEmail.removeObserver(listFollower);
        folderLiveData.removeObserver(listFollower);
    }
}
