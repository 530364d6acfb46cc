/*
 * Shows contact suggestions in a RecyclerView, each row with the display name, the address and a
 * letter avatar. A tap on a row passes its MailRecipient to the registered listener. Rows are
 * bound through onBindViewHolder, which refreshes the shared lastLetter before each bindAccount
 * call. Because of this, whether a row shows a letter header does not depend on the order in which
 * rows are bound.
 */
package com.pelverel.email2018.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Suggestion list with a letter header over each run of names. lastLetter is the first letter of
 * the row above the one being bound.
 */
public class AllSuggestAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MailRecipient> account;
    private OnAccountClickListener clickListener;
    private String lastLetter;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Recipient from the latest bind; onClick hands it to the listener.
         */
        private MailRecipient account;

        View divTop;

        CircleImageView imvThumbnail;

        ImageView imvThumbnailLetter;

        TextView tvFullName;

        TextView tvAddress;

        TextView tvAlphabet;


        public MyViewHolder( View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        void onClick( View view) {
            // Only the container id reaches the listener, and nothing happens when no listener is
            // set.
            switch (view.getId()) {
                case R.id.cv_container:
                    if (AllSuggestAccountAdapter.this.clickListener != null) {
                        AllSuggestAccountAdapter.this.clickListener.onAccountClick(this.account);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        private void bindAccount(MailRecipient account) {
            this.account = account;
            this.tvFullName.setText(account.getDisplayName());
            this.tvAddress.setText(account.address);
            ViewUtils.setLetterAvatar(this.imvThumbnailLetter, account.getDisplayName());
            // The letter header is only shown when the first letter changes
            if (StringUtils.isEmpty(AllSuggestAccountAdapter.this.lastLetter) || !account.getDisplayName().substring(0, 1).equalsIgnoreCase(AllSuggestAccountAdapter.this.lastLetter)) {
                // Example: "Anna", "adam", "Bob" give header "A" on row 0, where lastLetter is
                // null. Row 1 gets no header because "a" matches "A" ignoring case, and row 2 gets
                // "B". Display names need at least one character for substring(0, 1).
                this.tvAlphabet.setText(account.getDisplayName().substring(0, 1));
                ViewUtils.setVisibility(View.VISIBLE, this.divTop, this.tvAlphabet);
                AllSuggestAccountAdapter.this.lastLetter = this.tvAlphabet.getText().toString();
                return;
            }
            // INVISIBLE keeps the header's space, so rows with and without a letter keep the same
            // height.
            ViewUtils.setVisibility(View.INVISIBLE, this.divTop, this.tvAlphabet);
        }
    }

    /**
     * Drops the remembered letter; each bind sets it again from the row above.
     */
    public void resetLetterHeader() {
        lastLetter = null;
    }

    public interface OnAccountClickListener {
        void onAccountClick(MailRecipient account);
    }

    public void setAccount(List<MailRecipient> account) {
        // Replaces the list and redraws every row.
        this.account = account;
        notifyDataSetChanged();
    }

    public AllSuggestAccountAdapter(Context context, List<MailRecipient> account) {
        this.account = account;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new AllSuggestAccountAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggess_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 has no row above, so null forces a header there.
        lastLetter = position == 0 ? null : this.account.get(position - 1).getDisplayName().substring(0, 1);
        ((MyViewHolder) holder).bindAccount(this.account.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.account != null ? this.account.size() : 0;
    }

    public void setClickListener(OnAccountClickListener onAccountClickListener) {
        this.clickListener = onAccountClickListener;
    }
}
