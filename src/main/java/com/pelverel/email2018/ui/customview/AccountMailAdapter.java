/*
 * A RecyclerView adapter that shows one row per account with its name, its email, and either a
 * loaded avatar image or a letter drawable, on alternating row backgrounds. Each row holder stores
 * its position at bind time. It reports a card click as the account at that position, and a remove
 * click as the bare position, to one listener set through setListener. The adapter keeps the list
 * it is given rather than a copy, so changes the owner makes to that list show once it calls a
 * notify method.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.utils.AnimationUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountMailAdapter extends RecyclerView.Adapter<AccountMailAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    List<Account> accounts = new ArrayList<>();
    private AccountMailAdapterListener listener;
    private Context context;

    public AccountMailAdapter(Context context, ArrayList<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return (accounts == null) ? 0 : accounts.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binding goes through the holder so it can remember the position that later clicks
        // report.
        holder.bind(position);
    }

    public void setListener(AccountMailAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_email, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgAvatar;
        ImageView imvAvatarLetter;
        TextView tvFullName;
        TextView tvEmailAddress;
        View rltContainer;


        /**
         * The position from the last bind; it changes only on a rebind, so clicks report the
         * position the row had at that bind.
         */
        private int position;

        public MyViewHolder(View view) {
            super(view);
            // Sets the view fields and the click wiring through the row's binding class.
            ButterKnife.bind(this, view);
        }

        void onClick(View view) {

            // A click inside ViewUtils' double-click window is dropped here, even after the
            // debouncing listener let it through.
            if (ViewUtils.isDoubleClick()) {
                return;
            }

            switch (view.getId()) {
                case R.id.btn_remove:
                    // The click animation starts before the listener is told.
                    view.startAnimation(AnimationUtils.clickAnimation);
                    if (listener != null)
                        listener.onRemoveClick(position);
                    break;

                case R.id.cv_container:
                    if (listener != null)
                        listener.onAccountClick(accounts.get(position));
                    break;
            }
        }

        private void bind(int position) {
            this.position = position;
            Account account = accounts.get(position);

            // Even and odd positions get different backgrounds, so rows 0 and 2 match and row 1
            // differs.
            ViewUtils.setRowBackground(context, (position % 2 == 0), rltContainer);

            tvFullName.setText(account.getFullName());
            tvEmailAddress.setText(account.getEmail());

            // Built on every bind. It also goes to loadImage as the default drawable.
            Drawable drawableDefault = ViewUtils.createLetterDrawable(account.getFullName());

            if (!StringUtils.isEmpty(account.getAvatarUrl())) {
                // The letter view is hidden so the loaded image in imgAvatar shows; the letter
                // drawable serves only as loadImage's default.
                imvAvatarLetter.setVisibility(View.GONE);
                ViewUtils.loadImage(context, account.getAvatarUrl(), imgAvatar, drawableDefault);
            } else {
                imvAvatarLetter.setVisibility(View.VISIBLE);
                imvAvatarLetter.setImageDrawable(drawableDefault);
            }
        }
    }

    public interface AccountMailAdapterListener {
        /**
         * On account selected.
         *
         * @param account : the selected account
         */
        void onAccountClick(Account account);

        void onRemoveClick(int positionRemove);
    }
}
