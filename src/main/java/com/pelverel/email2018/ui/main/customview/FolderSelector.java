/*
 * Shows a dialog that lists the current account's folders as buttons, so the user can pick a
 * destination, and reports the chosen folder's name to a FolderSelectedListener. newInstance
 * stores the source folder name in the arguments, and onCreate reads it back. onCreateView
 * inflates the layout, and populateFolders binds the views through ButterKnife and adds one button
 * and one divider for each offered folder. Each button carries its AccountEntry as its tag; a
 * click passes entry.name to the listener and dismisses the dialog. The listener comes from the
 * host activity in onAttach or from setListener and is cleared in onDetach, while onDestroyView
 * removes the buttons and releases the bindings.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.mail.emailapp.easymail2018.R;

import java.util.List;

public class FolderSelector extends BaseDialogFragment {
    /**
     * This and linearLayout are assigned by FolderSelector_ViewBinding when populateFolders calls
     * ButterKnife.bind, and both become null again once onDestroyView unbinds.
     */
    TextView tvTitle;
    LinearLayout linearLayout;
    protected Unbinder unbinder;
    /**
     * Name of the folder the items would be moved from, read from the arguments in onCreate; it is
     * compared case-insensitively with each entry's name and passed to
     * AccountManager.getFolderType.
     */
    protected String selectedFolderName;
    protected FolderSelectedListener listener;

    /**
     * Use this factory rather than the constructor, so the folder name travels in the arguments
     * Bundle and survives re-creation of the fragment.
     */
    public static FolderSelector newInstance(String folderName) {
        FolderSelector dialog = new FolderSelector();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_FOLDER_NAME", folderName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The generated buttons and dividers are removed while linearLayout is still assigned;
        // unbind then sets it to null and throws if it is called a second time.
        linearLayout.removeAllViews();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host, so no selection callback reaches a detached activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before the
        // layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.folder_select, container, false);
        populateFolders(view);
        return view;
    }

    /**
     * Binds the fields, sets the title and appends controls to linearLayout without clearing it
     * first, so it must run once for each created view; a second call on the same view would add
     * duplicate buttons.
     */
    protected void populateFolders(View view) {
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.search_folder));
        List<AccountEntry> accountEntries = AccountManager.getCurrentAccount().listAnotherFolder;
        // A null folder list leaves the dialog with only its title.
        if (accountEntries != null) {
            for (final AccountEntry accountEntry : accountEntries) {

                // folders of type 6 are not offered as targets
                if (accountEntry.type != 6) {
                    Button button = new Button(getContext());
                    button.setBackgroundResource(R.drawable.retangle_white_light_selector);
                    button.setTextColor(ContextCompat.getColor(getContext(), R.color.black_tex_3));
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setText(accountEntry.displayName);
                    // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX
                    // to avoid scaling it a second time.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small));
                    button.setAllCaps(false);
                    int dimens = getContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);
                    button.setPadding(dimens, dimens, dimens, dimens);
                    button.setCompoundDrawablePadding(dimens);
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    Drawable drawable;
                    // folder types: 1 inbox, 2 sent, 3 spam, 4 draft, 5 trash
                    switch (accountEntry.type) {
                        case 1:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_inbox);
                            break;
                        case 2:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_send);
                            break;
                        case 4:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_draft);
                            break;
                        case 5:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_trash);
                            break;
                        case 3:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_spam);
                            break;
                        case 7:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_folder);
                            break;
                        default:
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_nav_folder);
                            break;
                    }
                    // Disabling rules are checked in this order: first the source folder itself
                    // (for example, source "INBOX" matches an entry named "Inbox"), then any type
                    // 4 or type 2 entry, then a type 3 entry when the source folder's type is 2, 4
                    // or 6. A disabled button gets gray text and a gray-tinted icon but is still
                    // added to the list.
                    if (selectedFolderName.equalsIgnoreCase(accountEntry.name)) {
                        button.setEnabled(false);
                        button.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                    } else {
                        if (accountEntry.type == 4) {
                            button.setEnabled(false);
                            button.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                        } else if (accountEntry.type == 2) {
                            button.setEnabled(false);
                            button.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);

                        } else {
                            // This is looked up only for entries that passed the earlier checks;
                            // for example, a source folder whose type comes back as 4 grays out
                            // every type 3 entry.
                            int fromFolderType = AccountManager.getFolderType(selectedFolderName);
                            if ((fromFolderType == 2
                                    || fromFolderType == 4
                                    || fromFolderType == 6)
                                    && accountEntry.type == 3) {
                                button.setEnabled(false);
                                button.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    // The tag carries the entry to the click handler, which sends entry.name
                    // rather than the displayed name.
                    button.setTag(accountEntry);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AccountEntry entry = (AccountEntry) view.getTag();
                            if (listener != null)
                                listener.onFolderSelected(entry.name);
                            // The dialog closes on any click, even when no listener is set.
                            dismiss();
                        }
                    });
                    linearLayout.addView(button);
                    View devider = new View(getContext());
                    devider.setBackgroundResource(R.color.gray_light_div);
                    // The divider height is 2 raw pixels, not a density-scaled value.
                    devider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    linearLayout.addView(devider);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedFolderName = getArguments().getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the interface becomes the listener; otherwise any
        // listener given earlier through setListener is kept.
        if (context instanceof FolderSelectedListener) {
            listener = (FolderSelectedListener) context;
        }
    }

    public void setListener(FolderSelectedListener mListener) {
        this.listener = mListener;
    }

    public interface FolderSelectedListener {
        void onFolderSelected(String folderName);
    }
}
