/*
 * Links AllAccountDialog's account list field and its add-account row to the inflated dialog
 * layout, and later undoes that link. The constructor looks up rv_accounts as a RecyclerView and
 * sends clicks on lnl_add_account through a debouncing listener to the dialog's onClick. unbind
 * clears the field and the click listener, and throws if it is called a second time.
 */
package com.pelverel.email2018.ui.customview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class AllAccountDialog_ViewBinding implements Unbinder {
    private AllAccountDialog target;

    private View viewAddAccount;

    public AllAccountDialog_ViewBinding(final AllAccountDialog target, View source) {
        this.target = target;

        View view;
        target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_accounts, "field 'rvAllAccounts'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.lnl_add_account, "method 'onClick'");
        // Kept only so unbind can remove its click listener.
        viewAddAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AllAccountDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllAccounts = null;

        viewAddAccount.setOnClickListener(null);
        viewAddAccount = null;
    }
}
