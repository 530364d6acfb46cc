package com.pelverel.email2018.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pelverel.email2018.model.entity.MailRecipient;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact suggestions for a search field: matches the typed text in the name or the address and
 * completes the field with the address.
 */
public class EmailSuggestAdapter extends ArrayAdapter<MailRecipient> {
    private final List<MailRecipient> contacts;

    public EmailSuggestAdapter(Context context, List<MailRecipient> contacts) {
        super(context, R.layout.item_suggess_account_small, new ArrayList<>(contacts));
        this.contacts = new ArrayList<>(contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext())
                .inflate(R.layout.item_suggess_account_small, parent, false);
        MailRecipient contact = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(contact.getDisplayName());
        ((TextView) view.findViewById(R.id.tv_address_mail)).setText(contact.address);
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<MailRecipient> matches = new ArrayList<>();
            String typed = constraint == null ? "" : constraint.toString().toLowerCase().trim();
            for (MailRecipient contact : contacts) {
                if (contact.getDisplayName().toLowerCase().contains(typed)
                        || contact.address.toLowerCase().contains(typed)) {
                    matches.add(contact);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            addAll((List<MailRecipient>) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object result) {
            return ((MailRecipient) result).address;
        }
    };
}
