/*
 * Hosts the sign-in flow: on first creation it shows SelectAccountToSignInFragment, and
 * showSignInFragment swaps in a SignInFragment through replaceFragment. SignInFragment reports
 * back through onSignInSuccess, which stores the ServerConfig with Paper, logs an event, sets
 * RESULT_OK and finishes. saveAccount ends the flow the same way after making the given account
 * current. The "KEY_APP_IS_UNLOCKED" preference is set to true on creation, after the 4426 result
 * and on destroy, so it stays true while this screen runs and after it closes.
 */
package com.pelverel.email2018.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.mail.emailapp.easymail2018.R;

import com.pelverel.email2018.common.prefs.PreferenceStore;

import io.paperdb.Paper;

public class SignInHomeActivity extends BaseActivity implements SignInFragment.SignInCallback {

    FrameLayout frmContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_home);
        ButterKnife.bind(this);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the container, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.frm_container, new SelectAccountToSignInFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unlock flag is rewritten for any result of this request, but only RESULT_OK is
        // passed to the caller and closes the screen; other results leave the user here.
        if (requestCode == 4426) {

            PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);

            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * type and hotmail go unchanged into SignInFragment.newInstance.
     */
    public void showSignInFragment(int type, boolean hotmail) {
        replaceFragment(R.id.frm_container, SignInFragment.newInstance(type, hotmail));
    }

    @Override
    public void replaceFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(containerId, fragment);
        // Putting the transaction on the back stack makes Back return to the previous fragment,
        // such as account selection, instead of closing the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onSignInSuccess(ServerConfig mConfig) {
        // RESULT_OK is set even when mConfig is null, because saveSignInConfig then returns
        // without storing anything.
        setResult(RESULT_OK);
        saveSignInConfig(mConfig);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
    }

    private void saveSignInConfig(ServerConfig config) {
        if (config == null) {
            return;
        }
        try {

            // One Paper entry per config id; for example id 7 gives the key "KEY_CONFIG_SIGNIN7",
            // and a later save with the same id overwrites it.
            String key = "KEY_CONFIG_SIGNIN" + config.id;

            Paper.book().write(key, config);

            Bundle params = new Bundle();
            params.putString("imap_host", config.imapHost);
            logEvent("event_save_config_to_sv", params);

        } catch (Exception e) {
            // A failed write or log is only printed, so onSignInSuccess still finishes the
            // activity.
            e.printStackTrace();
        }
    }

    public void saveAccount(Account data) {
        AccountManager.setCurrentAccount(data);
        setResult(RESULT_OK);
        finish();
    }
}
