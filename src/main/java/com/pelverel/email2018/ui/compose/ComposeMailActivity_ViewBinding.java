/*
 * Wires the compose screen's views, click handlers and label strings into a ComposeMailActivity.
 * The constructor looks up each required view in the source hierarchy by id and stores it in the
 * activity's field. It attaches listeners to the show-detail button and the clip icon, and both
 * forward to the activity's single onClick. It also loads the forward and reply label strings from
 * resources. unbind undoes the view part once: it nulls the view fields and detaches both
 * listeners, leaves the string fields set, and throws if called again.
 */
package com.pelverel.email2018.ui.compose;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.compose.customview.InputMoreMailsView;
import com.mail.emailapp.easymail2018.R;

public class ComposeMailActivity_ViewBinding implements Unbinder {
    /**
     * Set only until unbind; null afterwards marks the binding as already cleared.
     */
    private ComposeMailActivity target;

    /**
     * Kept so unbind can remove the listener even after the activity's own button field is nulled.
     */
    private View viewShowDetailMail;
    private View viewClip;

    /**
     * Each required lookup throws, naming the field or method in its description string, if the id
     * is absent or the view has the wrong type, so the layout must contain every id used here.
     */
    public ComposeMailActivity_ViewBinding(final ComposeMailActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        target.inputToMailsView = Utils.findRequiredViewAsType(source, R.id.input_to_mails_view, "field 'inputToMailsView'", InputMoreMailsView.class);
        target.inputCcMailsView = Utils.findRequiredViewAsType(source, R.id.input_cc_mails_view, "field 'inputCcMailsView'", InputMoreMailsView.class);
        target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
        target.edtSubject = Utils.findRequiredViewAsType(source, R.id.edt_subject, "field 'edtSubject'", EditText.class);
        target.edtComposeMail = Utils.findRequiredViewAsType(source, R.id.edt_compose_mail, "field 'edtComposeMail'", EditText.class);
        target.rvAttachFiles = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachFiles'", RecyclerView.class);
        target.lnlAttachFiles = Utils.findRequiredView(source, R.id.lnl_attachs_files, "field 'lnlAttachFiles'");
        target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
        // This view is both a field and a click target, so it is found once, then cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_show_detail_mail, "field 'btnShowDetailMail' and method 'onClick'");
        target.btnShowDetailMail = Utils.castView(view, R.id.btn_show_detail_mail, "field 'btnShowDetailMail'", ImageButton.class);
        viewShowDetailMail = view;
        // The debouncing listener drops rapid repeated clicks, so one tap does not run onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lnlDetailMail = Utils.findRequiredView(source, R.id.lnl_show_detail_mail, "field 'lnlDetailMail'");
        target.wvDetailReplyMail = Utils.findRequiredViewAsType(source, R.id.wv_detail_reply_mail, "field 'wvDetailReplyMail'", WebView.class);
        target.edtMySignature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'edtMySignature'", EditText.class);
        // The clip icon has no field, only a click binding; onClick tells it apart from the detail
        // button by its id.
        view = Utils.findRequiredView(source, R.id.img_clip, "method 'onClick'");
        viewClip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The strings come from the source view's context, so they follow that context's current
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleFwd0 = res.getString(R.string.title_forward_0);
        target.titleFwd = res.getString(R.string.title_forward);
        target.titleReply0 = res.getString(R.string.title_reply_0);
        target.titleReply = res.getString(R.string.title_reply);
        target.titleForwardFirst = res.getString(R.string.title_forward_body_first);
        target.titleFwdTo = res.getString(R.string.title_to_forward);
        target.titelDateFwd = res.getString(R.string.title_date_fwd);
        target.titleSubjectFwd = res.getString(R.string.titlte_subject_fwd);
        target.titleFromReply = res.getString(R.string.title_from_reply);
    }

    @Override
    public void unbind() {
        ComposeMailActivity target = this.target;
        // A second call to unbind reaches this check and throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewBannerAds = null;
        target.inputToMailsView = null;
        target.inputCcMailsView = null;
        target.inputBccMailsView = null;
        target.edtSubject = null;
        target.edtComposeMail = null;
        target.rvAttachFiles = null;
        target.lnlAttachFiles = null;
        target.tvAllSize = null;
        target.btnShowDetailMail = null;
        target.lnlDetailMail = null;
        target.wvDetailReplyMail = null;
        target.edtMySignature = null;

        // The anonymous listeners capture the activity, so removing them before dropping the views
        // stops the views from keeping the activity reachable.
        viewShowDetailMail.setOnClickListener(null);
        viewShowDetailMail = null;
        viewClip.setOnClickListener(null);
        viewClip = null;
    }
}
