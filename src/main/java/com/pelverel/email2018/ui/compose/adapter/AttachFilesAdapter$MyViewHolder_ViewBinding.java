/*
 * Connects an attachment row holder to its thumbnail, name and size views. Taps on the row
 * container and on the delete button both go to the holder's single onClick, which tells them
 * apart by view id. unbind clears the fields and both listeners, and throws if called a second
 * time.
 */
package com.pelverel.email2018.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class AttachFilesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AttachFilesAdapter.MyViewHolder target;
    private View containerView;
    private View deleteView;

    public AttachFilesAdapter$MyViewHolder_ViewBinding(final AttachFilesAdapter.MyViewHolder target, View source) {
        this.target = target;
        // Lookups throw with the quoted field name when an id is absent. Both row layouts the
        // adapter inflates must therefore contain all five ids.
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
        // Both click views are kept in fields because unbind must remove their listeners; repeat
        // taps are debounced.
        View view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        this.containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        source = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        this.deleteView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AttachFilesAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imvThumbnail = null;
            target.tvFileName = null;
            target.tvFileSize = null;
            this.containerView.setOnClickListener(null);
            this.containerView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
        }
    }
}
