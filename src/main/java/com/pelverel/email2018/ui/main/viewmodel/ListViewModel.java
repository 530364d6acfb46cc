/*
 * Combines the shared mail list from MailListController with a per-screen filter choice and
 * exposes the result as LiveData. A MediatorLiveData runs filter again whenever either the shared
 * list or filterType changes, so the screen gets a freshly filtered list without asking. Factory
 * carries the account address and list type into the constructor, because the ViewModel provider
 * builds instances itself.
 */
package com.pelverel.email2018.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.ui.main.MailListController;

import java.util.ArrayList;
import java.util.List;

/**
 * One list screen's view of the shared mail list: the mails that pass its filter.
 */
public class ListViewModel extends AndroidViewModel {
    /**
     * Starts at ALL, so until it changes the screen sees the shared list unfiltered.
     */
    public final MutableLiveData<FolderType> filterType = new MutableLiveData<>(FolderType.ALL);
    public final String accountEmail;
    public final int listType;
    private final MediatorLiveData<List<Email>> emails = new MediatorLiveData<>();

    public ListViewModel(@NonNull Application application, String accountEmail, int listType) {
        super(application);
        this.accountEmail = accountEmail;
        this.listType = listType;
        // Each source listener reads the other input's current value, so a change to either one
        // filters with the latest of both.
        emails.addSource(MailListController.getEmails(), list -> emails.setValue(filter(list, filterType.getValue())));
        emails.addSource(filterType, type -> emails.setValue(filter(MailListController.getEmails().getValue(), type)));
    }

    public LiveData<List<Email>> getEmails() {
        return emails;
    }

    /**
     * When no filtering applies it returns the input list itself, not a copy; otherwise it returns
     * a new list in the same order. For example, with UN_READ and three mails of which only the
     * second is unread, the result holds just that mail. A type other than the three handled here
     * matches nothing and gives an empty list.
     */
    static List<Email> filter(List<Email> list, FolderType type) {
        if (list == null || type == null || type == FolderType.ALL) {
            return list;
        }
        List<Email> result = new ArrayList<>();
        for (Email email : list) {
            if ((type == FolderType.UN_READ && email.isUnRead)
                    || (type == FolderType.FLAGGED && email.isFlagged)
                    || (type == FolderType.WITH_ATTACHMENTS && email.isContainAttachment)) {
                result.add(email);
            }
        }
        return result;
    }

    /**
     * Supplies the constructor arguments the default factory cannot pass; it builds a
     * ListViewModel whatever class is asked for, hence the unchecked cast.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;
        private final String accountEmail;
        private final int listType;

        public Factory(Application application, String accountEmail, int listType) {
            this.application = application;
            this.accountEmail = accountEmail;
            this.listType = listType;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ListViewModel(application, accountEmail, listType);
        }
    }
}
