/*
 * Builds a reply to an existing mail on top of the compose screen it extends. handleIncomingIntent
 * gets the original Email, either from the intent or through a lookup that answers in a callback.
 * It then calls populateFields to fill the recipients and subject, and buildReplyHeader to prepare
 * the attribution line. The recipients depend on replyType and on whether the original came from
 * the user's own address. When the mail is built, buildBodyContent joins into fullBody the typed
 * text, the signature, the header and the original body quoted in a bordered div. The same header
 * and quote can be previewed in a WebView, and most methods read originalEmail, so it must be set
 * first.
 */
package com.pelverel.email2018.ui.compose;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.utils.AnimationUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class ReplyActivity extends ComposeMailActivity {
    /**
     * Attribution line placed above the quoted mail; it stays null until buildReplyHeader has run.
     */
    private String replyHeader;
    /**
     * Read from the intent and 1 when the extra is absent; the values 1 and 2 choose the recipient
     * rules in populateFields.
     */
    private int replyType;

    @Override
    public void buildBodyContent() {
        bodyText = edtComposeMail.getEditableText().toString();
        SpannableString spannableString = new SpannableString(bodyText);
        // Links such as web and email addresses become spans here, so that Html.toHtml writes them
        // as anchors instead of plain text.
        Linkify.addLinks(spannableString, Linkify.ALL);
        bodyText = Html.toHtml(spannableString);
        String signature = edtMySignature.getText().toString();
        // A default signature text is replaced by the signature HTML before the conversion below.
        if (signature.contains(Account.getDefaultSignature(this))) {
            signature = signature.replace(Account.getDefaultSignature(this), getSignatureHtml());
        }
        // The signature HTML is swapped for a placeholder so Html.toHtml does not escape it
        String signatureFake = signature;
        if (signature.contains(getSignatureHtml())) {
            signatureFake = signature.replace(getSignatureHtml(), ":EasyMailMyKeyYo:");
        }
        SpannableString spannableStringSignature = new SpannableString(signatureFake);
        Linkify.addLinks(spannableStringSignature, Linkify.ALL);
        String result = Html.toHtml(spannableStringSignature);
        if (result.contains(":EasyMailMyKeyYo:")) {
            result = result.replace(":EasyMailMyKeyYo:", getSignatureHtml());
        }
        // The order is the body, the converted signature, a break, the header and another break,
        // then the quoted original. The header is an empty string while it is still null, as when
        // the mail lookup has not answered yet. buildQuoteBlock reads originalEmail, so this needs
        // it to be set.
        this.fullBody =  bodyText + result + "<br/>" + ((this.replyHeader == null) ? "" : this.replyHeader) + "<br/>" + buildQuoteBlock();
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        originalEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
        replyType = intent.getIntExtra("type_repty_mail", 1);
        // When no Email object was passed, the mail is looked up by id and folder name and the
        // fields are filled in the callback. Both paths run populateFields before
        // buildReplyHeader.
        if (originalEmail == null) {
            String passEmailId = intent.getStringExtra("pass_email_id");
            String passEmailFolderName = intent.getStringExtra("pass_email_folder_name");
            ContactLocalSource.getInstance().findMail(passEmailId, passEmailFolderName, new Consumer<Email>() {
                @Override
                public void accept(Email result) {
                    originalEmail = result;
                    populateFields();
                    buildReplyHeader();
                }
            });
        } else {
            populateFields();
            buildReplyHeader();
        }
    }


    private void updateSubject(String strSubject) {
        applySubjectPrefix(strSubject, titleReply0, titleReply);
    }
    private void buildReplyHeader() {
        // Starts with a newline, then StringUtils.join of the formatted sent date, the
        // titleFromReply text and the sender address, and ends with a colon.
        this.replyHeader = "\n" + StringUtils.join(new String[] { AppUtils.formatDate(BaseApplication.getInstance(), originalEmail.dateLong), this.titleFromReply, originalEmail.fromAddress }) + ":";
    }

    private String buildQuoteBlock() {
        // The original body HTML is inserted as it is, inside a div whose blue left border marks
        // it as quoted.
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" + this.originalEmail.body + "</div>";
    }

    private void configureWebView() {
        // Overview mode with a wide viewport scales the page to the screen width; zoom gestures
        // stay on while the on-screen zoom buttons are hidden.
        this.wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        this.wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        // Quoted mail HTML is untrusted, so scripts stay off
        this.wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        this.wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        this.wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    private boolean isReplyToSelf() {
        // Only the first entry with type 2 is compared, and the sender address must equal its
        // value exactly, case included. False is returned when no such entry exists.
        for (AccountEntry entry : AccountManager.getInstance().folders) {
            if (entry.type == 2) {
                return this.originalEmail.fromAddress.equals(entry.value);
            }
        }
        return false;
    }

    public void loadQuotedHtml(String htmlContent) {
        // Prepends a style block that wraps long words and scales images to the width, plus a
        // viewport tag. The page is then loaded with a null base URL as UTF-8 HTML.
        htmlContent = "<style>body {word-break: break-all; word-break: break-word} img{display: inline;height: auto;max-width: 100%;}</style> <meta name=\"viewport\" content=\"width=device-width, \"user-scalable=yes\"/>" + htmlContent;
        this.wvDetailReplyMail.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    public List<MailRecipient> getCcRecipientsExceptSelf() {
        // Copies each Cc recipient whose address is not exactly the current account address into a
        // new MailRecipient with the same name. Order and duplicates are kept, and the result may
        // be empty.
        List<MailRecipient> ccs = new ArrayList();
        String userEmail = AccountManager.getInstance().getCurrentAddress();
        List<MailRecipient> list = this.originalEmail.ccAddress;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).address.equals(userEmail)) {
                MailRecipient cc = new MailRecipient(list.get(i).address);
                cc.name = list.get(i).name;
                ccs.add(cc);
            }
        }
        return ccs;
    }

    public List<MailRecipient> getToRecipientsExceptSelf() {
        // Same filtering as getCcRecipientsExceptSelf, applied to the original To list.
        List<MailRecipient> tos = new ArrayList();
        String accountAddress = AccountManager.getInstance().getCurrentAddress();
        List<MailRecipient> list = this.originalEmail.toAddress;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).address.equals(accountAddress)) {
                MailRecipient to = new MailRecipient(list.get(i).address);
                to.name = list.get(i).name;
                tos.add(to);
            }
        }
        return tos;
    }

    @Override
    void onClick(View v) {
        // Every click animates the view; ids other than the two below do nothing more.
        v.startAnimation(AnimationUtils.clickAnimation);
        switch (v.getId()) {
            case R.id.btn_show_detail_mail:
                ViewUtils.setVisibility(View.VISIBLE, lnlDetailMail);
                // The header is rebuilt from originalEmail and loaded together with the quoted
                // body; the WebView client is attached after the load call.
                buildReplyHeader();
                btnShowDetailMail.setVisibility(View.GONE);
                configureWebView();
                loadQuotedHtml(replyHeader + buildQuoteBlock());
                wvDetailReplyMail.setWebViewClient(webViewClient);
                return;
            case R.id.img_clip:
                requestPermission();
                return;
        }
    }

    public void populateFields() {
        this.isSent = true;
        ViewUtils.setVisibility(View.VISIBLE, btnShowDetailMail);
        // replyType 1 addresses only the sender, or, for a mail the user sent, its original To
        // recipients.
        if (1 == replyType) {
            if (isReplyToSelf()) {
                inputToMailsView.addMails(originalEmail.toAddress);
            } else {
                inputToMailsView.addMailWithName(originalEmail.fromAddress, originalEmail.fromName);
            }
        } else if (2 == replyType) {
            if (isReplyToSelf()) {
                if (!getToRecipientsExceptSelf().isEmpty()) {
                    inputToMailsView.addMails(getToRecipientsExceptSelf());
                } else {
                    inputToMailsView.addMailWithName(AccountManager.getInstance().getCurrentAddress(), AccountManager.getInstance().getCurrentName());
                }
                inputCcMailsView.addMailsIfAbsent(getCcRecipientsExceptSelf(), originalEmail.toAddress);
            } else {
                inputToMailsView.addMailWithName(originalEmail.fromAddress, originalEmail.fromName);
                MailRecipient mail = new MailRecipient(originalEmail.fromAddress);
                mail.name = originalEmail.fromName;
                inputCcMailsView.addMailsExcept(getToRecipientsExceptSelf(), mail);
                inputCcMailsView.addMailsExcept(getCcRecipientsExceptSelf(), mail);
            }
            inputCcMailsView.requestFocus();
        }
        // applySubjectPrefix calls startsWith on the subject, so a null subject becomes empty
        // first; this also writes back into originalEmail.
        if (originalEmail.subject == null) {
            originalEmail.subject = "";
        }
        updateSubject(originalEmail.subject);
        // Focus ends in the body with the cursor at position 0, after any focus given to the Cc
        // field above.
        edtComposeMail.requestFocus();
        edtComposeMail.setSelection(0);
        syncDraftFromViews();
    }

    /**
     * Writes a prefixed subject into edtSubject. Example, with strReplay written as P: the subject
     * "P P Hi" loses P twice, trimming each time, so the count is 2. The result is strReplay0 +
     * "[3]:" joined with "Hi".
     */
    private void applySubjectPrefix(String strSubject, String strReplay0, String strReplay) {
        int countReply0 = 0;
        while (strSubject.startsWith(strReplay)) {
            strSubject = strSubject.substring(strReplay.length()).trim();
            countReply0++;
        }

        if (countReply0 > 0) {
            String strCountReply = strReplay0 + "[" + (countReply0 + 1) + "]:";
            edtSubject.setText(StringUtils.join(new String[] {strCountReply, strSubject}));
            return;
        }

        // Reached only when the subject did not start with strReplay. Example, with strReplay0
        // written as Q: in "Q[4]: Hi", end lands on the "]" and "4" parses to 5, giving "Q[5]:
        // Hi". A subject matching neither form just gets strReplay joined in front.
        String prefixPrevious = strReplay0 + "[";
        // An existing counter is raised by one, reading the number between "[" and "]". If it
        // is not a number, the subject is kept unchanged and no prefix is added.
        if (strSubject.startsWith(prefixPrevious) && strSubject.contains("]:")) {
            try {
                int end = strSubject.indexOf("]", prefixPrevious.length());
                String strSubjectTemp = "" + (Integer.parseInt(strSubject.substring(prefixPrevious.length(), end)) + 1);
                // Only the counter right after the prefix is increased
                edtSubject.setText(strSubject.substring(0, prefixPrevious.length()) + strSubjectTemp
                        + strSubject.substring(end));
            } catch (Exception e) {
                edtSubject.setText(strSubject);
            }
        } else {
            edtSubject.setText(StringUtils.join(new String[] {strReplay, strSubject}));
        }
    }
}
