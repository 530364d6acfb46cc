/*
 * Connects a suggestion row holder to the views of its row layout and routes taps on the row
 * container to the holder's onClick. unbind reverses both and may run only once. The class is
 * created through ButterKnife.bind in the holder's constructor.
 */
package com.pelverel.email2018.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllSuggestAccountAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AllSuggestAccountAdapter.MyViewHolder target;
    private View containerView;

    public AllSuggestAccountAdapter$MyViewHolder_ViewBinding( AllSuggestAccountAdapter.MyViewHolder target,  View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the row, naming the field with the quoted
        // text; findRequiredViewAsType also checks the view's class.
        target.divTop = Utils.findRequiredView(source, R.id.div_top, "field 'divTop'");
        target.tvAlphabet = Utils.findRequiredViewAsType(source, R.id.tv_alphabet, "field 'tvAlphabet'", TextView.class);
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imvThumbnail'", CircleImageView.class);
        target.imvThumbnailLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvThumbnailLetter'", ImageView.class);
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFullName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_mail, "field 'tvAddress'", TextView.class);
        // The container is kept in a field so unbind can detach its listener.
        // DebouncingOnClickListener ignores a repeat tap until the previous one has been handled.
        source = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        this.containerView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AllSuggestAccountAdapter.MyViewHolder target = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.divTop = null;
            target.tvAlphabet = null;
            target.imvThumbnail = null;
            target.imvThumbnailLetter = null;
            target.tvFullName = null;
            target.tvAddress = null;
            this.containerView.setOnClickListener(null);
            this.containerView = null;
        }
    }
}
