/*
 * Offers five folder buttons as move destinations. The source folder type given to newInstance
 * travels in the arguments bundle, and onCreateView hides the matching button and divider. A click
 * maps the button to a folder type code and resolves a folder name for the current account through
 * AccountManager. That name goes to the listener, and then the dialog dismisses itself.
 */
package com.pelverel.email2018.ui.main.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

/**
 * The button and divider fields are filled by MoveToFolderDialog_ViewBinding, and all five buttons
 * share onClick, which hands the current account's folder of that type to the listener. The
 * folder the mails are in is not offered.
 */
public class MoveToFolderDialog extends BaseDialogFragment {
    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderName);
    }

    Button btnInbox;
    Button btnSent;
    Button btnDraft;
    Button btnSpam;
    Button btnTrash;
    View divInbox;
    View divSent;
    View divDraft;
    View divSpam;
    View divTrash;
    private Unbinder unbinder;
    private OnFolderSelectedListener listener;

    /**
     * Uses the same type codes that onClick produces: 1 inbox, 2 sent, 3 spam, 4 draft, 5 trash;
     * any other value hides no button.
     */
    public static MoveToFolderDialog newInstance(int fromFolderType) {
        MoveToFolderDialog dialog = new MoveToFolderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_FOLDER_TYPE", fromFolderType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * If this is never set, clicks still dismiss the dialog but report nothing.
     */
    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it comes ahead of inflating.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.move_to_folder_dialog, container, false);
        // Fills the button and divider fields; they stay null until this runs, so the switch below
        // must follow it.
        unbinder = ButterKnife.bind(this, view);
        switch (requireArguments().getInt("BUNDLE_KEY_FOLDER_TYPE")) {
            case 1:
                ViewUtils.setVisibility(View.GONE, btnInbox, divInbox);
                break;
            case 2:
                ViewUtils.setVisibility(View.GONE, btnSent, divSent);
                break;
            case 3:
                ViewUtils.setVisibility(View.GONE, btnSpam, divSpam);
                break;
            case 4:
                ViewUtils.setVisibility(View.GONE, btnDraft, divDraft);
                break;
            case 5:
                ViewUtils.setVisibility(View.GONE, btnTrash, divTrash);
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields and click listeners bound in onCreateView; unbinder is non-null only
        // after onCreateView has run.
        unbinder.unbind();
    }

    void onClick(View view) {
        int type;
        switch (view.getId()) {
            case R.id.btn_inbox:
                type = 1;
                break;
            case R.id.btn_sent:
                type = 2;
                break;
            case R.id.btn_spam:
                type = 3;
                break;
            case R.id.btn_draft:
                type = 4;
                break;
            // Any id other than the four above, btn_trash included, maps to trash (5).
            default:
                type = 5;
                break;
        }
        String folder = AccountManager.resolveFolderName(AccountManager.getCurrentAccount(), type, null);
        if (folder != null && listener != null) {
            listener.onFolderSelected(folder);
        }
        // Dismisses even when no folder name resolves or no listener is set.
        dismiss();
    }
}
