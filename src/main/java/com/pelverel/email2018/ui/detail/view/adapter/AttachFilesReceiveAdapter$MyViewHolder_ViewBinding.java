/*
 * Connects one attachment row to AttachFilesReceiveAdapter.MyViewHolder. The constructor fills the
 * holder's thumbnail, name and size fields from the item view and forwards clicks on the
 * cv_container card to the holder's onClick. unbind clears those fields and the listener once, and
 * throws if it is called again.
 */
package com.pelverel.email2018.ui.detail.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class AttachFilesReceiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AttachFilesReceiveAdapter.MyViewHolder target;

  private View cvContainerView;

  public AttachFilesReceiveAdapter$MyViewHolder_ViewBinding(final AttachFilesReceiveAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
    // The card is looked up only for its listener, so it is held in cvContainerView rather than in
    // a holder field, which lets unbind detach it later.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    cvContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttachFilesReceiveAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvThumbnail = null;
    target.tvFileName = null;
    target.tvFileSize = null;

    cvContainerView.setOnClickListener(null);
    cvContainerView = null;
  }
}
