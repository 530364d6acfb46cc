/*
 * Shows a small untitled dialog with five attachment sources. Each button tap reports the chosen
 * source to an AttachFileListener and then closes the dialog. The buttons are wired by ButterKnife
 * in onCreateView: the generated binding routes every click to onClick, and onDestroyView releases
 * the bindings. The listener comes from the host context in onAttach when it implements the
 * interface, or from setListener, and onDetach clears it. onResume sizes the window to its content
 * and pins it to the right edge.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.mail.emailapp.easymail2018.R;

public class AttachFileDialog extends BaseDialogFragment {
    /**
     * May be null at any time, which is why every branch of onClick checks it before calling.
     */
    private AttachFileListener listener;
    /**
     * Assigned in onCreateView through bindViews; onDestroyView calls unbind on it, so it relies
     * on the view having been created.
     */
    private Unbinder unbinder;

    // releases the view bindings
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so a detached host is no longer called; this also drops a listener
        // passed to setListener.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity() or getWindow() can return null when the fragment is not fully attached.
        // The NullPointerException is logged and the window keeps its default size and position.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window dialogWindow = requireDialog().getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.RIGHT);
        } catch (NullPointerException e) {
            Log.d("AttachFileDialog", "onResume NullPointerException");
        }
    }

    public static AttachFileDialog newInstance() {
        AttachFileDialog dialog = new AttachFileDialog();
        // An empty arguments Bundle is attached to every new instance.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window's content is set, so this runs
        // before the inflated view is returned. Touching outside the dialog then cancels it.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.attach_file_dialog, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each button forwards to the listener only when one is set. dismiss() runs after every click,
     * including ids not listed here.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_image_video:
                if (listener != null) {
                    listener.onImageVideoSelected();
                }
                break;
            case R.id.btn_take_photo:
                if (listener != null) {
                    listener.onTakePhotoSelected();
                }
                break;
            case R.id.btn_from_cloud:
                if (listener != null) {
                    listener.onCloudSelected();
                }
                break;
            case R.id.btn_file:
                if (listener != null) {
                    listener.onFileSelected();
                }
                break;
            case R.id.btn_from_other_app:
                if (listener != null) {
                    listener.onOtherAppSelected();
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves any listener already given through
        // setListener in place. A later setListener call replaces whichever listener is set.
        if (context instanceof AttachFileListener) {
            listener = (AttachFileListener) context;
        }
    }

    public void setListener(AttachFileListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the attachment source picked in the dialog.
     */
    public interface AttachFileListener {
        void onTakePhotoSelected();

        void onImageVideoSelected();

        void onCloudSelected();

        void onFileSelected();

        void onOtherAppSelected();
    }

    private void bindViews(final View view) {
        // The Unbinder is kept so that onDestroyView() can release these bindings.
        unbinder = ButterKnife.bind(this, view);
    }

}
