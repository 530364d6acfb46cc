/*
 * Links an AccountMailAdapter.MyViewHolder to the views of one inflated account row and later
 * removes that link. The constructor fills the holder's text, avatar and container fields by id,
 * failing if a view is missing or of the wrong type. Clicks on the card and on the remove button
 * each go through a debouncing listener to the holder's onClick, which tells them apart by view
 * id. unbind nulls those fields, detaches both click listeners and can run only once per instance.
 */
package com.pelverel.email2018.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountMailAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AccountMailAdapter.MyViewHolder target;

    private View viewContainer;
    private View viewRemove;

    public AccountMailAdapter$MyViewHolder_ViewBinding(final AccountMailAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        // rlt_container is looked up only as a plain View and is what the adapter colours; the
        // card that takes clicks is the separate cv_container.
        target.rltContainer = Utils.findRequiredView(source, R.id.rlt_container, "field 'rltContainer'");
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
        target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAddress'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
        target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        // Both clickable views are kept only so unbind can remove their click listeners.
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClick'");
        viewRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountMailAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated call fail at the check above.
        this.target = null;

        target.rltContainer = null;
        target.tvFullName = null;
        target.tvEmailAddress = null;
        target.imgAvatar = null;
        target.imvAvatarLetter = null;

        viewContainer.setOnClickListener(null);
        viewContainer = null;
        viewRemove.setOnClickListener(null);
        viewRemove = null;
    }
}
