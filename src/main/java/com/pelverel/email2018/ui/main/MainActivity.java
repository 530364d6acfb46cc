/*
 * Runs the main mail screen: a navigation drawer, a toolbar, a container fragment for the current
 * folder, a search overlay, a sending-progress strip and a bottom banner. In onCreate it binds the
 * views, gets the shared MainViewModel and observes its account, title, folder and selected-email
 * LiveData, so the toolbar, drawer and action mode follow the view model. Every full folder change
 * goes through switchMailFolder, which writes the folder name, title and type into the view model
 * and replaces the container with the fragment for that type. Sign-in and compose screens report
 * back through onActivityResult by request code. Send outcomes arrive as EventBus events, which
 * are received only between onStart and onStop.
 */
package com.pelverel.email2018.ui.main;

import com.pelverel.email2018.common.prefs.PreferenceStore;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.pelverel.email2018.Utils.Ad.AdManager;
import com.pelverel.email2018.Utils.Ad.BannerAdHelper;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.helper.AutoStartHelper;
import com.pelverel.email2018.utils.CollectionUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewAnimUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.service.NewMailCheckWorker;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.base.BaseRecyclerAdapter;
import com.pelverel.email2018.ui.base.MessageEvent;
import com.pelverel.email2018.ui.base.ScreenSource;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.main.actionmode.ActionModeCallback;
import com.pelverel.email2018.ui.main.actionmode.MailActionHelper;
import com.pelverel.email2018.ui.main.customview.FilterSelectDialogFragment;
import com.pelverel.email2018.ui.main.customview.MainNavigationView;
import com.pelverel.email2018.ui.main.customview.MainToolbar;
import com.pelverel.email2018.ui.main.folder.FolderListFragment1;
import com.pelverel.email2018.ui.main.folder.FolderListFragment2;
import com.pelverel.email2018.ui.main.folder.FolderListFragment3;
import com.pelverel.email2018.ui.main.folder.FolderListFragment4;
import com.pelverel.email2018.ui.main.folder.FolderListFragment5;
import com.pelverel.email2018.ui.main.folder.FolderListFragment6;
import com.pelverel.email2018.ui.main.folder.FolderListFragmentDefault;
import com.pelverel.email2018.ui.main.viewmodel.MainViewModel;
import com.pelverel.email2018.ui.signin.RequestRenewAuthenGmailActivity;
import com.pelverel.email2018.ui.signin.SignInHomeActivity;
import com.mail.emailapp.easymail2018.R;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Serves as the toolbar's listener for filter, search and remove-ads clicks, and as the
 * action-mode listener for bulk actions and the end of a selection.
 */
public class MainActivity extends BaseActivity implements MainToolbar.ToolbarListener, ActionModeCallback.ActionModeListener {


    /**
     * Static, so one value is shared by every instance; onCreate and onResume both reset it to
     * false.
     */
    public static boolean appUnlocked = false;
    /**
     * Non-null only while a selection action mode is open. startActionMode checks it so only one
     * mode is started, and finishActionMode and onDestroyActionMode set it back to null.
     */
    public ActionMode actionMode;
    public MainViewModel viewModel;
    /**
     * These package-private view fields are assigned by MainActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so no view may be used before that call.
     */
    MainToolbar toolBar;
    DrawerLayout drawerLayout;
    MainNavigationView navigationView;
    View llProgress;
    TextView tvState;
    private boolean showBannerOnResume;
    FrameLayout viewBannerAds;
    /**
     * Holds the delayed auto-start request from onCreate; onStop disposes it, so the request is
     * not made once the screen has stopped.
     */
    private Disposable autoStartTimer;
    private BroadcastReceiver broadcastReceiver;

    private Handler handler = new Handler();
    private Runnable runnableProcess = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Returns null when the container is empty or holds a fragment that is not a MailFragment.
     */
    private MailFragment getMailFragment() {
        Fragment frmContainer = getSupportFragmentManager().findFragmentById(R.id.frm_container);
        if (frmContainer instanceof MailFragment) {
            return (MailFragment) frmContainer;
        }
        return null;
    }

    /**
     * Looks only in fl_search_container, where onSearchClicked adds the search overlay, so it is
     * null while no search is open.
     */
    private SearchFragment getSearchFragment() {
        Fragment frmContainer = getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
        if (frmContainer != null) {
            if (frmContainer instanceof SearchFragment) {
                return (SearchFragment) frmContainer;
            }
        }
        return null;
    }

    /**
     * The toggle links the drawer to the toolbar's navigation button; syncState sets the indicator
     * to match whether the drawer is open or closed.
     */
    private void setupToolbar() {
        setSupportActionBar(toolBar.getToolBar());

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar.getToolBar(),
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    private void setupListeners() {
        toolBar.setToolBarListener(this);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerStateChanged(int state) {
                Logger2.log("MainActivity onDrawerStateChanged");
                // Any drawer state change (dragging, settling or idle) dismisses the mail action
                // popup, so it never stays on screen while the drawer moves.
                MailActionHelper.dismiss();
            }
        });
    }

    private void initViews() {
        setupToolbar();
        // The progress strip starts hidden; onActivityResult fades it in for a send, and
        // onMessageEvent and onAccountChanged fade it out.
        llProgress.setVisibility(View.GONE);
    }

    private void initEmpty() {
    }

    /**
     * Hides the bottom banner whenever an ACTION_HIDE_BANNER_ADS broadcast arrives. The null check
     * covers the case where the field was cleared by unbind. onDestroy unregisters it.
     */
    private void registerBannerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FrameLayout frameLayout = viewBannerAds;
                if (frameLayout != null) {
                    try {
                        frameLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("ACTION_HIDE_BANNER_ADS");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * All observers are tied to this activity's lifecycle, so LiveData delivers only while it is
     * started and removes them on destroy.
     */
    private void observeViewModel() {
        viewModel.getAccountLiveData().observe(this, this::onAccountChanged);
        viewModel.titleLiveData.observe(this, title -> toolBar.setTitle(title));
        viewModel.folderLiveData.observe(this, folder -> navigationView.highlightFolder(folder));
        // An empty selection ends the action mode, and a non-empty one starts it. startActionMode
        // ignores later calls while a mode is open, so adding or removing emails does not restart
        // it.
        viewModel.selectedEmails.observe(this, emails -> {
            if (CollectionUtils.isEmpty(emails)) {
                finishActionMode();
            } else {
                // The email passed on is the first in the map's value order; for a HashMap that is
                // not the order of selection.
                Email email = (Email) emails.values().toArray()[0];
                startActionMode(email);
            }
        });
    }

    /**
     * There are three outcomes. An invalid stored account sends the user to sign-in, and no
     * network only shows a toast. Otherwise the current account is signed in again; a refused
     * Google account is sent to renew its authorisation.
     */
    private void validateAccount() {
        Account account = AccountManager.getCurrentAccount();
        Logger2.log("MainActivity validateAccount", account);

        if (AccountManager.isInvalid(account)) {

            validateAndRestart();
        } else if (!Connectivity.isConnected()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
        } else {
            // On success the callback itself only logs. On failure the type checked is that of the
            // account captured above, not whichever account is current when the callback runs.
            AccountManager.signInWithCurrentAccount(new ResultCallback<Account>() {
                @Override
                public void onSuccess(Account result) {
                    Logger2.log("MainActivity signInWithCurrentAccount onSuccess");
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    Logger2.log("MainActivity signInWithCurrentAccount onFailure", error);
                    if (account.getType() == 1) {
                        openActivity(RequestRenewAuthenGmailActivity.class);
                    }
                }
            });
        }
    }

    private void handleAccountSwitch(Account newAccount) {
        loadFolderForAccount(newAccount);
    }

    /**
     * A folderType of 7 becomes a full switch to the new account's inbox: the entry has type 1, so
     * switchMailFolder sets folderType to 1 and shows FolderListFragment1. Any other type keeps
     * the current fragment and only rewrites folderLiveData with the name AccountManager resolves
     * from the account, the type and the previous folder name.
     */
    private void loadFolderForAccount(Account account) {
        int type = viewModel.folderType;
        if (type == 7) {
            String title = getString(R.string.inbox);
            switchMailFolder(new AccountEntry(title, null, account.getDisplayName(), null, null, 1));

        } else {
            viewModel.folderLiveData.setValue(AccountManager.resolveFolderName(account, type, viewModel.folderLiveData.getValue()));
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * mkdirs also creates missing parents and returns false, without throwing, when the directory
     * already exists; the result is ignored, so repeat calls do no harm.
     */
    public void ensureDirectories() {
        new File(FileUtils.getAppDirectory()).mkdirs();
    }

    /**
     * Reloading the account makes the account observer run onAccountChanged, which updates the
     * drawer and the folder.
     */
    public void onNewAccountSignedIn() {
        Logger2.log("MainActivity handleOnNewAccountSignedIn");
        viewModel.loadAccount();
        closeDrawer();
    }

    /**
     * The null check turns this into a no-op when no mode is open, so the selection observer can
     * call it on every empty value.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Called when the search overlay is popped. It reloads the list through MailListController and
     * resets the folder fragment's recycler state only when its adapter exists and holds no items.
     */
    public void refreshMailFragment() {
        MailListController.reload();
        MailFragment mailFragment = getMailFragment();
        if (mailFragment != null && mailFragment.adapter != null) {
            if (CollectionUtils.isEmpty(mailFragment.adapter.getItems())) {
                mailFragment.resetRecyclerState();
            }
        }
    }

    /**
     * Clears the list state and opens sign-in with request code 111. onActivityResult closes this
     * activity unless sign-in returns RESULT_OK.
     */
    public void validateAndRestart() {
        MailListController.reset();
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        openActivityForResult(SignInHomeActivity.class, 111);
    }

    /**
     * Invalid accounts are ignored here because validateAccount handles that path. The folder is
     * reloaded only when the email differs from viewModel.currentAccountEmail; this method does
     * not update that field itself.
     */
    public void onAccountChanged(Account account) {

        if (AccountManager.isInvalid(account)) {
            Logger2.log("MainActivity onAccountChanged : invalid");
            return;
        }

        Logger2.log("MainActivity onAccountChanged", account.getEmail());

        if (!TextUtils.equals(viewModel.currentAccountEmail, account.getEmail())) {
            handleAccountSwitch(account);
        }

        navigationView.setAccount(account);
        navigationView.highlightFolder(viewModel.folderLiveData.getValue());

        // The fade-out listener sets GONE when it ends. onActivityResult checks for GONE before
        // fading the strip back in.
        if (llProgress.getVisibility() == View.VISIBLE) {
            ViewAnimUtils.fadeOut(llProgress, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llProgress.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onRemoveAdsClicked() {
        // The flag makes a later onResume hide the banner once AppUtils.isAdFree() returns
        // true; the flag is cleared at that point.
        this.showBannerOnResume = true;
        openProApp();
    }

    /**
     * Request codes: 111 is sign-in from validateAndRestart, and a cancel there finishes the
     * activity. 1101 reloads the account only on RESULT_OK. 1001 is handled the same as 124, the
     * compose request from onClickComposeMail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    onNewAccountSignedIn();
                } else {
                    finish();
                }
                break;
            case 1101:
                if (resultCode == RESULT_OK) {
                    onNewAccountSignedIn();
                }
                break;

            case 1001:
            case 124:
                if (resultCode == RESULT_OK) {
                    tvState.setText(R.string.sending_email);
                    // Fades in only when the strip is hidden, so a second send while it is showing
                    // does not restart the animation.
                    if (llProgress.getVisibility() == View.GONE) {
                        ViewAnimUtils.fadeIn(llProgress);
                    }
                } else {
                    llProgress.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Order matters: an open drawer is closed first. With an empty back stack the activity
     * finishes. Otherwise the top entry is popped, which is the search overlay when one is open.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            SearchFragment searchFragment = getSearchFragment();
            // Reloads the folder list underneath before the search overlay is removed.
            if (searchFragment != null && searchFragment.isAdded()) {
                searchFragment.refreshMailList();
            }
            super.onBackPressed();
        }
    }

    /**
     * Request code 124 comes back through onActivityResult, where RESULT_OK shows the sending
     * strip.
     */
    public void onClickComposeMail(View view) {
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, ComposeMailActivity.class);
        intent.putExtra("TYPE_FROM", ScreenSource.LIST_MAIL.getValue());
        startActivityForResult(intent, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("MainActivity", "onCreate: ");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // When the activity is recreated, the fragment manager restores the container fragment
        // itself. Adding another here would stack a second list.
        if (savedInstanceState == null) {
            addFragment(R.id.frm_container, new FolderListFragment1());
        }

        // ViewModelProviders returns the same MainViewModel for this activity across configuration
        // changes, and fragments can share it.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        initViews();
        initEmpty();

        observeViewModel();
        validateAccount();
        setupListeners();
        NewMailCheckWorker.scheduleMailChecks(this);
        ensureDirectories();
        if (AutoStartHelper.shouldRequestAutoStart(this, true)) {
            logEvent("requestAutoStart");
            // Waits 7 seconds, then makes the auto-start request on the main thread; onStop
            // cancels it through autoStartTimer.
            autoStartTimer = Completable.complete()
                    .delay(7, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        AutoStartHelper.requestAutoStart(this);
                    })
                    .subscribe();
        }
        getIntent().getBooleanExtra("extra_start_from_mail_detail", false);
        appUnlocked = false;
        registerBannerReceiver();
    }

    @Override
    protected void onDestroy() {
        // The list state is reset and the banner receiver unregistered before super.onDestroy, and
        // the ad manager is destroyed after it.
        MailListController.reset();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        AdManager.getInstance().destroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views are changed directly. Only send-mail
     * events are handled: the result text shows for 500 ms, then the strip fades out and is set to
     * GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == ViewAnimUtils.SEND_MAIL_TYPE) {
            if (event.success) {
                tvState.setText(R.string.sent_mail);
            } else {
                tvState.setText(R.string.sent_mail_error);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimUtils.fadeOut(llProgress, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.log("MainActivity", "onNewIntent: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log("MainActivity", "onResume: ", appUnlocked);

        // A count of 0 clears the launcher icon badge on every resume.
        ShortcutBadger.applyCount(this, 0);
        // Runs only after a remove-ads click. showBannerOnResume stays true until isAdFree
        // returns true, so later resumes keep checking.
        if (showBannerOnResume && AppUtils.isAdFree()) {
            viewBannerAds.setVisibility(View.GONE);
            showBannerOnResume = false;
        }

        AppUtils.refreshAds(this, getSupportFragmentManager());
        appUnlocked = false;
        int visibility = viewBannerAds.getVisibility();
        // A banner that is already visible is not loaded again.
        if (visibility != View.VISIBLE) {
            BannerAdHelper.loadBanner(this, viewBannerAds);
        }
        // Sent on every resume, not only the first.
        sendBroadcast(new Intent("ACTION_FINISH_SPLASH_SCREEN"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop as a pair. EventBus throws if the same
        // subscriber is registered twice, and these calls never overlap.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (autoStartTimer != null) {
            autoStartTimer.dispose();
        }
    }

    @Override
    public void onFilterClicked() {
        MailFragment fragment = getMailFragment();
        // The dialog opens on the list's current filter type, and the chosen filter goes to that
        // same fragment instance through applyFilter.
        FilterSelectDialogFragment filterSelectDialogFragment = FilterSelectDialogFragment.newInstance(fragment.getFilterType(), "");
        filterSelectDialogFragment.setFilterListener(fragment::applyFilter);
        ViewUtils.showDialog(this, filterSelectDialogFragment, "FilterSelectDialogFragment");
    }

    @Override
    public void onSearchClicked() {
        MailFragment fragment = getMailFragment();
        BaseRecyclerAdapter adapter = fragment.adapter;
        // The list's selection is cleared before the search overlay covers it.
        adapter.clearSelection();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The four animations are enter, exit, pop-enter and pop-exit, so opening and closing the
        // search both fade.
        fragmentTransaction.setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out);

        SearchFragment searchFragment = new SearchFragment();
        // The overlay is added, not swapped in, in its own container, so the folder list stays
        // alive beneath it. The back-stack entry lets onBackPressed pop it.
        fragmentTransaction.add(R.id.fl_search_container, searchFragment);
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();

    }

    @Override
    public void onDestroyActionMode() {
        Logger2.log("MainActivity onDestroyActionMode");
        actionMode = null;

        // A new empty map is set only when the selection is not already empty, which avoids a
        // needless observer callback. With actionMode already null, that callback's
        // finishActionMode does nothing.
        if (!CollectionUtils.isEmpty(viewModel.selectedEmails.getValue())) {
            viewModel.selectedEmails.setValue(new HashMap<>());
        }
    }

    /**
     * Dismisses the action popup, writes the folder name, title and type to the view model, then
     * replaces the container. Types 1 to 6 each map to their own fragment and any other type, such
     * as 7, gets FolderListFragmentDefault.
     */
    public void switchMailFolder(AccountEntry accountEntry) {
        Logger2.log("MainActivity switchMailFolder", accountEntry.name);
        MailActionHelper.dismiss();

        Account account = viewModel.getAccountLiveData().getValue();

        viewModel.folderLiveData.setValue(accountEntry.name);
        viewModel.titleLiveData.setValue(accountEntry.title);

        int type = accountEntry.type;
        viewModel.folderType = type;

        MailFragment fragment;
        switch (type) {
            case 1:
                fragment = new FolderListFragment1();
                break;
            case 2:
                fragment = new FolderListFragment2();
                break;
            case 3:
                fragment = new FolderListFragment3();
                break;
            case 4:
                fragment = new FolderListFragment4();
                break;
            case 5:
                fragment = new FolderListFragment5();
                break;
            case 6:
                fragment = new FolderListFragment6();
                break;
            default:
                fragment = new FolderListFragmentDefault();
                break;
        }
        replaceFragment(R.id.frm_container, fragment);
    }

    @Override
    public void performBulkAction(int action) {
        // Forwards the bulk action to the folder list in the main container.
        getMailFragment().performBulkAction(action);
    }

    public void startActionMode(Email email) {
        if (actionMode == null) {
            // The callback gets this email's ids and account email plus this activity as its
            // listener.
            actionMode = startSupportActionMode(new ActionModeCallback(email.emailId, email.emailServerId, email.accountEmail, this));
        }
    }
}
