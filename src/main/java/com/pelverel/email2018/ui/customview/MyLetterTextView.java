/*
 * Shows one recipient as a letter avatar next to a single-line name, inflated from a layout into
 * this RelativeLayout. setText(Account) stores the account, shows its display name and builds the
 * avatar from that name. A tap on the avatar or the name then opens the account's contact detail
 * when the context is a MailDetailActivity. The width kept by updateSize is what
 * MultiLetterMailsView packs into rows.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverel.email2018.utils.SingleLineTransformation;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.ui.detail.MailDetailActivity;
import com.mail.emailapp.easymail2018.R;

public class MyLetterTextView extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private View root;
    private TextView contentText;
    private ImageView letterImage;
    private View marginBottom;
    private View marginRight;
    /**
     * Width in pixels captured by updateSize; it stays 0 until updateSize runs after a layout
     * pass.
     */
    private int size;
    private Account account;

    public MyLetterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MyLetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MyLetterTextView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {
        root = inflater.inflate(R.layout.letter_text_view, this, true);
        letterImage = root.findViewById(R.id.imv_letter);
        contentText = root.findViewById(R.id.tv_content);
        contentText.setTransformationMethod(SingleLineTransformation.getInstance());
        marginBottom= root.findViewById(R.id.margin_bottom);
        marginRight = root.findViewById(R.id.margin_right);
        // Margins start hidden; MultiLetterMailsView turns them on for its row items.
        setMarginsVisible(false);
        letterImage.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    public void updateSize() {
        size = getWidth();
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return contentText.getText().toString();
    }


    @Override
    public void onClick(View v) {
        // Clicks do nothing until setText(Account) has stored an account.
        if (getContext() instanceof MailDetailActivity && account != null) {
            ((MailDetailActivity) getContext()).openContactDetail(account.getDisplayName(), account.getEmail());
        }
    }


    public void setText(Account account) {
        this.account = account;
        setText(account.getDisplayName());
    }

    private void setText(String content) {
        contentText.setText(content);
        // When StringUtils reports the name empty, the avatar is hidden instead of drawn.
        if (!StringUtils.isEmpty(content))
            ViewUtils.setLetterAvatar(letterImage, content);
        else letterImage.setVisibility(GONE);
    }

    public void setMarginsVisible(boolean visible){
        // Both spacer views switch together and take no layout space when GONE.
        ViewUtils.setVisibility(visible? VISIBLE: GONE,marginBottom, marginRight);
    }
}
