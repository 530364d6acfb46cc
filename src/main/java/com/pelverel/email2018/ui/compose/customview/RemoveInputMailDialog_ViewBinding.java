/*
 * Connects RemoveInputMailDialog's view fields and its remove button to the views of an inflated
 * layout, and later undoes that link. The constructor looks up each view by id, failing if a view
 * is missing or of the wrong type, and sends remove-button clicks through a debouncing listener to
 * the dialog's onClick. unbind clears the fields and the click listener and can run only once.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RemoveInputMailDialog_ViewBinding implements Unbinder {
    private RemoveInputMailDialog target;

    private View viewRemove;

    public RemoveInputMailDialog_ViewBinding(final RemoveInputMailDialog target, View source) {
        this.target = target;

        View view;
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
        target.imvLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvLetter'", ImageView.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvDisplayName'", TextView.class);
        target.tvEmailAdress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAdress'", TextView.class);
        // The button is kept only so unbind can detach its click listener.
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
        RemoveInputMailDialog target = this.target;
        // target was cleared by the first call, so a second call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.imvLetter = null;
        target.tvDisplayName = null;
        target.tvEmailAdress = null;

        viewRemove.setOnClickListener(null);
        viewRemove = null;
    }
}
