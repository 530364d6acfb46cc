/*
 * Presents the settings screen. onCreate inflates the layout, lets ButterKnife inject the toolbar,
 * version label and notification switch, and then fills them in setupViews. Clicks on the bound
 * rows arrive at onClick, which dispatches by view id to signature editing, the notification
 * toggle, rating, reporting, sharing or opening web pages. The notification switch is read from
 * and written back through AppUtils, so it matches the stored setting after each toggle. Both the
 * report and share actions clear the unlock flag in PreferenceStore before they launch a chooser.
 */
package com.pelverel.email2018.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.setting.signature.SignatureActivity;
import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.common.prefs.PreferenceStore;

public class SettingsActivity extends BaseActivity {

    Toolbar mToolbar;
    FrameLayout viewBannerAds;
    TextView tvCurrVersion;
    SwitchCompat switchNotifyNewMail;


    private void setupViews() {
        ButterKnife.bind(this);

        // The version label is the localized prefix followed by a fixed build string, not a value
        // read from the installed package.
        this.tvCurrVersion.setText(StringUtils.concat(new String[]{getString(R.string.mgs_version_app), "150124"}));
        this.switchNotifyNewMail.setChecked(AppUtils.isNotifyNewEmailEnabled());
    }

    public void openSignature() {
        openActivity(SignatureActivity.class);
    }

    public void toggleNotification() {
        // The new state is the inverse of what the switch shows. It is stored first and then
        // pushed back to the switch, so clicks on the enable-notification row drive the change.
        boolean isChecked = !switchNotifyNewMail.isChecked();
        AppUtils.setNotifyNewMailEnabled(isChecked);
        switchNotifyNewMail.setChecked(isChecked);
    }


    public void reportProblem() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        String emailAddresses = "support@appmaker.example";
        String subject = "Report problem for Email_v1.2";
        String bodyText = "";

        email.setData(Uri.parse("mailto:" + emailAddresses));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, bodyText);

        try {
            // The unlock flag is cleared before the chooser starts. If no activity can handle the
            // intent, a toast is shown instead, but the flag stays cleared.
            PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", false);
            startActivity(Intent.createChooser(email, BaseApplication.getInstance().getString(R.string.action_report)));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast(R.string.no_email_client_toast3);
        }
    }


    public void shareApp() {

        // A second tap in quick succession is ignored, so only one chooser opens.
        if (ViewUtils.isDoubleClick()) return;

        // Any exception while building or starting the share intent is swallowed, and the screen
        // is left unchanged.
        try {
            PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", false);


            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The shared text is the localized message followed by the store link, with blank
            // lines around each.
            String sAux = "\n" + getString(R.string.msg_share_app) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.mail.emailapp.easymail2018\n\n";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, getString(R.string.title_choose_one)));
        } catch (Exception e) {
        }
    }


    void onClick(View view) {
        // Ids with no case, such as btn_more_apps, which the binding also routes here, fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.btn_create_your_signature:
                openSignature();
                break;
            case R.id.btn_enable_notification:
                toggleNotification();
                break;
            case R.id.btn_pro_app:
                openProApp();
                break;
            case R.id.btn_rate_app:
                // Rating is handed to AppUtils together with the support fragment manager.
                AppUtils.rateApp(this, getSupportFragmentManager());
                break;
            case R.id.btn_report:
                reportProblem();
                break;
            case R.id.btn_share_app:
                shareApp();
                break;
            case R.id.tv_homepage_site:
                AppUtils.openUrl(getContext(), "https://appmaker.example");
                break;
            case R.id.tv_pp:
                AppUtils.openUrl(getContext(), "https://appmaker.example/policy.html");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Injection must run before the toolbar is used below, because mToolbar is only set by the
        // binding.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setSupportActionBar above makes getSupportActionBar return the toolbar's action bar here
        // rather than null.
        getSupportActionBar().setTitle(getString(R.string.title_settings));

        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
