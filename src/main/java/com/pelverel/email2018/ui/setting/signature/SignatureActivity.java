/*
 * Shows the current account's address and its saved signature, and lets the user edit the
 * signature in a dialog. Each refresh reads the signature from AccountManager into a field, and
 * the dialog starts from that value. A change is saved before the views refresh again, so the
 * screen matches storage after each edit.
 */
package com.pelverel.email2018.ui.setting.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.mail.emailapp.easymail2018.R;

public class SignatureActivity extends BaseActivity {
    Toolbar mToolbar;

    TextView tvYourMail;

    TextView tvYourSignature;

    FrameLayout viewBannerAds;

    /**
     * Last signature read by updateSignatureViews; it seeds the edit dialog.
     */
    private String signature;

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_signature: {
                showChangeSignatureDialog();
                break;
            }
        }
    }

    private void showChangeSignatureDialog() {
        ChangeSignatureDialog changeSignatureDialog = ChangeSignatureDialog.newInstance(signature);
        changeSignatureDialog.setOnSignatureChangedListener(new ChangeSignatureDialog.OnSignatureChangedListener() {
            @Override
            public void onSignatureChanged(String signature) {
                // Saving comes first because updateSignatureViews rereads the signature from
                // AccountManager rather than using this argument.
                AccountManager.saveSignature(signature);

                updateSignatureViews();
            }
        });

        ViewUtils.showDialog(this, changeSignatureDialog, "ChangeSignatureDialog");
    }

    private void updateSignatureViews() {
        tvYourMail.setText(AccountManager.getCurrentAccount().getEmail());

        signature = AccountManager.getSignature();

        // An empty signature shows the placeholder text instead of a blank row.
        if (!signature.isEmpty()) {
            tvYourSignature.setText(signature);
        } else {
            tvYourSignature.setText(getString(R.string.msg_no_signature));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getSupportActionBar returns the toolbar only because setSupportActionBar ran above.
        getSupportActionBar().setTitle(getString(R.string.action_add_your_signature));

        updateSignatureViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
