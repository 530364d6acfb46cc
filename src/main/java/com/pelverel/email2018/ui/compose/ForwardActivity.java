/*
 * Forwards an existing email through the compose screen. handleIncomingIntent takes the original
 * email from a parcelable extra, or looks it up by id and folder with a callback. populateFields
 * then fills the subject and attachments, and buildQuoteHeader prepares the forwarded-message
 * header. buildBodyContent joins the typed body, the signature, that header and a bordered block
 * holding the original HTML into fullBody. The show-detail button renders the header and quote in
 * a WebView with JavaScript off, and getDraftId and getDraftFolder return the original email's id
 * and folder.
 */
package com.pelverel.email2018.ui.compose;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.utils.AnimationUtils;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.ui.detail.attachment.DownloadAttachmentActivity;
import com.mail.emailapp.easymail2018.R;

import com.pelverel.email2018.common.prefs.PreferenceStore;
import io.reactivex.functions.Consumer;

public class ForwardActivity extends ComposeMailActivity {

    /**
     * Null until buildQuoteHeader runs; buildBodyContent treats null as an empty header.
     */
    private String quoteHeader;

    private void setSubject(String subject) {
        // titleFwd0 is the form used with a bracket counter, and titleFwd is the plain prefix.
        updateSubjectPrefix(subject, titleFwd0, titleFwd);
    }

    private void buildQuoteHeader() {
        String emailTo;
        // Only the first recipient is quoted; with none, a bracketed "no recipient" label is used
        // instead.
        if (originalEmail.toAddress != null && !originalEmail.toAddress.isEmpty()){
            emailTo = originalEmail.toAddress.get(0).address;
        } else {
            emailTo = "<" + getString(R.string.title_no_to_account) + ">";
        }
        // Labels and values alternate: forward title, sender, to label, recipient, date label,
        // formatted date, subject label, subject.
        this.quoteHeader = "\n" +
                StringUtils.join(new String[]{this.titleForwardFirst,
                        this.originalEmail.fromAddress, this.titleFwdTo, emailTo, this.titelDateFwd,
                        AppUtils.formatDate(BaseApplication.getAppContext(), this.originalEmail.dateLong),
                        this.titleSubjectFwd, this.originalEmail.subject});
    }

    private String buildQuoteBlock() {
        // The original body is inserted as raw HTML inside a div with a blue left border.
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;" +
                "margin-right: 5px;\">\n" + originalEmail.body + "</div>";
    }


    private void configureWebView() {
        // Wide viewport with overview mode fits the page to the view width; pinch zoom stays on
        // without on-screen controls, and scripts in the quoted HTML do not run.
        this.wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        this.wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        this.wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        this.wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        this.wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void buildBodyContent() {
        // Linkify turns URLs, emails and phone numbers into spans before Html.toHtml, so they
        // become anchors in the HTML body.
        this.bodyText = edtComposeMail.getEditableText().toString();
        SpannableString spannableString = new SpannableString(this.bodyText);
        Linkify.addLinks(spannableString, Linkify.ALL);
        this.bodyText = Html.toHtml(spannableString);

        String plainTextSignature = edtMySignature.getText().toString();
        // Swap the default signature text for its HTML form
        if (plainTextSignature.contains(Account.getDefaultSignature(this))) {
            plainTextSignature = plainTextSignature.replace(Account.getDefaultSignature(this), getSignatureHtml());
        }
        // Keep the HTML signature out of Html.toHtml by using a placeholder, then put it back
        if (plainTextSignature.contains(getSignatureHtml())) {
            plainTextSignature = plainTextSignature.replace(getSignatureHtml(), ":EasyMailMyKeyYo:");
        }
        spannableString = new SpannableString(plainTextSignature);
        Linkify.addLinks(spannableString, Linkify.ALL);
        plainTextSignature = Html.toHtml(spannableString);
        if (plainTextSignature.contains(":EasyMailMyKeyYo:")) {
            plainTextSignature = plainTextSignature.replace(":EasyMailMyKeyYo:", getSignatureHtml());
        }
        // Final order: body, signature, line break, header or empty string, line break, quoted
        // original.
        this.fullBody = this.bodyText + plainTextSignature + "<br/>" + (this.quoteHeader == null ? "" : this.quoteHeader)
                + "<br/>" + buildQuoteBlock();
    }

    @Override
    protected String getDraftId() {
        return originalEmail.emailId;
    }

    @Override
    protected String getDraftFolder() {
        return originalEmail.folderName;
    }

    @Override
    public void onFileClick(Attachment file) {
        // Sets this preference before opening the download screen, which receives both the
        // original email and the chosen attachment.
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, DownloadAttachmentActivity.class);
        intent.putExtra("SELECTED_EMAIL", originalEmail);
        intent.putExtra("CURR_ATTACH_FILE", file);
        startActivity(intent);
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        // With the parcelable present, fields fill at once; otherwise they fill later inside the
        // lookup callback.
        this.originalEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
        if (this.originalEmail == null) {
            String mail_id = intent.getStringExtra("pass_email_id");
            String email_folder = intent.getStringExtra("pass_email_folder_name");
            ContactLocalSource.getInstance().findMail(mail_id, email_folder, new Consumer<Email>() {
                @Override
                public void accept(Email email) {
                    originalEmail = email;
                    populateFields();
                    buildQuoteHeader();
                }
            });
            // Returning here keeps populateFields from running on a null email before the lookup
            // delivers one.
            return;
        }
        populateFields();
        buildQuoteHeader();
    }

    public void loadHtmlBody(String body) {
        String headerWithFullBody = "<style>body {word-break: break-all; word-break: break-word} img{display: inline;height: auto;max-width: 100%;}</style> <meta name=\"viewport\" content=\"width=device-width, \"user-scalable=yes\"/>" + body;
        wvDetailReplyMail.loadDataWithBaseURL(null, headerWithFullBody, "text/html", "UTF-8", null);
    }

    public void populateFields() {
        isDraft = true;
        ViewUtils.setVisibility(View.VISIBLE, btnShowDetailMail);
        // A null subject becomes empty so the prefix matching below can call startsWith safely.
        if (originalEmail.subject == null) {
            originalEmail.subject = "";
        }
        setSubject(originalEmail.subject);
        inputToMailsView.requestFocus();
        // Each original attachment goes through addAttachmentIfNew, which can skip duplicates, and
        // the list view refreshes once after the loop.
        if (originalEmail.attachFiles != null
                && originalEmail.attachFiles.size() > 0) {
            for (int i = 0; i < originalEmail.attachFiles.size(); i++) {
                addAttachmentIfNew(originalEmail.attachFiles.get(i));
            }
            refreshAttachList();
        }
        // Runs last so it sees the subject and attachments just set.
        syncDraftFromViews();
    }

    @Override
    void onClick(View view) {
        view.startAnimation(AnimationUtils.clickAnimation);
        switch (view.getId()) {
            case R.id.btn_show_detail_mail:
                ViewUtils.setVisibility(View.VISIBLE, lnlDetailMail);
                btnShowDetailMail.setVisibility(View.GONE);
                // The WebView shows the same header and quote block that buildBodyContent appends
                // to fullBody.
                loadHtmlBody(quoteHeader + buildQuoteBlock());
                configureWebView();
                wvDetailReplyMail.setWebViewClient(webViewClient);
                return;
            case R.id.img_clip:
                // The clip icon asks for permission first, and picking files continues from there.
                requestPermission();
                return;
            default:
                return;
        }
    }

    /**
     * Example with P = uppercasePrefix and p = prefix: "P P hi" loses both P's (count 2) and
     * becomes p[3]: joined with "hi"; "p[2]: hi" becomes "p[3]: hi"; "hi" becomes P joined with
     * "hi".
     */
    private void updateSubjectPrefix(String subject, String prefix, String uppercasePrefix) {
        String preSubject = subject;
        int prefixCount = 0;
        // Each pass strips one leading plain prefix and trims, so stacked prefixes collapse into a
        // count.
        while (preSubject.startsWith(uppercasePrefix)) {
            preSubject = preSubject.substring(uppercasePrefix.length()).trim();
            prefixCount++;
        }
        if (prefixCount > 0) {
            edtSubject.setText(StringUtils.join(new String[]{(prefix + "[" + (prefixCount + 1)) + "]:", preSubject}));
            return;
        }
        String newPrefix = prefix + "[";
        // This handles an existing prefix + "[n]:" form by raising n by one.
        if (preSubject.startsWith(newPrefix) && preSubject.contains("]:")) {
            try {
                // end is the first "]" after the opening bracket, so the parsed text is only the
                // counter digits.
                int end = preSubject.indexOf("]", newPrefix.length());
                String strIndex = "" + (Integer.parseInt(preSubject.substring(newPrefix.length(), end)) + 1);
                // Only the counter right after the prefix is replaced
                edtSubject.setText(preSubject.substring(0, newPrefix.length()) + strIndex
                        + preSubject.substring(end));
                return;
            } catch (Exception e) {
                // A counter that is not a number makes parseInt throw, and the subject is kept unchanged.
                edtSubject.setText(preSubject);
                return;
            }
        }
        // With no prefix of either kind, the plain prefix is added once.
        edtSubject.setText(StringUtils.join(new String[]{uppercasePrefix, preSubject}));
    }
}
