/*
 * Shows a list of emails for one account and one list type, and subclasses supply that type.
 * onCreateView binds the views, builds the adapter and then installs the load callbacks and the
 * scroll listener. onActivityCreated then gets the activity-scoped MainViewModel and the
 * fragment-scoped ListViewModel and observes them. Rows come from the list view model's emails
 * LiveData through onEmailListChanged. Network loads go through MailDataHelper, and their
 * callbacks save the results and stop the progress indicators. The selection map in the shared
 * MainViewModel is the main shared state. While that map is non-empty, list updates are held back,
 * and they are replayed once it empties.
 */
package com.pelverel.email2018.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.common.prefs.PreferenceStore;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.CollectionUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.common.EndlessScrollListener;
import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.ui.base.BaseRecyclerAdapter;
import com.pelverel.email2018.ui.customview.CustomRecyclerView;
import com.pelverel.email2018.ui.customview.CustomViewUtils;
import com.pelverel.email2018.ui.customview.HorizontalRefreshLayout;
import com.pelverel.email2018.ui.detail.MailDetailActivity;
import com.pelverel.email2018.ui.main.adapter.MailAdapter;
import com.pelverel.email2018.ui.main.customview.MainToolbar;
import com.pelverel.email2018.ui.main.actionmode.MailActionHelper;
import com.pelverel.email2018.ui.main.viewmodel.ListViewModel;
import com.pelverel.email2018.ui.main.viewmodel.MainViewModel;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class MailFragment extends Fragment implements MailAdapter.OnMailActionListener {
    protected SwipeRefreshLayout mSwipeRefresh;
    CustomRecyclerView recyclerView;
    HorizontalRefreshLayout horizontalRefreshView;
    protected MailAdapter adapter;
    public MainViewModel accountViewModel;
    private ListViewModel listViewModel;
    /**
     * Used for filter loads and load-more. It saves with the flag set to false, and an empty
     * result makes it pass the rows already in the adapter to MailListHelper.
     */
    public ResultCallback<List<Email>> listCallback;
    /**
     * Used only by syncEmails. It saves with the flag set to true and marks refreshPending, so the
     * next list change redraws every row.
     */
    private ResultCallback<List<Email>> refreshCallback;
    /**
     * While true, an empty list from the view model starts a sync. It becomes false after the
     * first list update is applied and true again on an account switch.
     */
    public boolean firstLoad = true;

    /**
     * Set when the filter changes and consumed by the next applied list update, so the new rows
     * appear scrolled to the top.
     */
    private boolean scrollToTopPending = false;
    private boolean refreshPending = false;
    private EndlessScrollListener scrollListener;
    Unbinder unbinder;

    /**
     * Passed to ListViewModel.Factory to pick which list this fragment shows.
     */
    protected abstract int getListType();

    /**
     * The layout must contain the three ids that MailFragment_ViewBinding requires.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_list_mail;
    }

    /**
     * Hook for subclasses that runs after the views and adapter exist and before the callbacks are
     * installed.
     */
    protected void onViewReady() {
    }

    /**
     * Casts getActivity() to MainActivity. Any other host type throws ClassCastException.
     */
    private MainToolbar getToolbar() {
        return ((MainActivity) getActivity()).toolBar;
    }

    private void markAdapterIdle() {
        // Skipped before the views are bound. The posted action reads the adapter field again when
        // it runs, so it updates whatever adapter is current then.
        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                BaseRecyclerAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.setIdleState();
                }
            });
        }
    }

    protected void markAdapterError() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                BaseRecyclerAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.setErrorState();
                }
            });
        }
    }

    private void markAdapterLoading() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                BaseRecyclerAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.setLoadingState();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("MailFragment onCreateView", this.getClass().getSimpleName());
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come before setupCallbacks, which casts the recycler's layout manager that initView
        // sets and uses the adapter.
        initView();
        onViewReady();
        setupCallbacks();
        return view;
    }

    protected void setupCallbacks() {
        listCallback = new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> emails) {
                markAdapterIdle();
                // Saved as a non-refresh load.
                MailDataHelper.saveEmails(getAccountEmail(), emails, false);
                onEmailsLoaded(emails);
                // An empty page means nothing new arrived, so the helper gets the adapter's
                // current rows instead.
                if (emails.isEmpty()) {
                    MailListHelper.update(adapter.getItems(), getAccountEmail());
                }
            }

            @Override
            public void onFailure(String error) {
                onListFailure(error);
            }
        };

        refreshCallback = new ResultCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> emails) {
                // Set before saving so that the list change caused by the save finds the flag
                // already set.
                refreshPending = true;
                MailDataHelper.saveEmails(getAccountEmail(), emails, true);
                onEmailsLoaded(emails);
            }

            @Override
            public void onFailure(String error) {
                onListFailure(error);
            }
        };

        // The swipe spinner is hidden at once and the horizontal bar shows progress instead. A
        // refresh while offline, or while an action view is showing, loads nothing.
        mSwipeRefresh.setOnRefreshListener(() -> {
            adapter.closeSwipe();
            mSwipeRefresh.setRefreshing(false);
            if (!Connectivity.isConnected()) {
                ToastUtils.showToast(R.string.msg_please_check_internet_connect);
                return;
            }

            if (CustomViewUtils.isShowing()) {
                MailActionHelper.dismiss();
                return;
            }
            // Show refresh layout
            showHorizontalRefresh();
            // ALL does a full reset and sync, while any other filter reloads only that filter
            // through listCallback.
            if (getFilterType() == FolderType.ALL) {
                MailDataHelper.reset();
                syncEmails(AccountManager.getCurrentAccount());
            } else {
                MailDataHelper.loadByFilter(getFilterType(), getAccountEmail(), listCallback);
            }
        });

        scrollListener = new EndlessScrollListener(((LinearLayoutManager) recyclerView.getLayoutManager())) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Short lists do not page: for example, with 10 items nothing loads, while with 12
                // or more loadMore runs.
                if (totalItemsCount >= 12) {
                    loadMore(page, totalItemsCount);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtained from getActivity(), not from this fragment, unlike listViewModel below. getAccountEmail
        // reads it, so it must be assigned before setupViewModels.
        accountViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        setupViewModels();
    }

    protected void setupViewModels() {
        // The factory is used only when this fragment has no ListViewModel yet, so the account
        // email and list type are fixed when the model is first created.
        ListViewModel.Factory factory = new ListViewModel.Factory(getActivity().getApplication(), getAccountEmail(), getListType());
        listViewModel = ViewModelProviders.of(this, factory).get(ListViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with a new view.
        listViewModel.getEmails().observe(getViewLifecycleOwner(), this::onEmailListChanged);
        accountViewModel.getAccountLiveData().observe(getViewLifecycleOwner(), account -> onAccountChanged(account));
        // LiveData calls this even when the same type is set again. For ALL it loads nothing here,
        // and an empty list on first load starts the sync instead.
        listViewModel.filterType.observe(getViewLifecycleOwner(), filterType -> {
            Logger2.log("MailFragment onChanged filterType", filterType);
            scrollToTopPending = true;
            MainToolbar toolbar = getToolbar();
            toolbar.setFilterType(filterType);
            if (filterType != FolderType.ALL) {
                showHorizontalRefresh();
                MailDataHelper.loadByFilter(filterType, getAccountEmail(), listCallback);
            }
            scrollToTop();
            if (adapter != null) {
                adapter.closeSwipeWithoutAnimation();
            }
        });
        accountViewModel.selectedEmails.observe(getViewLifecycleOwner(), this::onSelectedEmailsChanged);
    }

    /**
     * Compares against the email stored in the shared view model, so repeated calls for the same
     * account do nothing.
     */
    private void onAccountChanged(Account account) {
        Logger2.log("MailFragment onAccountChanged");
        if (AccountManager.isInvalid(account)) {
            Logger2.log("MailFragment onAccountChanged : invalid");
            // Clearing the stored email makes the next valid account count as new, even if it is
            // the same one.
            accountViewModel.currentAccountEmail = "";
        } else {
            if (!TextUtils.equals(accountViewModel.currentAccountEmail, account.getEmail())) {
                // Runs before the stored email is updated.
                onChangedToNewAccount(account);
                accountViewModel.currentAccountEmail = account.getEmail();
            }
        }
    }

    private void onChangedToNewAccount(Account account) {
        Logger2.log("MailFragment onChangedToNewAccount");
        adapter.closeSwipeWithoutAnimation();
        // Lets an empty list for the new account start a sync.
        this.firstLoad = true;
        applyFilter(FolderType.ALL);
    }

    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.OnMailActionListener actionListener) {
        return new MailAdapter(emails, actionListener);
    }

    /**
     * The adapter starts empty and the recycler shows its loading state until the first list
     * arrives.
     */
    protected void initView() {
        Logger2.log("MailFragment initView");
        adapter = createAdapter(new ArrayList<>(), this);
        this.adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scroll listener is created in setupCallbacks, after this listener is
                // installed, so a click before then does nothing.
                if (scrollListener == null) {
                    return;
                }
                // The scroll listener's current page is passed to loadMore as the page.
                int itemCount = MailFragment.this.scrollListener.getLayoutManager().getItemCount();
                int currentPage = MailFragment.this.scrollListener.getCurrentPage();
                // Uses the same 12-item threshold as the scroll listener.
                if (itemCount >= 12) {
                    loadMore(currentPage, itemCount);
                }
            }
        });

        CustomRecyclerView customRecyclerView = this.recyclerView;
        customRecyclerView.setAdapter(adapter);
        customRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        customRecyclerView.setState(CustomRecyclerView.State.LOADING);

        mSwipeRefresh.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);

        horizontalRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    @Override
    public void onMailClick(Email email) {
        Logger2.log("MailFragment onItemClick");
        // Clicks are ignored while the adapter has no rows.
        if (this.adapter == null || this.adapter.getItemCount() == 0) return;

        adapter.closeSwipeWithoutAnimation();
        // Emptying the selection also releases any list updates that were held back.
        clearSelection();
        openMailDetail(email);
    }

    @Override
    public void onMenuAction(int action, Email email) {
        // The helper receives copies of the email.
        List<Email> list = Collections.singletonList(email);
        MailActionHelper.performAction(getActivity(), getFragmentManager(), mSwipeRefresh, action, AppUtils.copyEmails(list),
                new MailActionHelper.ActionCallback() {
                    @Override
                    public void onCompleted(List<Email> list) {
                        // Takes the first returned email, so this expects a non-empty result list.
                        Email email = list.get(0);
                        if (Arrays.asList(3, 1).contains(action)) {
                            adapter.replaceItem(email);
                        }
                    }
                });
    }

    public void performBulkAction(int action) {
        // Reads the shared selection map directly, so it expects a map to be present rather than
        // null.
        HashMap<String, Email> selectedMails = accountViewModel.selectedEmails.getValue();
        List<Email> emailList = new ArrayList<>();
        emailList.addAll(selectedMails.values());
        MailActionHelper.performAction(getActivity(),
                getFragmentManager(),
                mSwipeRefresh,
                action,
                AppUtils.copyEmails(emailList),
                new MailActionHelper.ActionCallback() {
                    @Override
                    public void onCompleted(List<Email> list) {
                        ((MainActivity) getActivity()).finishActionMode();
                    }
                });
    }

    protected void clearSelection() {
        // Setting a new empty map notifies onSelectedEmailsChanged.
        accountViewModel.selectedEmails.setValue(new HashMap());
    }

    protected void openMailDetail(Email email) {
        Logger2.log("MailFragment", "showDetailMails 471: ");
        PreferenceStore.put(getActivity(), "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(getActivity(), MailDetailActivity.class);
        int position = AppUtils.indexOf(this.adapter, email);
        // The detail screen receives ids taken from the adapter at the clicked email's position,
        // along with the email's own id and folder.
        intent.putExtra("LIST_MAILS_ID", AppUtils.getMailIds(this.adapter, position));
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.emailId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        // Started from the activity, so the result goes to the activity's onActivityResult and not
        // to this fragment.
        getActivity().startActivityForResult(intent, 1002);
    }

    public MainViewModel getAccountViewModel() {
        return accountViewModel;
    }


    public FolderType getFilterType() {
        FolderType folderType = listViewModel.filterType.getValue();
        Logger2.log("MailFragment getFilterType", folderType);
        // Before any filter is set, the value is null and is treated as ALL.
        return folderType == null ? FolderType.ALL : folderType;
    }

    public String getAccountEmail() {
        // Reads the activity-scoped model, so it is only valid after onActivityCreated has
        // assigned accountViewModel.
        return getAccountViewModel().accountEmail.getValue();
    }

    public void showHorizontalRefresh() {
        Logger2.log("MailFragment showHorizontalRefreshView", this.horizontalRefreshView);
        if (this.horizontalRefreshView != null) {
            this.horizontalRefreshView.setVisibility(View.VISIBLE);
            this.horizontalRefreshView.setRefreshing(true);
        }
    }

    public void hideHorizontalRefresh() {
        if (this.horizontalRefreshView != null) {
            this.horizontalRefreshView.setVisibility(View.GONE);
            this.horizontalRefreshView.setRefreshing(false);
        }
    }

    /**
     * Stops both the swipe spinner and the horizontal bar, and each is skipped if it is absent.
     */
    public void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        hideHorizontalRefresh();
    }

    public void applyFilter(FolderType type) {
        // Triggers the filterType observer set up in setupViewModels.
        listViewModel.filterType.setValue(type);
    }

    protected void loadMore(int page, int totalItemsCount) {
        // Offline, both states are posted in order, so the error state is the one that remains.
        if (!Connectivity.isConnected()) {
            markAdapterLoading();
            markAdapterError();
        } else {
            markAdapterLoading();
            Logger2.log("MailFragment onLoadMore", page, totalItemsCount);
            // Round the offset down to a whole page of 15 emails.
            int offset = totalItemsCount - (totalItemsCount % 15);
            // For example, 37 items gives offset 37 - 7 = 30. The page number is only logged.
            MailDataHelper.loadMore(getAccountEmail(), offset,
                    getAccountViewModel().getAccountLiveData().getValue(), listCallback);
        }
    }

    /**
     * Ends loading in the recycler, puts the adapter in its error state and stops both indicators.
     */
    private void onListFailure(String error) {
        Logger2.log("MailFragment getListEmail onFailure",
                getAccountEmail(),
                error);
        if (recyclerView != null) recyclerView.stopLoading();
        markAdapterError();
        stopRefreshing();
    }

    private void onEmailsLoaded(List<Email> emails) {
        Logger2.log("MailFragment getListEmail onSuccess ",
                emails.size(),
                getAccountEmail());
        // An empty result stops the recycler's loading state.
        if (emails.isEmpty()) {
            if (this.recyclerView != null) this.recyclerView.stopLoading();
        }
        stopRefreshing();
    }

    private void handleMultiSelect(Email email) {
        Logger2.log("MailFragment handleSelectingMultiEmails");
        // Copies the adapter's selection into the shared model, and onSelectedEmailsChanged reacts
        // to it.
        accountViewModel.selectedEmails.setValue(adapter.getSelectedItems());
    }

    @Override
    public void onMailLongClick(Email email) {
        handleMultiSelect(email);
    }

    @Override
    public void onAvatarClick(Email email) {
        handleMultiSelect(email);
    }

    protected void onEmailListChanged(List<Email> emails) {
        if (emails == null) {
            Logger2.log("MailFragment onListEmailsChanged null");
            // A null list is shown as empty.
            emails = new ArrayList<>();
        } else
            Logger2.log("MailFragment onListEmailsChanged", emails.size());

        // Only update the list while no email is selected.
        if (CollectionUtils.isEmpty(accountViewModel.selectedEmails.getValue())) {
            // The adapter gets its own copy of the list.
            adapter.setItems(new ArrayList(emails));

            MailListHelper.update(emails, getAccountEmail());
            if (emails.isEmpty()) {
                // An empty list on the first load of this view or account starts a network sync.
                if (firstLoad) {
                    syncEmails(AccountManager.getCurrentAccount());
                }
            }

            firstLoad = false;
            if (scrollToTopPending) {
                scrollToTop();
                scrollToTopPending = false;
            }

            if (refreshPending) {
                // Consumes refreshPending, which refreshCallback set.
                adapter.notifyDataSetChanged();
                refreshPending = false;
            }
            Log.d("AppDebug", "Display" + emails.size());
        } else {
            Logger2.log("MailFragment onListEmailsChanged", "do not update list because of selecting mode");
        }
    }

    protected void onSelectedEmailsChanged(HashMap<String, Email> resultList) {
        Logger2.log("MailFragment onSelectedEmailsChange");
        // Nothing to do when there is neither a selection nor any rows.
        if (CollectionUtils.isEmpty(resultList) && CollectionUtils.isEmpty(adapter.getItems())) {
            return;
        }

        if (CollectionUtils.isEmpty(resultList)) {
            adapter.setSwipeEnabled(true);
            // The list updates held back while mails were selected show now.
            if (listViewModel != null) onEmailListChanged(listViewModel.getEmails().getValue());
            if (!CollectionUtils.isEmpty(adapter.getSelectedItems())) {
                adapter.clearSelection();
            }
            adapter.notifyDataSetChanged();
        } else if (resultList.size() == 1) {
            adapter.closeSwipeWithoutAnimation();
            adapter.setSwipeEnabled(false);
            // Redraws the rows 300 ms later through a Handler on the current thread's looper,
            // reading the adapter field at that time.
            new Handler().postDelayed(() -> {
                RecyclerView.Adapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }, 300L);
        }
    }

    public void resetRecyclerState() {
        if (this.recyclerView != null) this.recyclerView.resetState();
    }

    public void syncEmails(Account account) {
        Log.d("AppDebug", "begin syncEmails");
        // An invalid account starts no sync.
        if (AccountManager.isInvalid(account)) {
            return;
        }
        Logger2.log("MailFragment syncEmails", getAccountEmail());
        // Show loading layout
        if (adapter != null && adapter.getItemCount() == 0 && recyclerView != null) {
            recyclerView.setState(CustomRecyclerView.State.LOADING);
        } else {
            showHorizontalRefresh();
        }

        if (scrollListener != null) {
            // Restarts paging for the scroll listener, since the sync refills the list.
            scrollListener.resetState();
        }
        MailDataHelper.sync(getAccountEmail(),
                adapter.getItemCount(),
                account,
                refreshCallback);
    }

    protected void scrollToTop() {
        // Relies on the LinearLayoutManager set in initView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }
}
