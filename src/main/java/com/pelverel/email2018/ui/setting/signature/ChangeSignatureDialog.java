/*
 * Dialog that shows the current signature for editing and passes the edited text to a listener.
 * newInstance stores the signature in the arguments; onViewCreated fills BaseDialog's title, text
 * field and buttons from them and registers the dialog for its own clicks. The listener is set
 * separately and must be in place before the right button is pressed, or the edited text is
 * dropped.
 */
package com.pelverel.email2018.ui.setting.signature;

import android.os.Bundle;
import android.view.View;

import com.mail.emailapp.easymail2018.R;

/**
 * Edits the signature in BaseDialog's text field; the right button hands the new text on.
 */
public class ChangeSignatureDialog extends BaseDialog implements BaseDialog.DialogClickListener {
    private OnSignatureChangedListener listener;

    /**
     * The signature goes into the arguments, which survive the fragment being recreated, unlike a
     * constructor field.
     */
    public static ChangeSignatureDialog newInstance(String signature) {
        Bundle args = new Bundle();
        args.putString("signature", signature);
        ChangeSignatureDialog dialog = new ChangeSignatureDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSignatureChangedListener(OnSignatureChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText(getString(R.string.action_add_your_signature));
        setEditContent(getArguments().getString("signature"));
        setLeftButtonText(getString(R.string.action_cancel));
        setRightButtonText(getString(R.string.action_ok));
        setOnDialogClickListener(this);
    }

    @Override
    public void onRightClick(String content) {
        // With no listener set, the dialog still closes and the edit is lost.
        if (listener != null) {
            listener.onSignatureChanged(content);
        }
        dismiss();
    }

    @Override
    public void onLeftClick() {
        dismiss();
    }

    public interface OnSignatureChangedListener {
        void onSignatureChanged(String signature);
    }
}
