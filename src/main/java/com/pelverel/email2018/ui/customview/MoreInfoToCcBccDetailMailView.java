/*
 * Shows the To and Cc/Bcc recipients of one email on a detail screen. setMailInfo turns the mail's
 * recipient lists into Account objects, shows the first of each group in a MyLetterTextView and
 * hands the rest to a MultiLetterMailsView, or hides the group. Bcc recipients join the cc group
 * only when the current account sent the mail. The account lists it builds are kept in fields so
 * that a tap on the first To or Cc/Bcc entry can open that contact in MailDetailActivity.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.ui.detail.MailDetailActivity;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoToCcBccDetailMailView extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private View rootView;
    private MyLetterTextView toMailView;
    private List<Account> toAccounts;
    private TextView titleCcBcc;
    private MultiLetterMailsView moreCcBccView;
    private MyLetterTextView ccBccMailView;
    private MultiLetterMailsView moreToView;
    private TextView noReceiptText;
    private List<Account> ccBccAccounts;
    private View ccBccContainer;

    public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MoreInfoToCcBccDetailMailView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Inflates the layout into this view with attachToRoot true and caches its children; every
     * constructor runs it, so all later methods assume these fields are set.
     */
    public void initViews() {
        rootView = inflater.inflate(R.layout.more_info_to_cc_bcc_mail_view, this, true);
        toMailView = rootView.findViewById(R.id.tv_to_mail);
        titleCcBcc = rootView.findViewById(R.id.tv_title_cc_bcc);
        ccBccMailView = rootView.findViewById(R.id.tv_cc_bcc_mail);
        moreToView = findViewById(R.id.more_to_view);
        moreCcBccView = findViewById(R.id.more_cc_bcc_view);
        ccBccContainer = rootView.findViewById(R.id.rlt_cc_bcc);
        noReceiptText= rootView.findViewById(R.id.tv_no_receipt);
        toMailView.setOnClickListener(this);
        ccBccMailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the first account of the list built by setMailInfo together with the text
        // currently shown, so it depends on setMailInfo having run first; nothing happens unless
        // the context is itself a MailDetailActivity.
        switch (v.getId()) {
            case R.id.tv_to_mail:
                if (getContext() instanceof MailDetailActivity)
                    ((MailDetailActivity) getContext()).openContactDetail(toAccounts.get(0).getDisplayName(), toMailView.getText());
                break;
            case R.id.tv_cc_bcc_mail:
                if (getContext() instanceof MailDetailActivity)
                    ((MailDetailActivity) getContext()).openContactDetail(ccBccAccounts.get(0).getDisplayName(), ccBccMailView.getText());
                break;
        }
    }

    /**
     * A null or empty list hides the extra Cc/Bcc row; otherwise the whole list becomes that row's
     * data.
     */
    public void setMoreCcBccMails(ArrayList<String> moreCcBccMails) {
        if (moreCcBccMails == null || moreCcBccMails.isEmpty()) {
            moreCcBccView.setVisibility(GONE);
        } else {
            moreCcBccView.setData(moreCcBccMails);
            moreCcBccView.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as setMoreCcBccMails, applied to the extra To row.
     */
    public void setMoreReceiveMails(ArrayList<String> moreReceive) {
        if (moreReceive == null || moreReceive.isEmpty()) {
            moreToView.setVisibility(GONE);
        } else {
            moreToView.setData(moreReceive);
            moreToView.setVisibility(VISIBLE);
        }
    }

    private Account getCurrentAccount() {
        return AccountManager.getCurrentAccount();
    }

    /**
     * Copies each To recipient's name and address into a new Account in the mail's order, so index
     * 0 is the entry shown in toMailView.
     */
    private List<Account> buildToAccounts(Email mail) {
        List<Account> toAccounts = new ArrayList<>();
        // mail.toAddress and mail.ccAddress must be non-null; only bcc is checked for null.
        for (MailRecipient recipient : mail.toAddress) {
            Account account = new Account();
            account.setName(recipient.getName());
            account.setEmail(recipient.address);
            toAccounts.add(account);
        }
        return toAccounts;
    }

    private List<Account> buildCcAccounts(Email mail) {
        List<Account> ccAccounts = new ArrayList<>();
        for (MailRecipient recipient : mail.ccAddress) {
            Account account = new Account();
            account.setName(recipient.getName());
            account.setEmail(recipient.address);
            ccAccounts.add(account);
        }
        return ccAccounts;
    }

    /**
     * Bcc accounts get the recipient address as their name and no email, unlike the To and Cc
     * builders; a null bcc list yields an empty list.
     */
    private List<Account> buildBccAccounts(Email mail) {
        List<Account> bccAccounts = new ArrayList<>();
        if (mail.bccAddress == null) return bccAccounts;
        for (MailRecipient recipient : mail.bccAddress) {
            Account account = new Account();
            account.setName(recipient.address);
            bccAccounts.add(account);
        }
        return bccAccounts;
    }

    private boolean isSentByCurrentAccount(Email mail) {
        // Matches the sender against the current account's address; a null from or no current account
        // throws here.
        if (mail.fromAddress.equals(getCurrentAccount().getEmail())) return true;
        return false;
    }

    /**
     * Rebuilds the bcc list only to test whether it has entries.
     */
    private boolean isBccEmpty(Email mail) {
        return buildBccAccounts(mail).isEmpty();
    }

    public void setNoReceiptVisible(boolean visible) {
        noReceiptText.setVisibility(visible ? VISIBLE : GONE);
        // The text is set on every call, whether or not the view is visible, wrapped in angle
        // brackets.
        noReceiptText.setText("<" + getContext().getString(R.string.title_no_to_account) + ">");
    }

    public void setMailInfo(Email mailInfo) {
        // A null mail leaves every child as it was.
        if (mailInfo == null) return;

        toAccounts = buildToAccounts(mailInfo);
        if (!toAccounts.isEmpty()) {
            toMailView.setVisibility(VISIBLE);
            setNoReceiptVisible(false);
            toMailView.setText(toAccounts.get(0));
            // The part from index 1 goes to the extra To row; for a mail with three To recipients,
            // the first is shown above and the other two go to moreToView.
            if (!AppUtils.subListFrom(1, toAccounts).isEmpty()) {
                moreToView.setData(AppUtils.subListFrom(1, toAccounts));
                moreToView.setVisibility(VISIBLE);
            } else {
                moreToView.setVisibility(GONE);
            }
        } else {
            toMailView.setVisibility(GONE);
            moreToView.setVisibility(GONE);
            setNoReceiptVisible(true);
        }

        //set info cc
        ccBccAccounts = buildCcAccounts(mailInfo);

        // bcc recipients are only shown to the sender
        if (isSentByCurrentAccount(mailInfo)) {
            // Appends to the fresh list from buildCcAccounts, so the mail's own recipient lists
            // stay unchanged; bcc entries always follow all cc entries.
            ccBccAccounts.addAll(buildBccAccounts(mailInfo));
        }

        // Example: the current account sent a mail with one cc and two bcc recipients, so
        // ccBccAccounts is [cc1, bcc1, bcc2]; the title reads Cc/Bcc, cc1 is shown in
        // ccBccMailView and the two bcc entries go to moreCcBccView. For a received mail with the
        // same lists, only cc1 is kept and the title reads Cc.
        if (!ccBccAccounts.isEmpty()) {
            ccBccContainer.setVisibility(VISIBLE);
            // Bcc is named only when it was added above: the sender's mail with a bcc list.
            titleCcBcc.setText(getContext().getString(!isSentByCurrentAccount(mailInfo) || isBccEmpty(mailInfo)
                    ? R.string.title_cc : R.string.title_cc_bcc));
            ccBccMailView.setText(ccBccAccounts.get(0));

            if (!AppUtils.subListFrom(1, ccBccAccounts).isEmpty()) {
                moreCcBccView.setVisibility(VISIBLE);
                moreCcBccView.setData(AppUtils.subListFrom(1, ccBccAccounts));
            } else
                moreCcBccView.setVisibility(GONE);
        } else {
            // With no cc entries and no bcc entries counted, the whole Cc/Bcc block is hidden.
            ccBccContainer.setVisibility(GONE);
        }

    }

}
