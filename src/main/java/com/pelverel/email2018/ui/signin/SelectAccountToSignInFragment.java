/*
 * Offers the mail providers to sign in with, plus back, homepage and privacy-policy links. Each
 * press reaches onClick through the view binding. The Google choice launches its own activity, and
 * the other providers ask the hosting SignInHomeActivity to show a sign-in fragment for an account
 * type number.
 */
package com.pelverel.email2018.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.utils.AppUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.Objects;

public class SelectAccountToSignInFragment extends Fragment {
    TextView mTxtPrivacyPolicy;

    TextView tvHomePage;

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_account_to_sign_in, container, false);
        unbinder = ButterKnife.bind(this, view);

        mTxtPrivacyPolicy.setText(R.string.privacy_policy);

        return view;
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_google:
                Intent intent = new Intent(getActivity(), SignInGoogleActivity.class);
                if (getActivity() != null) {
                    // The host activity starts it, so the result with request code 4426 arrives in
                    // the activity's onActivityResult, not the fragment's.
                    getActivity().startActivityForResult(intent, 4426);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.btn_hotmail:
                // Type 2 is shared with btn_outlook. Only this path passes true for
                // hotmail.
                startSignIn(2, true);
                break;
            case R.id.btn_outlook:
                // btn_outlook uses the same type 2 as btn_hotmail but passes false as the flag.
                startSignInWithType(2);
                break;
            case R.id.btn_yandex:
                startSignInWithType(3);
                break;
            case R.id.btn_other_mail:
                startSignInWithType(4);
                break;
            case R.id.btn_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            case R.id.tv_homepage_site:
                // Both links open through AppUtils.openUrl with the fragment's context.
                AppUtils.openUrl(getContext(), "https://developer.example");
                break;
            case R.id.tv_pp:
                AppUtils.openUrl(getContext(), "https://developer.example/policy.html");
                break;
        }
    }

    /**
     * requireNonNull throws if the fragment is no longer attached, and the cast fails if the host
     * is not a SignInHomeActivity.
     */
    private void startSignInWithType(int accountType) {
        ((SignInHomeActivity) Objects.requireNonNull(getActivity())).showSignInFragment(accountType, false);
    }

    private void startSignIn(int accountType, boolean hotmail) {
        ((SignInHomeActivity) Objects.requireNonNull(getActivity())).showSignInFragment(accountType, hotmail);
    }


}
