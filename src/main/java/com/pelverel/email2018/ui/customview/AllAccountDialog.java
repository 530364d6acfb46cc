/*
 * A dialog listing the stored accounts, from which the user switches the current account, removes
 * one after a confirmation, or asks to add one. The owner passes the current email through
 * newInstance and the list through setAccounts. bindViews hands that list to an AccountMailAdapter
 * with this dialog as its listener, and onResume sizes the window and refreshes the list height.
 * Picking another account makes it current, starts loading it, tells the listener and dismisses;
 * removing one also picks a replacement or reports that none remain. onDetach reports onDismiss
 * before dropping the listener.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.pelverel.email2018.utils.AppUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

public class AllAccountDialog extends BaseDialogFragment implements AccountMailAdapter.AccountMailAdapterListener {

    RecyclerView rvAllAccounts;

    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;

    private AccountMailAdapter adapter;
    private AllAccountDialogListener listener;
    private String currentEmail = "";
    /**
     * The adapter holds this same list object, so removals here show after notifyDataSetChanged.
     * setAccounts must run before onCreateView: bindViews passes the reference it holds then, and
     * a later setAccounts builds a new list the adapter never sees.
     */
    private ArrayList<Account> accountList;

    public static AllAccountDialog newInstance(String currentEmail) {
        Bundle args = new Bundle();
        args.putString("CURRENT_EMAIL_ACCOUNT", currentEmail);
        AllAccountDialog fragment = new AllAccountDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AllAccountDialogListener)
            listener = (AllAccountDialogListener) context;
    }

    public void setListener(AllAccountDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every detach reports onDismiss once before the listener is cleared, whatever closed the
        // dialog.
        if (listener != null)
            listener.onDismiss();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // currentEmail keeps its empty default only when there are no arguments; otherwise it
        // takes the stored string.
        if (getArguments() != null) {
            currentEmail = getArguments().getString("CURRENT_EMAIL_ACCOUNT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null activity or window raises NullPointerException, which is logged, and refresh is
        // then skipped.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The window wraps its content, so the list height set by refresh decides how tall the
            // dialog is.
            requireDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            refresh();
        } catch (NullPointerException e) {
            Log.d("AllAccountDialog", "onResume NullPointerException");
        }
    }

    /**
     * The binding class wires this to the add-account row.
     */
    void onClick(View v) {
        if (v.getId() == R.id.lnl_add_account) {
            if (listener != null) {
                listener.onAddAccount();
                // dismiss runs only when a listener is set.
                dismiss();
            }
        }
    }

    public void refresh() {
        reloadAccounts();
    }

    public void reloadAccounts() {
        // adapter is created in bindViews, so this must run after onCreateView.
        adapter.notifyDataSetChanged();
        updateListHeight();
    }

    // Caps the list height once there are more than three accounts
    private void updateListHeight() {
        ViewGroup.LayoutParams lp = rvAllAccounts.getLayoutParams();
        // With 3 rows or fewer the list wraps its content; with 4 or more it takes the fixed
        // max_height_rv_account_dialog height.
        if (adapter == null || adapter.getItemCount() <= 3) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = (int) getResources().getDimension(R.dimen.max_height_rv_account_dialog);
        }
        rvAllAccounts.setLayoutParams(lp);
    }

    @Override
    public void onAccountClick(Account account) {
        // Choosing the account already in use only calls dismiss, with no reload and no listener calls.
        if (currentEmail.equals(account.getEmail())) {
            dismiss();
            return;
        }

        // The progress dialog is hidden only in onSuccess.
        AppUtils.showProgressDialog(getContext(), getString(R.string.status_please_waiting));
        // The steps below run without waiting for this callback. It may answer after the dismiss
        // below has detached the dialog and cleared listener, so it keeps its own reference.
        final AllAccountDialogListener accountListener = listener;
        AccountManager.loadAccount(account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account result) {
                AppUtils.hideProgressDialog();
                if (accountListener != null) {
                    accountListener.onAccountSelected(result);
                }
            }
        });

        // The account becomes current at once, before the load callback answers.
        AccountManager.setCurrentAccount(account);

        if (listener != null) {
            listener.onCurrentAccountChanged(account);
        }

        // dismiss leads to onDetach, which also sends onDismiss to the listener.
        dismiss();
    }

    @Override
    public void onRemoveClick(final int position) {
        // setCancelable(false) below means only the two buttons close this confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), R.style.AlertDialogDanger)
        );
        builder.setTitle(getString(R.string.title_warning));
        builder.setMessage(getString(R.string.msg_delete_this_account));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Removing from storage and then from the list the adapter shows keeps position
                // pointing at the same account in both.
                AccountManager.removeAccount(accountList.get(position));
                accountList.remove(position);

                if (listener != null) {
                    // With accounts A, B and C, removing B at 1 switches to C, now at 1; removing
                    // C at 2 leaves two items, so position 2 is out of range and A is chosen.
                    if (accountList.isEmpty()) {
                        listener.onAccountsEmpty();
                    } else {
                        // Switch to the account now at the removed position, or the first one
                        Account account = position < accountList.size()
                                ? accountList.get(position) : accountList.get(0);

                        // The load answers after the dismiss below has cleared listener.
                        final AllAccountDialogListener accountListener = listener;
                        AccountManager.loadAccount(account, new ResultCallback<Account>() {
                            @Override
                            public void onSuccess(Account result) {
                                // accountListener is not null here, since this branch runs only
                                // when listener was set.
                                accountListener.onAccountSelected(result);
                            }
                        });

                        AccountManager.setCurrentAccount(account);

                        listener.onCurrentAccountChanged(account);
                    }
                }

                adapter.notifyDataSetChanged();
                dismiss();
            }
        });

        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content view is set, which happens after
        // onCreateView returns.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Closing by an outside tap still runs onDetach and its onDismiss call.
        requireDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.all_account_dialog, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getContext());
        rvAllAccounts.setLayoutManager(layoutManager);

        // accountList is passed by reference, so setAccounts must already have filled it.
        adapter = new AccountMailAdapter(getContext(), accountList);
        adapter.setListener(this);
        rvAllAccounts.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in bindViews; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public interface AllAccountDialogListener {
        void onAccountSelected(Account account);

        void onAddAccount();

        void onCurrentAccountChanged(Account account);

        void onAccountsEmpty();

        void onDismiss();
    }

    /**
     * The given list is copied, so later changes to the caller's list do not reach the dialog.
     */
    public void setAccounts(List<Account> accounts) {
        accountList = new ArrayList<>();
        accountList.addAll(accounts);
    }
}
