/*
 * Gives the app's screens shared helpers for opening screens and fragments, sign-in redirects,
 * toasts, the progress dialog and event logging. Subclasses override initPresenter and
 * onAdsStateChanged, which do nothing here. The only state is currentDialog, which onDestroy
 * dismisses before the activity goes away.
 */
package com.pelverel.email2018.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelverel.email2018.ui.signin.SignInHomeActivity;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewUtils;

/**
 * Base of the app's screens: opening other screens, toasts, a loading dialog and event logging.
 */
public class BaseActivity extends AppCompatActivity {
    /** The dialog a screen shows; it is closed with the screen. */
    protected Dialog currentDialog;

    public Context getContext() {
        // The activity itself serves as the context, so callers holding it keep the screen alive.
        return this;
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void openActivityForResult(Class<?> activityClass, int requestCode) {
        startActivityForResult(new Intent(this, activityClass), requestCode);
    }

    /** Screens with a presenter make it here. */
    public void initPresenter() {
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commit() runs later, on the main thread, and throws if it is called after the activity's
        // state has been saved.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** Without a valid account: sign-in opens and this screen closes. */
    public void goToLogin() {
        openActivity(SignInHomeActivity.class);
        // Finishing right after starting sign-in keeps Back from returning to a screen that needs
        // an account.
        finish();
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public void showLoading(boolean show) {
        if (show) {
            // The progress dialog belongs to AppUtils, not to currentDialog, so onDestroy does not
            // dismiss it.
            AppUtils.showProgressDialog(this, "");
        } else {
            AppUtils.hideProgressDialog();
        }
    }

    /** Usage events are written to the log. */
    public void logEvent(String name) {
        // Events without parameters pass null as their bundle.
        logEvent(name, null);
    }

    public void logEvent(String name, Bundle params) {
        Logger2.log("event", name, params);
    }

    /** Opens the app's store page, where the pro version is offered. */
    public void openProApp() {
        ViewUtils.openAppLink(this);
    }

    /** Called when ads are switched on or off, or remove-ads is bought. */
    public void onAdsStateChanged(boolean isAdsEnabledNow, boolean isPaymentNow) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving its activity.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        super.onDestroy();
    }
}
