/*
 * Shows one recipient in a small untitled dialog at a vertical offset the caller chooses, and
 * reports that recipient back when its remove button is pressed. newInstance stores the recipient
 * and the offset as arguments, onCreate reads them into fields, onCreateView inflates and fills
 * the views, and onResume moves the window. The listener comes from the host activity in onAttach
 * if the activity implements the interface, or from setListener, and onDetach clears it. The view
 * fields are set through ButterKnife.bind in bindViews and released in onDestroyView.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RemoveInputMailDialog extends BaseDialogFragment {

    /**
     * These fields are set by this dialog's ButterKnife binding when bindViews runs and set back
     * to null on unbind, so they can be used only between onCreateView and onDestroyView.
     */
    CircleImageView imgAvatar;
    ImageView imvLetter;
    TextView tvDisplayName;
    TextView tvEmailAdress;

    private Unbinder unbinder;
    private RemoveInputMailDialogListener listener;
    private MailRecipient account;
    private int positionY;

    /**
     * The argument keys "CURRENT_EMAIL_ACCOUNT" and "POSITION_Y" are read back in onCreate under the same
     * names, so both places must change together.
     */
    public static RemoveInputMailDialog newInstance(MailRecipient account, int positionY) {

        Bundle args = new Bundle();
        args.putSerializable("CURRENT_EMAIL_ACCOUNT", account);
        args.putInt("POSITION_Y", positionY);
        RemoveInputMailDialog fragment = new RemoveInputMailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given earlier through setListener is replaced here only when the activity
        // itself implements the interface; otherwise it is kept.
        if (context instanceof RemoveInputMailDialogListener)
            listener = (RemoveInputMailDialogListener) context;
    }

    public void setListener(RemoveInputMailDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this has run, onClick skips onRemove but still dismisses.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created through newInstance, because bindViews reads account's
        // fields with no null check.
        if (getArguments() != null) {
            account = (MailRecipient) getArguments().getSerializable("CURRENT_EMAIL_ACCOUNT");
            positionY = getArguments().getInt("POSITION_Y");
        }
    }

    @Override
    public void onResume() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = requireDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Place the dialog at the requested vertical offset from the top
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, y counts pixels down from the top, so a positionY of 300 puts the
        // dialog's top edge 300 px below the top of its area.
        wlp.y = positionY;
        window.setAttributes(wlp);

        super.onResume();
    }

    /**
     * The binding class wires this to the remove button through a debouncing listener; clicks from
     * any other id do nothing.
     */
    void onClick(View v) {
        if (v.getId() == R.id.btn_remove) {
            // dismiss runs whether or not a listener is set.
            if (listener != null) {
                listener.onRemove(account);
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Closing by an outside tap does not call onRemove.
        requireDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.remove_input_mail_dialog, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        // The address is used when the name is null or empty, so such a recipient shows its
        // address on both text lines and as the source of the letter avatar.
        String displayName = TextUtils.isEmpty(account.name) ? account.address : account.name;
        ViewUtils.setLetterAvatar(imvLetter, displayName);
        tvDisplayName.setText(displayName);
        ViewUtils.applyFont(tvDisplayName, tvEmailAdress);
        tvEmailAdress.setText(account.address);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in bindViews, so this relies on onCreateView having run; a second
        // unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    public interface RemoveInputMailDialogListener {
        /**
         * On remove account
         *
         * @param account: current account
         */
        void onRemove(MailRecipient account);
    }

}
