/*
 * Shows a confirmation dialog with a title and a checkbox, and reports an OK tap to an optional
 * listener. onCreate reads the title from the arguments before onCreateView runs, so initViews can
 * show it. ButterKnife.bind in onCreateView fills the view fields through
 * ConfirmDialogFragment_ViewBinding, which also routes the OK and Cancel taps here. The Unbinder
 * kept from that call is released in onDestroyView.
 */
package com.pelverel.email2018.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.mail.emailapp.easymail2018.R;

public class ConfirmDialogFragment extends BaseDialogFragment {
    TextView tvTitleConfirm;
    public CheckBox cbConfirm;
    Unbinder unbinder;

    private OkListener okListener;
    private String title = "";

    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    public interface OkListener {
        void onConfirm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires onCreateView to have run, because that is where unbinder is assigned; unbinding
        // also clears the view fields.
        this.unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the dialog dismisses it without calling the listener, the same as Cancel.
        requireDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        // Fills tvTitleConfirm and cbConfirm, so it must run before initViews reads them.
        this.unbinder = ButterKnife.bind(this, view);

        initViews(view);

        return view;
    }

    public void initViews(View view) {
        // title is read from the arguments in onCreate. Without arguments it keeps its initial value.
        tvTitleConfirm.setText(title);
        showConfirmCheckBox();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments lack this key, getString returns null and replaces the empty
            // default.
            this.title = getArguments().getString("BUNDLE_KEY_TITLE");
        }
    }

    public void onTvCancelClicked() {
        dismiss();
    }

    public void onTvOkClicked() {
        // With no listener set, OK just closes the dialog.
        if (okListener != null) okListener.onConfirm();
        dismiss();
    }

    public void showConfirmCheckBox() {
        this.cbConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Held only in a field, not in the arguments, so the caller sets it on the instance it shows.
     */
    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }
}
