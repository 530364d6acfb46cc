/*
 * Recomputes the search results whenever the shared mail list or any search condition changes:
 * every LiveData source triggers update, which scans the whole shared list and posts a new result
 * list. A mail is kept only if it passes the folder, unread and flagged filters and the keyword
 * appears in the fields that searchType selects.
 */
package com.pelverel.email2018.ui.main.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.ui.main.MailListController;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's conditions and the listed mails that meet them. searchType: 0 all, 1 from,
 * 2 to, 3 subject. An empty keyword lists nothing.
 */
public class SearchViewModel extends ViewModel {
    public final MutableLiveData<String> keyword = new MutableLiveData<>("");
    public final MutableLiveData<Integer> searchType = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> unread = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> flagged = new MutableLiveData<>(false);
    public final MutableLiveData<String> folder = new MutableLiveData<>();
    public final MediatorLiveData<List<Email>> searchResults = new MediatorLiveData<>();

    public SearchViewModel() {
        searchResults.addSource(MailListController.getEmails(), v -> update());
        searchResults.addSource(keyword, v -> update());
        searchResults.addSource(searchType, v -> update());
        searchResults.addSource(unread, v -> update());
        searchResults.addSource(flagged, v -> update());
        searchResults.addSource(folder, v -> update());
    }

    private void update() {
        List<Email> result = new ArrayList<>();
        List<Email> all = MailListController.getEmails().getValue();
        // The keyword is trimmed and lower-cased once, and contains lower-cases each field, so
        // matching ignores case; for example " Bob " matches the sender name "BOB SMITH".
        String text = keyword.getValue() == null ? "" : keyword.getValue().trim().toLowerCase();
        if (all != null && !text.isEmpty()) {
            for (Email email : all) {
                // A null folder means any folder; the unread and flagged filters narrow the
                // results only when they are true.
                if ((folder.getValue() == null || folder.getValue().equals(email.folderName))
                        && (!unread.getValue() || email.isUnRead)
                        && (!flagged.getValue() || email.isFlagged)
                        && matches(email, text, searchType.getValue())) {
                    result.add(email);
                }
            }
        }
        // A new list is posted on every call, and it is empty when there is no keyword or no
        // shared list, so the previous result is always replaced.
        searchResults.setValue(result);
    }

    /**
     * All three field checks run before the switch, and type picks which one counts. Any type
     * outside 1 to 3 also searches the snippet, on top of sender, recipients and subject.
     */
    private static boolean matches(Email email, String text, int type) {
        boolean from = contains(email.fromAddress, text) || contains(email.fromName, text);
        boolean to = false;
        // A mail matches on recipients if any single To address or name contains the text.
        for (MailRecipient recipient : email.toAddress) {
            to |= contains(recipient.address, text) || contains(recipient.name, text);
        }
        boolean subject = contains(email.subject, text);
        switch (type) {
            case 1:
                return from;
            case 2:
                return to;
            case 3:
                return subject;
            default:
                return from || to || subject || contains(email.snippet, text);
        }
    }

    /**
     * A null field never matches.
     */
    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }
}
