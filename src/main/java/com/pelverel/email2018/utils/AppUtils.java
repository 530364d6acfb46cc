/*
 * Collects app-wide helpers: ad and purchase flags, notification and rating preferences, opening
 * links, a single shared progress dialog, date formatting for mail rows, and small list operations
 * over mails and adapter items. State lives in two static fields, the open-ad flag and the current
 * progress dialog, while persistent values go to PreferenceStore and Paper. Showing a progress
 * dialog first closes the previous one, so only one is ever tracked.
 */
package com.pelverel.email2018.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.billing.PurchaseState;
import com.pelverel.email2018.common.prefs.PreferenceStore;
import com.pelverel.email2018.core.config.AppConfig;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.model.repository.ServerConfigRepository;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.base.BaseRecyclerAdapter;
import com.pelverel.email2018.ui.setting.ConfirmRatingDialogFragment;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUtils {
    private static final String KEY_NOTIFY_NEW_EMAIL = "KEY_NOTIFY_NEW_EMAIL";
    private static final String KEY_APP_RATED = "KEY_APP_RATED";
    private static final long SPLASH_DELAY = 1000;

    /**
     * Process-wide flag that is kept in memory only and not persisted.
     */
    private static boolean showingOpenAd;
    /**
     * At most one progress dialog is tracked, and it holds the Context it was created with until
     * it is hidden.
     */
    private static ProgressDialog progressDialog;

    /** True once remove-ads has been bought. */
    public static boolean isAdFree() {
        return PurchaseState.isPurchased();
    }

    /** While an open ad is on screen, no other one is offered. */
    public static boolean isOpenAdBlocked() {
        return showingOpenAd;
    }

    public static void setShowingOpenAd(boolean showing) {
        showingOpenAd = showing;
    }

    public static long getSplashDelay() {
        return SPLASH_DELAY;
    }

    public static boolean isNotifyNewEmailEnabled() {
        // Defaults to true when the preference has never been written.
        return PreferenceStore.get(BaseApplication.getAppContext(), KEY_NOTIFY_NEW_EMAIL, true);
    }

    public static void setNotifyNewMailEnabled(boolean enabled) {
        PreferenceStore.put(BaseApplication.getAppContext(), KEY_NOTIFY_NEW_EMAIL, enabled);
    }

    public static void setAppRated(boolean rated) {
        PreferenceStore.put(BaseApplication.getAppContext(), KEY_APP_RATED, rated);
    }

    /** The rating prompt; a rating that asks for the store opens the app's store page. */
    public static void rateApp(FragmentActivity activity, FragmentManager fragmentManager) {
        ConfirmRatingDialogFragment dialog = new ConfirmRatingDialogFragment();
        // The store page opens only when the dialog fires its rating callback.
        dialog.setRatingCallback(() -> ViewUtils.openAppLink(activity));
        dialog.show(fragmentManager, "ConfirmRatingDialogFragment");
    }

    /** Tells the screen, on its return, whether ads are on and whether remove-ads is bought. */
    public static void refreshAds(BaseActivity activity, FragmentManager fragmentManager) {
        boolean paid = isAdFree();
        // Ads are on only when remove-ads is not bought and AppConfig enables them; for example, a
        // bought state gives (false, true) whatever the config says.
        activity.onAdsStateChanged(!paid && AppConfig.getInstance().isAdEnabled(), paid);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.log("AppUtils openUrl no app for", url);
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String message) {
        // Closes any earlier dialog first, so repeated calls do not stack dialogs.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so only hideProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Reset even when the dialog was already closed, which drops the reference to its Context.
        progressDialog = null;
    }

    /** Shared storage needs content uris from Android 10 on. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A mail's time as the list shows it: the clock time today, day and month this year, the full
     * date before.
     */
    public static String formatDate(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Both calendars use the default time zone. For example, a mail from earlier today shows
        // its clock time, one from last month of this year shows day and month without the year,
        // and one from last year shows the full numeric date.
        if (sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.getTimeFormat(context).format(time);
        }
        // Same year but a different day of the year.
        if (sameYear) {
            return DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return DateFormat.getDateFormat(context).format(time);
    }

    /** Puts the row's surface back over its actions; the swipe manager reopens the open row. */
    public static void setupSwipeViews(int position, View surfaceView, View actionsView) {
        surfaceView.setTranslationX(0f);
    }

    public static List<Email> copyEmails(List<Email> emails) {
        // A null input gives an empty list; the copy is shallow, so the Email objects are shared.
        return emails == null ? new ArrayList<>() : new ArrayList<>(emails);
    }

    public static List<Email> getUnreadEmails(List<Email> emails) {
        List<Email> unread = new ArrayList<>();
        // Keeps the input order; the input must not be null.
        for (Email email : emails) {
            if (email.isUnRead) {
                unread.add(email);
            }
        }
        return unread;
    }

    /** Position of the mail with the same id in the adapter's items, or -1. */
    public static int indexOf(BaseRecyclerAdapter<Email, ?, ?, ?> adapter, Email email) {
        List<Email> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matches on emailId equality rather than object identity, so a reloaded copy of the
            // same mail is still found; items need non-null ids.
            if (items.get(i).emailId.equals(email.emailId)) {
                return i;
            }
        }
        return -1;
    }

    /** The clicked mail's id first, then the ids of the mails listed below it. */
    public static ArrayList<String> getMailIds(BaseRecyclerAdapter<Email, ?, ?, ?> adapter, int position) {
        ArrayList<String> ids = new ArrayList<>();
        List<Email> items = adapter.getItems();
        // A negative position starts at 0; for example, position 2 of five items gives the ids at
        // 2, 3 and 4.
        for (int i = Math.max(position, 0); i < items.size(); i++) {
            ids.add(items.get(i).emailId);
        }
        return ids;
    }

    /** A copy of the list from index start on; empty when the list is shorter. */
    public static <T> List<T> subListFrom(int start, List<T> list) {
        // Returns a copy, so later changes to the original list do not reach it; for example,
        // start 2 of [a, b, c] gives [c].
        if (list == null || list.size() <= start) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(start, list.size()));
    }

    /** The object Paper keeps under the class's simple name, or null. */
    public static <T> T loadObject(Class<T> type) {
        // The key is the simple class name, so two classes with the same simple name share one
        // entry.
        return Paper.book().read(type.getSimpleName(), null);
    }

    /** Keeps a manual server setting under its own key, e.g. id 7 gives "KEY_CONFIG_SIGNIN7". */
    public static void saveServerConfig(ServerConfig config) {
        ServerConfigRepository.getInstance().addServerConfig(config);
    }
}
