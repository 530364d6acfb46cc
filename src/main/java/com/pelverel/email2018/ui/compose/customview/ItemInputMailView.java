/*
 * Renders one recipient token as a letter avatar, a single-line display name and the address.
 * Tapping the avatar or the name, or the token library selecting the view, reports the recipient
 * to an OnMailClickListener. setText(MailRecipient) supplies the recipient; before it is called,
 * clicks report null.
 */
package com.pelverel.email2018.ui.compose.customview;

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
import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

public class ItemInputMailView extends RelativeLayout implements View.OnClickListener {
    private ImageView letterImage;
    private TextView contentView;
    private TextView detailView;
    private View rootView;
    private LayoutInflater inflater;
    private View bottomMarginView;
    private View rightMarginView;
    private int size;
    private MailRecipient accountMail;
    private OnMailClickListener itemListener;

    public ItemInputMailView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MailRecipient getAccountMail() {
        return accountMail;
    }

    public ItemInputMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public ItemInputMailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.letter_more_text_view, this, true);

        letterImage = rootView.findViewById(R.id.imv_letter);
        contentView = rootView.findViewById(R.id.tv_content);
        contentView.setTransformationMethod(SingleLineTransformation.getInstance());
        detailView = rootView.findViewById(R.id.tv_detail);
        bottomMarginView = rootView.findViewById(R.id.margin_bottom);
        rightMarginView = rootView.findViewById(R.id.margin_right);

        // The bottom and right spacer views start hidden until setMarginsVisible(true) is called.
        setMarginsVisible(false);
        letterImage.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    public void setMarginsVisible(boolean visible) {
        ViewUtils.setVisibility(visible ? VISIBLE : GONE,
                bottomMarginView, rightMarginView);
    }

    /**
     * Content that is not empty gets a letter avatar drawn from it. Empty content hides the
     * avatar, and nothing here shows it again.
     */
    private void setText(String content) {
        contentView.setText(content);
        if (!StringUtils.isEmpty(content)) {
            ViewUtils.setLetterAvatar(letterImage, content);
        } else
            letterImage.setVisibility(GONE);
    }

    public String getText() {
        return contentView.getText().toString();
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onClick(View v) {
        // Taps on the avatar and on the name both end here and report the stored recipient.
        if (itemListener != null)
            itemListener.onMailClicked(accountMail);
    }

    public void setItfInputMailViewListener(OnMailClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * With Select click style the library selects a tapped token. Selection is reported as a click
     * and cleared at once, so the next tap selects, and reports, again. The inner
     * setSelected(false) skips this branch, so it does not recurse. With no listener the view
     * stays selected.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            if (itemListener != null) {
                itemListener.onMailClicked(accountMail);
                setSelected(false);
            }
        }
    }

    /**
     * The recipient is stored before the text is set, so any later click reports it. The display
     * name goes on the main line and the address on the detail line.
     */
    public void setText(MailRecipient accountMail) {
        this.accountMail = accountMail;
        setText(accountMail.getDisplayName());
        detailView.setText(accountMail.address);
    }

    public interface OnMailClickListener {
        void onMailClicked(MailRecipient accountMail);
    }
}
