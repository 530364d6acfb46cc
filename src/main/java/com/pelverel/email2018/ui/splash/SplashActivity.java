/*
 * Launcher entry screen. Unless a second launcher launch finds the task already running, it
 * installs the androidx splash screen, clears the launcher badge, loads AppConfig and, in
 * checkSignedInAccount, schedules the move to MainActivity after AppUtils.getSplashDelay() while
 * it resolves the current account. When no valid account is cached, MailRepository.checkAccounts
 * runs, and its success starts the background tasks in initSplashTasks. A broadcast with
 * "ACTION_FINISH_SPLASH_SCREEN" finishes the screen, and onDestroy unregisters that receiver.
 */
package com.pelverel.email2018.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.splashscreen.SplashScreen;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.Utils.Ad.AppOpenManager;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.core.config.AppConfig;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.helper.AdTimeTracker;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.main.MainActivity;
import com.mail.emailapp.easymail2018.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SplashActivity extends BaseActivity {
  private BroadcastReceiver finishReceiver;

  private void syncInitialSettings() {
    MailRepository.getInstance().syncInitialSettings(
            new ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean result) {}
            });
  }

  private void syncPendingMail() {
    MailRepository.getInstance().syncPendingMail(
            new ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean result) {}
            });
  }

  private void loadRemoteConfig() {
    MailRepository.getInstance().loadRemoteConfig(new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {

      }
    });
  }

  private void checkSignedInAccount() {
    // Navigation is scheduled before the account lookup, so MainActivity opens after the delay
    // whether or not the lookups below have finished.
    navigateToMainDelayed(AppUtils.getSplashDelay());
    // Without a valid cached account the repository checks accounts: true starts the splash tasks
    // at once, false first loads the current account and then starts them, and a failure is
    // ignored, so the tasks never start.
    if (!AccountManager.isValid(AccountManager.getCurrentAccount())) {
      MailRepository.getInstance().checkAccounts(
              new ResultCallback<Boolean>() {
                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onSuccess(Boolean result) {
                  if (result) {
                    initSplashTasks();
                  } else {
                    AccountManager.loadCurrentAccount(new ResultCallback<Account>() {
                      @Override
                      public void onSuccess(Account account) {
                        initSplashTasks();
                      }
                    });
                  }
                }
              });
    } else {
      // With a valid account, the account row is read again by id on the io scheduler and made
      // current. The source emits nothing and is run only for this side effect, and this branch
      // never calls initSplashTasks.
      final String accountId = AccountManager.getCurrentAccountId();
      if (!TextUtils.isEmpty(accountId)) {
        Observable.create(emitter -> {
          try {
            Account currentAccount =
                    ContactLocalSource.getInstance().database.getAccountDao().findById(accountId);
            AccountManager.setCurrentAccount(currentAccount);
          } catch (Exception e) {
            logEvent("GetCurrentAccError");
            e.printStackTrace();
            // A failed database read logs an event and clears the current account instead of
            // keeping the cached one.
            AccountManager.clearCurrentAccount();
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
      }
    }
  }

  private void checkAppUpdate() {
    MailRepository.getInstance().checkAppUpdate(new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {

      }
    });
  }

  private void fetchAdConfig() {
    MailRepository.getInstance().fetchAdConfig(new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {

      }
    });
  }

  /**
   * Each task only starts a repository call; its callback ignores the result, and the tasks run in
   * no dependent order.
   */
  private void initSplashTasks() {
    checkAppUpdate();
    fetchAdConfig();
    loadRemoteConfig();
    syncPendingMail();
    syncInitialSettings();
  }

  private void registerFinishReceiver() {
    // Register the receiver; onDestroy unregisters it
    finishReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            finish();
          }
        };
    // Any broadcast with this action string finishes the splash.
    registerReceiver(finishReceiver, new IntentFilter("ACTION_FINISH_SPLASH_SCREEN"));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A splash that finished early in onCreate registered no receiver.
    if (finishReceiver != null) unregisterReceiver(finishReceiver);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
    super.onCreate(savedInstanceState);

    // A launcher launch while the app's task already holds activities would otherwise start a
    // second splash on top; finishing here returns the user to the existing task before any setup
    // or receiver registration.
    if (!isTaskRoot()
            && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
            && Intent.ACTION_MAIN.equals(getIntent().getAction())) {

      Logger2.log(
              "SplashActivity onCreate Splash"
                      + "Activity is not the root.  Finishing Activity instead of launching.");
      finish();
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // On Android 12 and later the condition is always true, so the system splash stays on screen
      // until the activity finishes, and no layout is set. Older versions inflate activity_splash
      // instead.
      splashScreen.setKeepOnScreenCondition(() -> {
        return true;
      });
    } else {
      setContentView(R.layout.activity_splash);
    }

    // Clears the launcher icon's unread badge to zero.
    ShortcutBadger.applyCount(this, 0);

    // AppConfig is loaded before navigation is scheduled, because the delayed callback reads
    // isOpenAdEnabled.
    AppConfig.getInstance().load();
    checkSignedInAccount();
    registerFinishReceiver();
  }

  @Override
  public void onAdsStateChanged(boolean isAdsEnabledNow, boolean isPaymentNow) {
  }

  private void navigateToMainDelayed(long delay) {
    // The Handler is created on the main thread in onCreate, so the callback runs there after
    // delay milliseconds.
    new Handler().postDelayed(() -> {
      AppOpenManager openManager =
              BaseApplication.getInstance().getAppOpenManager();
      // The open-app ad is shown only when all six checks pass; in that path MainActivity opens
      // from the ad's completion callback, and this method does not call finish.
      if (AdTimeTracker.canShowAd()
              && AppConfig.getInstance().isOpenAdEnabled()
              && openManager != null
              && openManager.isAdAvailable()
              && !AppUtils.isAdFree()
              && !AppUtils.isOpenAdBlocked()) {
        // Show open app ads
        openManager.showAdIfAvailable(() -> {
          openActivity(MainActivity.class);
        });

      } else {
        // Without an ad the showing-ad flag is cleared, MainActivity opens at once and the splash
        // finishes.
        AppUtils.setShowingOpenAd(false);
        openActivity(MainActivity.class);
        finish();
      }
    }, delay);
  }
}
