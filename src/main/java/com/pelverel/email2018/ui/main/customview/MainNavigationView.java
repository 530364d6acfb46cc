/*
 * Fills MainActivity's navigation drawer with the signed-in account's name, email and avatar, plus
 * buttons for switching accounts, adding one, opening settings and signing out. The view fields
 * are assigned by MainNavigationView_ViewBinding, which also routes the button clicks to
 * onChangeAccount, onAddNewAccount, gotoSetting and onClickSignOut. setAccount refreshes the
 * header and keeps navItems in step with the folder views, which highlightFolder then scans.
 * Account switching and sign-out work on the account list held by activity.viewModel and through
 * AccountManager, then hand control back to MainActivity.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverel.email2018.common.prefs.PreferenceStore;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.customview.AllAccountDialog;
import com.pelverel.email2018.ui.customview.BaseCustomView;
import com.pelverel.email2018.ui.dialog.ConfirmDialogFragment;
import com.pelverel.email2018.ui.main.MainActivity;
import com.pelverel.email2018.ui.setting.SettingsActivity;
import com.pelverel.email2018.ui.signin.SignInHomeActivity;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer content: an account header, fixed menu items and a folder list rebuilt from
 * account.listAnotherFolder on every setAccount.
 */
public class MainNavigationView extends BaseCustomView {

    View imgBkgHeaderNav;
    CircleImageView imgProfile;
    ImageView imgProfileLetter;
    TextView tvFullName;
    TextView tvMailAddress;
    ImageButton btnAllAccountMail;
    ImageButton btnAddAccount;
    NavigationItem menuNavInbox;
    NavigationItem menuNavSent;
    NavigationItem menuNavDraft;
    NavigationItem menuNavTrash;
    NavigationItem menuNavSpam;
    LinearLayout llFolder;
    ImageButton btnSetting;

    /**
     * The last account passed to setAccount; it stays null until then, which makes
     * showAllAccountDialog do nothing.
     */
    private Account account;
    private final MainActivity activity;
    /**
     * Holds the folder items in the same order as llFolder's children; it is replaced on each
     * setAccount, so highlightFolder only sees the current items.
     */
    private ArrayList<NavigationItem> navItems = new ArrayList<>();

    public MainNavigationView(Context context) {
        super(context);
        // Because of this cast, the view can only be created with a MainActivity context; any
        // other context throws ClassCastException.
        activity = (MainActivity) context;
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_navigation_view;
    }

    @Override
    protected void onInitViews() {
    }

    private void closeDrawerLater() {
        // The Handler uses the calling thread's looper, so the drawer closes 300 ms later on that
        // thread, after the current callback has returned.
        new Handler().postDelayed(() -> activity.closeDrawer(), 300);
    }

    private void showAllAccountDialog() {
        if (account == null) {
            return;
        }
        // The arrow points up while the dialog is showing and is turned back down in onDismiss.
        btnAllAccountMail.setImageResource(R.drawable.arrow_up_white);
        final AllAccountDialog dialog = AllAccountDialog.newInstance(account.getEmail());
        dialog.setAccounts(getListAccounts());
        dialog.setListener(new AllAccountDialog.AllAccountDialogListener() {
            @Override
            public void onAddAccount() {
                // The unlocked flag is stored before sign-in is started, just as gotoSetting does
                // before opening settings.
                PreferenceStore.put(activity, "KEY_APP_IS_UNLOCKED", true);
                Intent intent = new Intent(activity, SignInHomeActivity.class);
                intent.putExtra("ADD_NEW_ACCOUNT", true);
                activity.startActivityForResult(intent, 1101);
            }

            @Override
            public void onAccountsEmpty() {
                activity.validateAndRestart();
            }

            @Override
            public void onAccountSelected(final Account newAccount) {
                activity.onNewAccountSignedIn();
            }

            @Override
            public void onCurrentAccountChanged(final Account newAccount) {
                closeDrawerLater();
            }

            @Override
            public void onDismiss() {
                btnAllAccountMail.setImageResource(R.drawable.arrow_down_white);
            }
        });
        ViewUtils.showDialog(activity, dialog, "AllAccountDialog");
    }

    /**
     * Runs from the sign-out confirmation. The successor is chosen before anything is removed, so
     * the indices still match: with accounts a, b, c and b current, c is chosen; with c current,
     * index 3 wraps to 0 and a is chosen. With a single account it picks itself, but the list is
     * then empty and validateAndRestart runs instead.
     */
    private void removeCurrentAccount() {
        List<Account> accounts = getListAccounts();
        String newEmail = "";
        // the account after the current one (wrapping around) becomes the new current account
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getEmail().equals(AccountManager.getCurrentEmail())) {
                int index = i + 1;
                if (index >= accounts.size()) {
                    index = 0;
                }
                newEmail = accounts.get(index).getEmail();
                break;
            }
        }
        // The account removed is the view model's current value; it is taken out of the local list
        // and out of AccountManager.
        Account currentAccount = activity.viewModel.getAccountLiveData().getValue();
        accounts.remove(currentAccount);
        AccountManager.removeAccount(currentAccount);
        if (!accounts.isEmpty()) {
            for (Account acc : accounts) {
                if (acc.getEmail().equals(newEmail)) {
                    // The success callback notifies the activity again, while the current account,
                    // the activity and the drawer are updated right away without waiting for it.
                    AccountManager.switchAccount(acc, new ResultCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            activity.onNewAccountSignedIn();
                        }
                    });
                    AccountManager.setCurrentAccount(acc);
                    activity.onAccountChanged(acc);
                    activity.closeDrawer();
                    break;
                }
            }
        } else {
            activity.validateAndRestart();
        }
    }

    public List<Account> getListAccounts() {
        // Returns the view model's current list value; LiveData gives null if no value has been
        // set.
        return activity.viewModel.accounts.getValue();
    }

    public void gotoSetting(View view) {
        PreferenceStore.put(activity, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    public void onAddNewAccount(View view) {
        Intent intent = new Intent(activity, SignInHomeActivity.class);
        intent.putExtra("ADD_NEW_ACCOUNT", true);
        activity.startActivityForResult(intent, 1101);
    }

    public void onChangeAccount(View view) {
        showAllAccountDialog();
    }

    public void onClickSignOut(View view) {
        ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance();
        // removeCurrentAccount runs only from the dialog's OK listener.
        confirmDialog.setOkListener(this::removeCurrentAccount);
        confirmDialog.show(activity.getSupportFragmentManager(), "");
    }

    public void setAccount(Account account) {
        // A null account is ignored, and the drawer keeps showing the previous account.
        if (account == null) {
            return;
        }
        this.account = account;
        tvFullName.setText(account.getFullName());
        // An empty full name hides the name line.
        tvFullName.setVisibility(StringUtils.isEmpty(account.getFullName()) ? GONE : VISIBLE);
        tvMailAddress.setText(account.getEmail());
        Drawable placeholder = ViewUtils.createAvatarPlaceholder(account.getAvatarColor());
        // With an avatar URL, the image is loaded into imgProfile over the colored placeholder;
        // without one, the letter view shows that placeholder instead.
        if (!StringUtils.isEmpty(account.getAvatarUrl())) {
            imgProfileLetter.setVisibility(View.GONE);
            ViewUtils.loadImage(activity, account.getAvatarUrl(), imgProfile, placeholder);
        } else {
            imgProfileLetter.setVisibility(View.VISIBLE);
            imgProfileLetter.setImageDrawable(placeholder);
        }
        // Old folder items are removed and navItems is replaced before rebuilding, so repeated
        // calls do not stack items.
        llFolder.removeAllViews();
        navItems = new ArrayList<>();
        if (account.listAnotherFolder != null && !account.listAnotherFolder.isEmpty()) {
            TypedValue outValue = new TypedValue();
            // The theme's selectableItemBackground is resolved once and reused as each item's
            // background for touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            // Every entry gets an item, including type 6 entries, which FolderSelector leaves out.
            for (AccountEntry accountEntry : account.listAnotherFolder) {
                NavigationItem navigationItem = new NavigationItem(getContext());
                navigationItem.setTitle(accountEntry.displayName);
                // folder types: 1 inbox, 2 sent, 3 spam, 4 draft, 5 trash
                if (accountEntry.type == 3) {
                    navigationItem.setNavIcon(R.drawable.svg_nav_spam);
                } else if (accountEntry.type == 2) {
                    navigationItem.setNavIcon(R.drawable.ic_nav_sent);
                } else if (accountEntry.type == 4) {
                    navigationItem.setNavIcon(R.drawable.svg_nav_draft);
                } else if (accountEntry.type == 5) {
                    navigationItem.setNavIcon(R.drawable.svg_nav_trash);
                } else if (accountEntry.type == 1) {
                    navigationItem.setNavIcon(R.drawable.svg_nav_inbox);
                } else {
                    navigationItem.setNavIcon(R.drawable.svg_folder);
                }
                navigationItem.setClickable(true);
                navigationItem.setBackgroundResource(outValue.resourceId);
                // The entry in the tag is read back by the click listener and by highlightFolder.
                navigationItem.setTag(accountEntry);
                navigationItem.setOnClickListener((View view) -> {
                    AccountEntry entry = (AccountEntry) view.getTag();
                    activity.switchMailFolder(entry);
                    closeDrawerLater();
                });
                navItems.add(navigationItem);
                llFolder.addView(navigationItem);
            }
        }
    }

    public void updateAccount(Account account) {
        // Delegates entirely to setAccount, so it also ignores null.
        this.setAccount(account);
    }

    /**
     * Selects each item whose entry name equals folderName exactly, case included, and deselects
     * any other selected item; a null folderName deselects all. An exception, such as from an item
     * without an AccountEntry tag, is logged and stops the loop, leaving the later items
     * unchanged.
     */
    public void highlightFolder(String folderName) {
        Logger2.log("highlightSelectedFolderItem", folderName);
        try {
            for (int i = 0; i < navItems.size(); i++) {
                NavigationItem navigationItem = navItems.get(i);
                AccountEntry entry = (AccountEntry) navigationItem.getTag();
                if (entry.name.equals(folderName)) {
                    navigationItem.setSelected(true);
                } else {
                    if (navigationItem.isSelected()) {
                        navigationItem.setSelected(false);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("highlightSelectedFolderItem", e.getMessage());
            e.printStackTrace();
        }
    }
}
