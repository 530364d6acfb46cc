/*
 * Feeds a RecyclerView with a list of Email objects, with loading, end and retry rows supplied
 * through the base adapter's layout and holder hooks. Each mail row is bound from getItems() by
 * position and shows sender, date, subject, snippet and status icons. It also hosts a swipe layout
 * whose buttons report numbered menu actions to the OnMailActionListener given at construction.
 * Checked state lives on the Email objects themselves, so toggling a row, clearSelection and
 * getSelectedItems all read or write the same list entries. One shared openSwipeLayout field lets
 * a row that starts opening close the row opened before it.
 */
package com.pelverel.email2018.ui.main.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SimpleSwipeListener;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.ui.base.BaseRecyclerAdapter;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.EmailUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class MailAdapter
        extends BaseRecyclerAdapter<Email, MailAdapter.MailViewHolder, LoadingViewHolder, MailAdapter.RetryViewHolder> {

    /**
     * Receives every mail-row event and is called without a null check, so it must be non-null
     * whenever a row is clicked.
     */
    private OnMailActionListener listener;
    /**
     * Read on each bind, so a change reaches only rows bound afterwards.
     */
    private boolean swipeEnabled = true;
    /**
     * Used only by the retry row; it may stay null, in which case retry clicks do nothing.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Set by swipe callback onOpen of whichever row fired last. It is never cleared here, so it can
     * still point at a row that has since been recycled.
     */
    private SwipeLayout openSwipeLayout;

    public MailAdapter(List<Email> emails, OnMailActionListener listener) {
        super(emails);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_inbox_mail;
    }

    @Override
    protected int getLoadingLayoutId() {
        return R.layout.item_loading_more_email;
    }

    @Override
    protected int getEndLayoutId() {
        return R.layout.item_inbox_mail_end;
    }

    @Override
    protected int getRetryLayoutId() {
        return R.layout.item_retry;
    }

    @Override
    public MailViewHolder createItemViewHolder(View view) {
        return new MailViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(MailViewHolder viewHolder, int position) {
        viewHolder.bindItem(position);
        swipeItemManager.bindView(viewHolder.itemView, position);
    }


    @Override
    public LoadingViewHolder createLoadingViewHolder(View view) {
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindLoadingViewHolder(LoadingViewHolder loadingHolder, int position) {

    }

    @Override
    public void onBindRetryViewHolder(RetryViewHolder retryViewHolder, int position) {
    }

    @Override
    public RetryViewHolder createRetryViewHolder(View view) {
        return new RetryViewHolder(view);
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Works on a copy from AppUtils.copyEmails and hands it to setItems, replacing only the first
     * entry whose emailId equals the new one; with no match, the copy is passed on unchanged. Each
     * listed email needs a non-null emailId because equals is called on it.
     */
    public void replaceItem(Email emailItem) {
        List<Email> items = AppUtils.copyEmails(getItems());
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).emailId.equals(emailItem.emailId)) {
                items.set(i, emailItem);
                break;
            }
        }
        setItems(items);
    }

    /**
     * Unchecks every item.
     */
    public void clearSelection() {
        // Only the flags change; nothing here asks the list to redraw, so visible check icons stay
        // as they are until rows are bound again.
        for (Email mailItem : getItems()) {
            if (mailItem.checked) {
                mailItem.checked = false;
            }
        }
    }

    /**
     * Keyed by emailId, so when two checked entries share an id only the later one remains. Each
     * value is a new Email built from the listed one rather than the list's own object. If nothing
     * is checked, the map is empty.
     */
    public HashMap<String, Email> getSelectedItems() {
        HashMap<String, Email> emails = new HashMap<>();
        for (Email mailItem : getItems()) {
            if (mailItem.checked) {
                emails.put(mailItem.emailId, new Email(mailItem));
            }
        }

        return emails;
    }

    /**
     * Only stores the flag; rows already on screen keep their swipe setting until bindItem runs
     * for them again.
     */
    public void setSwipeEnabled(boolean swipeMode) {
        if (this.swipeEnabled != swipeMode) {
            this.swipeEnabled = swipeMode;
        }
    }

    /**
     * Sets the flag on the passed object and on the first list entry with the same emailId. When
     * the holder's mailItem is that entry, as it is right after bindItem, both writes land on one
     * object; if the list has been replaced since, the write still reaches the new entry.
     */
    private void setItemChecked(Email mailItem, boolean checked) {
        mailItem.checked = checked;
        for (Email item : getItems()) {
            if (item.emailId.equals(mailItem.emailId)) {
                item.checked = checked;
                break;
            }
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Closes, with animation, the last row that reached onOpen; it does nothing before any row has
     * opened.
     */
    public void closeSwipe() {
        if (openSwipeLayout != null) {
            openSwipeLayout.close();
        }
    }

    /**
     * Targets the same row as closeSwipe but uses close(false), so the row snaps shut.
     */
    public void closeSwipeWithoutAnimation() {
        if (openSwipeLayout != null) {
            openSwipeLayout.close(false);
        }
    }

    /**
     * Change mail's font by mark read/unread status
     */
    protected void applyFontStyle(Email mailItem, TextView... textViews) {
        if (mailItem == null) return;
        // A null typeface with a style keeps the default family. For example, an unread mail gets
        // BOLD on each view passed in, and a read one gets NORMAL.
        int mFontStyle = mailItem.isUnRead ? Typeface.BOLD : Typeface.NORMAL;
        for (TextView textView : textViews) {
            textView.setTypeface(null, mFontStyle);
        }
    }

    public class MailViewHolder extends RecyclerView.ViewHolder {
        public ImageButton btnMarkRead;
        public ImageButton btnMove;
        public ImageButton btnMarkFlag;
        public ImageButton btnMarkSpam;
        ImageButton imgDelete;
        View rltMainContainer;
        View lnlMoreActionView;
        CircleImageView imvAvatar;
        ImageView imvAvatarLetter;
        ImageView imvStatus;
        ImageView imvFlag;
        ImageView imvClip;
        TextView tvTime;
        TextView tvMailSender;
        TextView tvSubject;
        TextView tvShortMailContent;

        ImageView iconCheck;

        SwipeLayout swipeLayout;

        /**
         * The Email this row last showed, taken from the list by bindItem; the click handlers
         * report this object.
         */
        protected Email mailItem;

        public MailViewHolder(View itemView) {
            super(itemView);
            // Binding must come first: the view fields are null until Butter Knife fills them, and
            // both applyFont and the swipe listener use them.
            ButterKnife.bind(this, itemView);
            ViewUtils.applyFont(new TextView[]{
                    tvMailSender, tvTime, tvSubject, tvShortMailContent
            });
            // Every row's layout reports to the single openSwipeLayout. onOpen records this
            // row there, and onStartOpen calls closeSwipe on whatever row is currently stored.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    super.onStartOpen(layout);
                    closeSwipe();
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    super.onOpen(layout);
                    openSwipeLayout = swipeLayout;
                }
            });
        }

        public void bindItem(int position) {
            // position is used directly as an index into getItems().
            mailItem = getItems().get(position);

            // Set on every bind because holders are reused: a row recycled from an earlier mode
            // must take the current flag.
            if (swipeEnabled) {
                swipeLayout.setSwipeEnabled(true);
            } else {
                swipeLayout.setSwipeEnabled(false);
            }
            AppUtils.setupSwipeViews(position, rltMainContainer, lnlMoreActionView);

            // A type of 3 selects the yellow spam icon; any other type gets the plain one.
            btnMarkSpam.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getAppContext(),
                    mailItem.type == 3 ? R.drawable.ic_unlike_yellow : R.drawable.ic_unlike));

            btnMarkRead.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getAppContext(),
                    mailItem.isUnRead ? R.drawable.ic_mark_unread : R.drawable.ic_mark_read));

            tvMailSender.setText(EmailUtils.getContact(mailItem).getName());
            tvTime.setText(AppUtils.formatDate(BaseApplication.getAppContext(), mailItem.dateLong));
            // An empty subject falls back to the no-subject string, and an empty snippet becomes
            // an empty string, so a recycled row never keeps text from the previous mail.
            tvSubject.setText(!StringUtils.isEmpty(mailItem.subject) ? mailItem.subject :
                    BaseApplication.getAppContext().getString(R.string.msg_no_subject_mail));

            // Mark font style by checking mark read or unread status
            applyFontStyle(mailItem, tvTime, tvSubject, tvMailSender);
            tvShortMailContent.setText(!StringUtils.isEmpty(mailItem.snippet) ? mailItem.snippet : "");
            imvStatus.setVisibility(mailItem.isUnRead ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the clip's space in the layout, whereas the status dot and the flag
            // use GONE and free theirs.
            imvClip.setVisibility(mailItem.isContainAttachment ? View.VISIBLE : View.INVISIBLE);
            imvFlag.setVisibility(mailItem.isFlagged ? View.VISIBLE : View.GONE);

            //set Letter for imvAvatarLetter
            ViewUtils.setLetterAvatar(imvAvatarLetter, EmailUtils.getContact(mailItem).getName());
            // Applied last so a recycled holder shows this mail's check state, not the previous
            // one's.
            updateCheckState(mailItem.checked);
        }

        /**
         * Invert checked state of item
         */
        private void toggleChecked() {
            // For example, a mail whose checked is false becomes true, the list entry is updated,
            // and the check icon replaces the avatar at once without a rebind.
            boolean checked = !mailItem.checked;
            setItemChecked(mailItem, checked);
            updateCheckState(checked);
        }

        /**
         * Change view icon visibility
         *
         * @param checked state of item
         */
        private void updateCheckState(boolean checked) {
            // INVISIBLE rather than GONE keeps the avatar area's size, so the check icon takes its
            // place without the row shifting.
            if (checked) {
                iconCheck.setVisibility(View.VISIBLE);
                imvAvatar.setVisibility(View.INVISIBLE);
                imvAvatarLetter.setVisibility(View.INVISIBLE);
            } else {
                iconCheck.setVisibility(View.INVISIBLE);
                imvAvatar.setVisibility(View.VISIBLE);
                imvAvatarLetter.setVisibility(View.VISIBLE);
            }
        }

        void onClick(View view) {
            // btn_read sends action 1, btn_move 2, btn_flag 3, btn_spam 4 and btn_delete 5; the
            // read and flag buttons close the swipe at once, and the other three close it with
            // animation.
            switch (view.getId()) {
                case R.id.view_main_container:
                    listener.onMailClick(mailItem);
                    break;
                case R.id.container_profile:
                    onAvatarClicked();
                    break;
                case R.id.btn_read:
                    listener.onMenuAction(1, mailItem);
                    swipeLayout.close(false);
                    break;
                case R.id.btn_spam:
                    listener.onMenuAction(4, mailItem);
                    swipeLayout.close(true);
                    break;
                case R.id.btn_move:
                    listener.onMenuAction(2, mailItem);
                    swipeLayout.close(true);
                    break;
                case R.id.btn_flag:
                    listener.onMenuAction(3, mailItem);
                    swipeLayout.close(false);
                    break;
                case R.id.btn_delete:
                    listener.onMenuAction(5, mailItem);
                    swipeLayout.close(true);
                    break;
            }
        }

        /**
         * The checked state flips before the listener is told, so the listener sees the new value;
         * returning true consumes the press, so no click follows it.
         */
        protected boolean onItemLongClick(View view) {
            toggleChecked();
            listener.onMailLongClick(mailItem);
            return true;
        }

        /**
         * Same order as a long press: toggle first, then notify.
         */
        protected void onAvatarClicked() {
            toggleChecked();
            listener.onAvatarClick(mailItem);
        }
    }

    public class RetryViewHolder extends RecyclerView.ViewHolder {

        public RetryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void onClick(View view) {
            // With no listener set, the retry click is ignored.
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }

    /**
     * Every call comes from a MailViewHolder and passes that row's bound Email; the action given
     * to onMenuAction is one of the codes 1 to 5 chosen in its onClick.
     */
    public interface OnMailActionListener {

        /**
         * Check or Uncheck item
         */
        void onAvatarClick(Email mailItem);

        /**
         * When pressed item menu
         */
        void onMenuAction(int action, Email mailItem);

        /**
         * Called when the mail row is clicked
         */
        void onMailClick(Email mailItem);

        /**
         * Check or Uncheck item on long click
         */
        void onMailLongClick(Email mailItem);
    }

}
