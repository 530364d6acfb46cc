/*
 * ButterKnife binding for SignInHomeActivity: the constructor finds the required frm_container
 * FrameLayout in the source view and stores it in frmContainer, and unbind clears that field and
 * drops the target.
 */
package com.pelverel.email2018.ui.signin;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SignInHomeActivity_ViewBinding implements Unbinder {
    private SignInHomeActivity target;

    public SignInHomeActivity_ViewBinding(SignInHomeActivity target, View source) {
        this.target = target;

        target.frmContainer = Utils.findRequiredViewAsType(source, R.id.frm_container, "field 'frmContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SignInHomeActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frmContainer = null;
    }
}
