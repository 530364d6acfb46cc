/*
 * Shows a dialog with a title, a text field and up to two buttons, and reports presses to a
 * DialogClickListener. onCreateView inflates the layout and binds the views through ButterKnife,
 * so every setter that touches a view works only once the view exists. onResume widens the window
 * to the full display width, and only the right button hands back the field's text.
 */
package com.pelverel.email2018.ui.setting.signature;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.mail.emailapp.easymail2018.R;

public class BaseDialog extends DialogFragment {
    TextView tvTile;

    EditText edtContent;

    Button btnLeft;

    Button btnRight;

    /**
     * Null until setOnDialogClickListener is called and again after onDetach; presses are ignored
     * while it is null.
     */
    private DialogClickListener listener;

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogWidth();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setEditContent(String s) {
        // For "Best regards" the posted task puts the cursor at index 12, after the last
        // character.
        edtContent.setText(s);
        // Move the cursor to the end once the text has been laid out
        edtContent.post(new Runnable() {
            @Override
            public void run() {
                edtContent.setSelection(edtContent.length());
            }
        });
    }

    public void setLeftButtonText(String text) {
        setLeftButtonVisible(true);

        btnLeft.setText(text);
    }

    public void setRightButtonText(String text) {
        setRightButtonVisible(true);

        btnRight.setText(text);
    }

    public void setTitleText(String text) {
        tvTile.setText(text);
    }

    public void setLeftButtonVisible(boolean b) {
        btnLeft.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches by view id; the right button sends the text as it is at the moment of the press,
     * so an empty field gives an empty string.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (listener != null)
                    listener.onLeftClick();
                break;
            case R.id.btn_right:
                if (listener != null)
                    listener.onRightClick(edtContent.getText().toString());
                break;
        }
    }

    public void onClickLeft() {
        if (listener != null)
            listener.onLeftClick();

    }

    public void setRightButtonVisible(boolean b) {
        btnRight.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * On a display 1080 pixels wide the dialog becomes 1080 pixels wide, as tall as its content
     * and centred. It needs an attached activity and an existing dialog, and both hold during
     * onResume.
     */
    public void adjustDialogWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        Window window = requireDialog().getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the window receives content, and that
        // happens only after this view is returned.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_base, container, false);
        bindViews(view);
        return view;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {

        void onRightClick(String content);

        void onLeftClick();
    }
}
