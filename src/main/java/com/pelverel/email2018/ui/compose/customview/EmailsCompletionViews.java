/*
 * A token field whose tokens are MailRecipient objects. Typed text becomes a token only when
 * EmailValidator accepts it; otherwise the user sees a message and no token is made. setData
 * installs a suggestion adapter that filters the given contacts by name or address. Each token is
 * drawn as an ItemInputMailView, and tapping it opens a RemoveInputMailDialog that removes the
 * token when confirmed.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.EmailValidator;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

import java.util.List;

public class EmailsCompletionViews extends TokenCompleteTextView<MailRecipient> {
    private ArrayAdapter<MailRecipient> suggestionAdapter;

    public EmailsCompletionViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmailsCompletionViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailsCompletionViews(Context context) {
        super(context);
    }

    /**
     * Returning null tells the token library to create no token. A valid address is stored
     * trimmed, with no name.
     */
    @Override
    protected MailRecipient defaultObject(String completionText) {
        if (EmailValidator.isValid(completionText)) {
            return new MailRecipient(completionText.trim());
        } else {
            AppUtils.showMessage(getContext(),
                    buildInvalidMessage(completionText));
            return null;
        }
    }

    /**
     * Builds a message of the form first text, " <address> ", second text, with the rejected input
     * quoted unchanged.
     */
    private String buildInvalidMessage(String address) {
        return StringUtils.concat(getContext().getString(R.string.msg_address_mail_invalid_1),
                " <" + address + "> " +
                        getContext().getString(R.string.msg_address_mail_invalid_2));
    }

    /**
     * Returns the typed text with leading ",," pairs removed one at a time and trimmed after each
     * removal.
     */
    public String getInputText() {
        String s = getText().toString().trim();
        // For example, ",, ,, bob" becomes ",, bob" and then "bob". A bare ",," becomes empty, and
        // text starting with ",, +" returns an empty string at once.
        while (s.startsWith(",,")) {
            if (s.startsWith(",, +")) return "";
            if (s.length() >= 3)
                s = s.substring(2).trim();
            else
                s = "";
        }
        return s;
    }


    public void setData(List<MailRecipient> data) {
        // Suggestions appear after one typed character and duplicate tokens are refused. With best
        // guess off, completion does not pick the first suggestion, so typed text goes through
        // defaultObject. Select style makes a tap select a token, which ItemInputMailView turns
        // into a click.
        setThreshold(1);
        allowDuplicates(false);
        performBestGuess(false);
        setTokenClickStyle(TokenClickStyle.Select);
        suggestionAdapter =
                new FilteredArrayAdapter<MailRecipient>(getContext(),
                        R.layout.item_suggess_account_small,
                        data) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Row views are recycled: a convertView passed in is refilled rather than
                        // inflated again.
                        View result = convertView;
                        if (result == null) {
                            LayoutInflater inflater = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            result = inflater.inflate(R.layout.item_suggess_account_small, parent, false);
                        }
                        MailRecipient mailRecipient = getItem(position);

                        TextView tvName = result.findViewById(R.id.tv_name);
                        TextView tvMail = result.findViewById(R.id.tv_address_mail);
                        ImageView imvAvatar = result.findViewById(R.id.imv_avatar_letter);


                        ViewUtils.applyFont(tvMail, tvName);
                        tvName.setText(mailRecipient.name);
                        tvMail.setText(mailRecipient.address);
                        // The avatar letter comes from the name, or from the address when the name
                        // is empty.
                        ViewUtils.setLetterAvatar(imvAvatar, TextUtils.isEmpty(mailRecipient.name) ? mailRecipient.address : mailRecipient.name);

                        return result;
                    }

                    // matches the typed text against the display name and the address
                    @Override
                    protected boolean keepObject(MailRecipient recipient, String constraint) {
                        constraint = StringUtils.normalize(constraint.toLowerCase().trim());
                        String name = StringUtils.normalize(recipient.getDisplayName().toLowerCase().trim());
                        String mail = StringUtils.normalize(recipient.address.toLowerCase().trim());
                        return name.contains(constraint) || mail.contains(constraint);
                    }
                };
        this.setAdapter(suggestionAdapter);
    }

    /**
     * The parent is passed only to get layout parameters; attachToRoot is false because the
     * library places the view itself. The layout's root must be an ItemInputMailView or the cast
     * throws.
     */
    @Override
    protected View getViewForObject(MailRecipient accountMail) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ItemInputMailView v = (ItemInputMailView) l.inflate(R.layout.token_input_mails_view, (ViewGroup) getParent(), false);

        v.setText(accountMail);
        v.setItfInputMailViewListener(new ItemInputMailView.OnMailClickListener() {
            @Override
            public void onMailClicked(MailRecipient accountMail) {
                showRemoveDialog(accountMail);
            }
        });
        return v;
    }

    private void showRemoveDialog(MailRecipient mailRecipient) {
        int[] pos = new int[2];
        // The field's vertical position on screen is passed to the removal dialog.
        getLocationOnScreen(pos);
        RemoveInputMailDialog dialog = RemoveInputMailDialog.newInstance(mailRecipient, pos[1]);
        dialog.setListener(new RemoveInputMailDialog.RemoveInputMailDialogListener() {
            @Override
            public void onRemove(MailRecipient accountMail) {
                // removeObject drops the token, and the library then reports the removal to any
                // token listener.
                removeObject(accountMail);
            }
        });
        ViewUtils.showDialog(getContext(), dialog, "RemoveInputMailDialog");
    }

}
