/*
 * Shows a search overlay over the folder list and reuses MailFragment's list, adapter, swipe
 * refresh and selection. SearchView events either update filter LiveData in a fragment-scoped
 * SearchViewModel (keyword, type, unread, flagged, folder) or start a server search through
 * MailListController. The results come back to listCallback, which stores them under the selected
 * folder. The folder name and type come from the activity's account view model, and
 * getAccountEmail returns that folder name.
 */
package com.pelverel.email2018.ui.main;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.ui.main.customview.SearchView;
import com.pelverel.email2018.ui.main.viewmodel.SearchViewModel;
import com.mail.emailapp.easymail2018.R;

import java.util.List;

public class SearchFragment extends MailFragment implements SearchView.SearchListener {
    public SearchView searchView;

    private SearchViewModel searchViewModel;

    /**
     * Empty text and a lost connection each show a toast and stop the search before it starts.
     * Otherwise the horizontal refresh starts, and listCallback stops it when the result arrives.
     */
    private void performSearch(String searchText, int type, boolean isUnread, boolean isFlagged, String folder) {
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.showToast(getString(R.string.plz_input_text_to_search));
            return;
        }
        if (!Connectivity.isConnected()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            return;
        }
        showHorizontalRefresh();
        MailListController.searchEmails(searchText, type, isUnread, isFlagged, folder, listCallback);
        searchView.hideSecondCondition();
        ViewUtils.hideKeyboard(getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        super.initView();
        markAdapterError();
    }

    @Override
    protected void setupViewModels() {
        // Keeps the SearchView's folder in step with the folder chosen in the main screen.
        getAccountViewModel().folderLiveData.observe(this, (folder) -> searchView.setFolder(folder));

        searchView.setFolder(getAccountEmail());

        // This view model is scoped to this fragment, so each new search overlay starts with fresh
        // filter state.
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        searchViewModel.folder.setValue(getAccountEmail());
        searchViewModel.searchResults.observe(this, this::onEmailListChanged);

        accountViewModel.selectedEmails.observe(this, this::onSelectedEmailsChanged);
    }

    /**
     * Requires the host to be MainActivity because of the cast. It always returns false.
     */
    public boolean refreshMailList() {
        ((MainActivity) getActivity()).refreshMailFragment();
        return false;
    }

    public void markAdapterError() {
        super.markAdapterError();
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onSearch(String searchText, int type, boolean isUnread, boolean isFlagged, String folder) {
        Logger2.log("SearchFragment onClickSearchIconFromKeyboard searchEmailsFromServer");
        performSearch(searchText, type, isUnread, isFlagged, folder);
    }

    @Override
    public void onSearchChanged(String keyword, int type, boolean isUnread, boolean isFlagged, String folder) {
        searchViewModel.keyword.setValue(keyword);
    }

    @Override
    public void onSearchClicked(String keyword, int type, boolean isUnread, boolean isFlagged, String folder) {
        performSearch(keyword, type, isUnread, isFlagged, folder);
    }

    @Override
    public String getAccountEmail() {
        // Returns the current folder name from the shared view model, and the initial folder and
        // the logs use that value.
        return getAccountViewModel().folderLiveData.getValue();
    }

    @Override
    protected int getListType() {
        return getAccountViewModel().folderType;
    }

    @Override
    protected void onViewReady() {
        // The search box is cleared each time the view is ready.
        firstLoad = false;
        searchView.setText("");
    }

    @Override
    protected void setupCallbacks() {
        searchView.setListener(this);
        // listCallback must exist before the first search, and setupCallbacks assigns it. A
        // failure stops the refresh even if the fragment is no longer added.
        listCallback = new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                // Results are stored only when isAdded() returns true, and only then is the refresh
                // stopped on success.
                if (isAdded()) {
                    Logger2.log("MailFragment getListMails onSuccess ", result.size(), getAccountEmail());
                    MailListController.setEmails(searchView.getFolder(), result, false);
                    stopRefreshing();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                Logger2.log("MailFragment getListMails onFailure", getAccountEmail(), error);
                stopRefreshing();
            }
        };
        // The swipe spinner is stopped at once because performSearch shows its own horizontal
        // refresh. With no connection, only the toast is shown.
        mSwipeRefresh.setOnRefreshListener(() -> {
            adapter.clearSelection();
            mSwipeRefresh.setRefreshing(false);
            searchView.hideSecondCondition();
            if (!Connectivity.isConnected()) {
                ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            } else {
                performSearch(searchView.getSearchString(), searchView.getSearchType(), searchView.isUnread(), searchView.isFlagged(), searchView.getFolder());
            }
        });
    }

    @Override
    public void onUnreadChanged(boolean isUnread) {
        // Each filter change clears the selection before the view model is updated, so no selected
        // email stays marked against rows the new filter may drop.
        clearSelection();
        searchViewModel.unread.setValue(isUnread);
    }

    @Override
    public void onClearRequested() {
        // Back goes through MainActivity.onBackPressed, which reloads the folder list and pops
        // this overlay.
        getActivity().onBackPressed();
        ViewUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onSearchTypeChanged(int searchType) {
        clearSelection();
        searchViewModel.searchType.setValue(searchType);
    }

    @Override
    public void onFolderChanged(String folder) {
        clearSelection();
        searchViewModel.folder.setValue(folder);
    }

    @Override
    public void onFlaggedChanged(boolean isFlagged) {
        clearSelection();
        searchViewModel.flagged.setValue(isFlagged);
    }

}
