/*
 * Binds the five attachment buttons of an AttachFileDialog's inflated view. The constructor looks
 * up each button, keeps a reference to it and gives it a debouncing click listener that calls the
 * dialog's onClick. unbind detaches those listeners and drops every reference, and it can run only
 * once per binding.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class AttachFileDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private AttachFileDialog target;
    private View imageVideoButton;
    private View takePhotoButton;
    private View fromCloudButton;
    private View fileButton;
    private View fromOtherAppButton;

    public AttachFileDialog_ViewBinding(final AttachFileDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the inflated layout; the text names the
        // bound method in that error's message.
        view = Utils.findRequiredView(source, R.id.btn_image_video, "method 'onClick'");
        imageVideoButton = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not
        // call onClick, and dismiss, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
        takePhotoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_from_cloud, "method 'onClick'");
        fromCloudButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_file, "method 'onClick'");
        fileButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_from_other_app, "method 'onClick'");
        fromOtherAppButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws rather than clearing listeners on views that were already
        // released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        imageVideoButton.setOnClickListener(null);
        imageVideoButton = null;
        takePhotoButton.setOnClickListener(null);
        takePhotoButton = null;
        fromCloudButton.setOnClickListener(null);
        fromCloudButton = null;
        fileButton.setOnClickListener(null);
        fileButton = null;
        fromOtherAppButton.setOnClickListener(null);
        fromOtherAppButton = null;
    }
}
