/*
 * A recipient row made of a title, an add button and an EmailsCompletionViews token field.
 * selectedContacts mirrors the tokens: the add methods only push tokens into the field, and the
 * onTokenAdded and onTokenRemoved callbacks record or drop them. Duplicate checks compare
 * addresses against selectedContacts, so a token is added only when its address is not yet
 * recorded. The first recorded contact gives the title and button a top margin, and removing the
 * last one takes it away. Contacts load asynchronously from ContactLocalSource and become the
 * field's suggestions.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.EmailValidator;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class InputMoreMailsView extends RelativeLayout implements TokenCompleteTextView.TokenListener, View.OnClickListener {
    private View rootView;
    private LayoutInflater inflater;
    private Context context;
    private TextView titleView;
    private ImageButton addButton;
    private EmailsCompletionViews searchView;

    /**
     * Changed only by addContact and removeMail, which run from the token callbacks, so it follows
     * the field's tokens in order.
     */
    private ArrayList<MailRecipient> selectedContacts = new ArrayList<>();
    private MailsViewListener listener;

    public InputMoreMailsView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    public InputMoreMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    public InputMoreMailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initViews() {
        // With attachToRoot true the layout's children are added to this view, and the returned
        // rootView is this view itself.
        rootView = inflater.inflate(R.layout.input_more_mails_layout, this, true);

        titleView = rootView.findViewById(R.id.tv_title);
        addButton = rootView.findViewById(R.id.btn_add_suggess);
        addButton.setOnClickListener(this);
        searchView = findViewById(R.id.searchView);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key turns the typed text into a token, which defaultObject validates.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchView.performCompletion();
                    return true;
                }
                return false;
            }
        });

        searchView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The add button is visible only while the token field has focus.
                addButton.setVisibility(hasFocus ? VISIBLE : GONE);
                if (listener != null) listener.onFocusChanged(InputMoreMailsView.this, hasFocus);
            }
        });

        // a trailing space completes the typed address into a token
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.length() > 0) {
                    int index = input.lastIndexOf(" ");
                    if (index == input.length() - 1) searchView.performCompletion();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchView.setTokenListener(this);

        // Suggestions are empty until the contacts arrive through this Consumer.
        ContactLocalSource.getInstance().loadContacts(new Consumer<List<MailRecipient>>() {
            @Override
            public void accept(List<MailRecipient> accountMails) {
                searchView.setData(accountMails);
            }
        });

    }

    /**
     * Skips any address already recorded. The new token reaches selectedContacts through
     * onTokenAdded, not here.
     */
    public void addMail(MailRecipient mailAddress) {
        if (!containsMail(mailAddress))
            searchView.addObject(mailAddress);
    }

    public void addMails(List<MailRecipient> mails) {
        for (MailRecipient mail : mails)
            addMail(mail);
    }

    public void addMailWithName(String address, String name) {
        MailRecipient accountMail = new MailRecipient(address);
        accountMail.name = name;
        addMail(accountMail);
    }

    /**
     * Returns true for empty input, and true after turning valid input into a token. Invalid input
     * shows invalidMessage, stays in the field and returns false.
     */
    public boolean commitInputText(String invalidMessage) {
        String des = searchView.getInputText();
        if (!des.isEmpty()) {
            if (EmailValidator.isValid(des)) {
                searchView.performCompletion();
                return true;
            } else {
                AppUtils.showMessage(context, invalidMessage);
                return false;
            }
        }
        return true;
    }

    public void removeMail(MailRecipient accountMail) {
        // List.remove uses MailRecipient.equals, so an instance that is not equal to a recorded
        // one stays in the list. Emptying the list removes the top margins.
        selectedContacts.remove(accountMail);
        if (selectedContacts.isEmpty()) setTopMargin(false, titleView, addButton);
    }

    public void addContact(MailRecipient accountMail) {
        // A duplicate address is not stored twice. Its new token is removed from searchView instead.
        if (!containsMail(accountMail))
            selectedContacts.add(accountMail);
        else searchView.removeObject(accountMail);

        // True only right after the first contact is added, or when a duplicate arrives while
        // exactly one contact exists; either way the same margin is set.
        if (selectedContacts.size() == 1)
            setTopMargin(true, titleView, addButton);
    }

    /**
     * Skips an address that is already a token here or is present in mailAddresses, for example
     * recipients held by another list.
     */
    public void addMailIfAbsent(MailRecipient mailAddress, List<MailRecipient> mailAddresses) {
        if (containsMail(mailAddress)) return;
        for (MailRecipient existing : mailAddresses) {
            if (mailAddress.address.equals(existing.address))
                return;
        }
        searchView.addObject(mailAddress);
    }

    public void addMailsIfAbsent(List<MailRecipient> mails, List<MailRecipient> mailAddresses) {
        for (MailRecipient recipient : mails)
            addMailIfAbsent(recipient, mailAddresses);

    }

    private boolean containsMail(MailRecipient mailAddress) {
        boolean flag = false;
        for (MailRecipient mail : selectedContacts) {
            if (mailAddress.address.equals(mail.address)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void addMailExcept(MailRecipient mailAddress, MailRecipient exceptMail) {
        // Also skips the address of exceptMail, again compared case-sensitively.
        if (!containsMail(mailAddress) && !mailAddress.address.equals(exceptMail.address))
            searchView.addObject(mailAddress);
    }

    public void addMailsExcept(List<MailRecipient> mails, MailRecipient exceptMail) {
        for (MailRecipient recipient : mails)
            addMailExcept(recipient, exceptMail);
    }

    public void setTopMargin(boolean show, View... views) {
        for (View view : views) {
            // show gives the padding_min offset and false gives 0; only the top margin changes.
            // Each view's layout params must be MarginLayoutParams or the cast throws.
            int margin = show ? getResources().getDimensionPixelOffset(R.dimen.padding_min) : 0;
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean isEmpty() {
        return selectedContacts.isEmpty();
    }

    /**
     * The returned list is the live field itself, so a caller's changes alter this view's state.
     */
    public ArrayList<MailRecipient> getListContact() {
        return selectedContacts;
    }

    /**
     * Addresses are copied into a new list in token order.
     */
    public ArrayList<String> getAddressMails() {
        ArrayList<String> mails = new ArrayList<>();
        for (MailRecipient recipient : selectedContacts)
            mails.add(recipient.address);
        return mails;
    }

    public String getInputText() {
        return searchView.getInputText();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_suggess) {
            if (listener != null) listener.onMailsViewClicked(this);
        }
    }

    public void setItfInputMoreMailsViewListener(MailsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTokenAdded(Object object) {
        // Every token in the field is a MailRecipient, so the casts here and in onTokenRemoved
        // hold.
        addContact((MailRecipient) object);
    }

    @Override
    public void onTokenRemoved(Object object) {
        removeMail((MailRecipient) object);
    }

    public interface MailsViewListener {
        void onMailsViewClicked(InputMoreMailsView inputMoreMailsView);

        void onFocusChanged(InputMoreMailsView inputMoreMailsView, boolean hasFocus);
    }
}
