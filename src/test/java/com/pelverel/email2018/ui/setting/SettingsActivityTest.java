/*
 * Drives the settings screen under Robolectric against a MailTestServer that is signed in as ME.
 * The tests cover the signature dialog and how compose uses the saved text, the notification
 * switch and its effect on background mail checks, the rows that start outside intents, the rating
 * dialog and the store links. Each test builds its activities fresh and presses views through tap,
 * so that click debounce and the main looper behave as on a device. It then reads the started
 * intents back from the activity's shadow. setUp signs in before every test and tearDown stops
 * GreenMail, so each test begins with one account and a running server.
 */
package com.pelverel.email2018.ui.setting;

import static com.pelverel.email2018.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.service.EmailJobService;
import com.pelverel.email2018.service.NewMailCheckWorkerTest;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.main.MainActivity;
import com.pelverel.email2018.ui.setting.signature.SignatureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsActivityTest {
    /**
     * The one address signed in for every test; the signature screen shows it, and delivered mail
     * is addressed to it.
     */
    private static final String ME = "me@example.test";
    /**
     * The store link that the rate, pro and remove-ads buttons must open; assertStarts compares it
     * exactly with the started intent's data string.
     */
    private static final String STORE = "market://details?id=" + "com.mail.emailapp.easymail2018";
    /**
     * Created anew in each setUp; it owns the GreenMail instance that tearDown stops.
     */
    private MailTestServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in here puts an account in place before any activity is built, so screens that
        // read the current account find ME.
        server = new MailTestServer();
        server.signIn(ME);
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, because setUp starts a new server each time.
        server.greenMail.stop();
    }

    /** A tap as a user gives it: past the debounce of the previous one, then the main looper runs. */
    private static void tap(View view) {
        // Moving the clock on before each click makes back-to-back taps in one test each count,
        // where a second click could otherwise land inside the window of the first and do nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick returns true only when a click listener ran, so this also fails the test if
        // the view has no handler.
        assertTrue(view.performClick());
        // Runs what the click posted, such as fragment transactions or activity starts, before the
        // caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // Takes the oldest intent this activity started and removes it, so each call consumes one;
        // it returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarts(Activity activity, String action, String data) {
        Intent intent = nextStarted(activity);
        // A chooser wraps the real intent, so its EXTRA_INTENT is unwrapped before action and data
        // are compared; a plain intent is checked as it is.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void signatureChangedInItsDialogShowsOnItsScreenAndInANewCompose() {
        // setup() runs create, start, resume and visible, so the view tree exists before
        // findViewById is called.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.btn_create_your_signature));
        SignatureActivity signature = next(settings, SignatureActivity.class);
        TextView shown = signature.findViewById(R.id.tv_your_signature);
        assertEquals(ME, ((TextView) signature.findViewById(R.id.tv_your_mail)).getText().toString());
        // With nothing saved, the screen shows the msg_no_signature text rather than an empty
        // field.
        assertEquals(signature.getString(R.string.msg_no_signature), shown.getText().toString());

        // Cancel leaves it as it was.
        tap(signature.findViewById(R.id.lnl_signature));
        // The dialog is found by its fragment tag; the helper also fails the test if it is not
        // showing.
        DialogFragment dialog = dialog(signature, "ChangeSignatureDialog");
        ((EditText) dialog.getView().findViewById(R.id.edt_content)).setText("Dropped");
        tap(dialog.getView().findViewById(R.id.btn_left));
        // A null lookup shows that the fragment was removed, not just hidden.
        assertNull(signature.getSupportFragmentManager().findFragmentByTag("ChangeSignatureDialog"));
        assertEquals(signature.getString(R.string.msg_no_signature), shown.getText().toString());

        tap(signature.findViewById(R.id.lnl_signature));
        dialog = dialog(signature, "ChangeSignatureDialog");
        ((EditText) dialog.getView().findViewById(R.id.edt_content)).setText("Best, Me");
        // btn_right saves, so the dialog closes and the screen's text updates at once without
        // reopening the activity.
        tap(dialog.getView().findViewById(R.id.btn_right));
        assertNull(signature.getSupportFragmentManager().findFragmentByTag("ChangeSignatureDialog"));
        assertEquals("Best, Me", shown.getText().toString());

        // The dialog opens again with the saved text, and a new compose carries it.
        tap(signature.findViewById(R.id.lnl_signature));
        dialog = dialog(signature, "ChangeSignatureDialog");
        // Reopening fills the editor with the saved signature, so the save reached storage and not
        // just the TextView.
        assertEquals("Best, Me", ((EditText) dialog.getView().findViewById(R.id.edt_content)).getText().toString());
        // This compose is built with no intent at all, so the signature it shows cannot have been
        // passed over by the signature screen.
        ComposeMailActivity compose = Robolectric.buildActivity(ComposeMailActivity.class).setup().get();
        EditText composeSignature = compose.findViewById(R.id.edt_signature);
        assertEquals(View.VISIBLE, composeSignature.getVisibility());
        // Compose puts a "--" line in front of the saved text, so "Best, Me" becomes "--\nBest,
        // Me".
        assertEquals("--\nBest, Me", composeSignature.getText().toString());
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // The cast and getDialog both need the tag to exist; a missing fragment ends the test with
        // a NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void notificationsSwitchedOffFromTheDrawerLeaveTheBackgroundCheckSilent() throws Exception {
        // The test starts from the main screen so that the settings intent is the one the drawer's
        // settings button sends.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.btn_setting));
        // Building settings from the started intent keeps any extras that MainActivity put on it.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                nextStarted(main.get())).setup();
        SwitchCompat toggle = controller.get().findViewById(R.id.switch_enable_notify);
        // Notifications are on for a freshly signed-in account.
        assertTrue(toggle.isChecked());
        // The test taps the row button, not the switch, and the switch follows it.
        tap(controller.get().findViewById(R.id.btn_enable_notification));
        assertFalse(toggle.isChecked());
        // Both screens are torn down completely, so the checks below run with no activity alive.
        controller.pause().stop().destroy();
        main.pause().stop().destroy();

        // One new message arrives for ME, which gives the check something it could notify about.
        server.deliver(ME, "new@example.test", "New", 1500000000000L);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // runWorker comes from the worker's own test class; with the switch off, no notification
        // is posted even though new mail is waiting.
        NewMailCheckWorkerTest.runWorker();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // The job service's check has nothing to do either, so it stops at once.
        EmailJobService job = Robolectric.buildService(EmailJobService.class).create().startCommand(0, 1).get();
        // isStoppedBySelf becomes true once the service calls stopSelf, and here that already
        // happened during startCommand.
        assertTrue(shadowOf(job).isStoppedBySelf());

        // The screen shows the stored state; switched back on, the same check notifies.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        toggle = controller.get().findViewById(R.id.switch_enable_notify);
        assertFalse(toggle.isChecked());
        tap(controller.get().findViewById(R.id.btn_enable_notification));
        assertTrue(toggle.isChecked());
        controller.pause().stop().destroy();
        // The same waiting message now gives exactly one notification, so the switch alone caused
        // the earlier silence.
        NewMailCheckWorkerTest.runWorker();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void rowsStartTheirIntentsAndShowTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The expected text is exact, so any change to the version or to the label's wording
        // breaks this assertion.
        assertEquals("Version 150124", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        tap(settings.findViewById(R.id.btn_report));
        // Report opens a SENDTO mailto intent; assertStarts unwraps it if it comes inside a
        // chooser.
        assertStarts(settings, Intent.ACTION_SENDTO, "mailto:support@appmaker.example");
        tap(settings.findViewById(R.id.btn_share_app));
        // Share is read straight from the chooser's EXTRA_INTENT, so it must be wrapped; its text
        // only needs to contain the package id.
        Intent share = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mail.emailapp.easymail2018"));
        // The homepage and privacy-policy rows each open a VIEW intent on a fixed address.
        tap(settings.findViewById(R.id.tv_homepage_site));
        assertStarts(settings, Intent.ACTION_VIEW, "https://appmaker.example");
        tap(settings.findViewById(R.id.tv_pp));
        assertStarts(settings, Intent.ACTION_VIEW, "https://appmaker.example/policy.html");
    }

    @Test
    public void ratingThanksForFewStarsAndSendsFiveToTheStore() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.btn_rate_app));
        DialogFragment dialog = dialog(settings, "ConfirmRatingDialogFragment");
        View confirm = dialog.getView().findViewById(R.id.btn_confirm);
        ((RatingBar) dialog.getView().findViewById(R.id.rating_5_stars)).setRating(3);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.edt_comment).getVisibility());
        // Confirming a low rating shows a thank-you toast, closes the dialog and starts no intent
        // at all.
        tap(confirm);
        assertEquals(settings.getString(R.string.thank_you_rating), ShadowToast.getTextOfLatestToast());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("ConfirmRatingDialogFragment"));
        assertNull(nextStarted(settings));

        tap(settings.findViewById(R.id.btn_rate_app));
        dialog = dialog(settings, "ConfirmRatingDialogFragment");
        ((RatingBar) dialog.getView().findViewById(R.id.rating_5_stars)).setRating(5);
        // Idling runs what the rating change posted; without it the store intent and the dismissal
        // would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarts(settings, Intent.ACTION_VIEW, STORE);
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("ConfirmRatingDialogFragment"));
    }

    @Test
    public void proAndRemoveAdsOpenTheStoreAndTheAppStaysUnpaid() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Pro opens the same store page as the five-star rating.
        tap(settings.findViewById(R.id.btn_pro_app));
        assertStarts(settings, Intent.ACTION_VIEW, STORE);

        // Unpaid, the main toolbar offers remove-ads, which opens the store too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View removeAds = main.findViewById(R.id.btn_remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        tap(removeAds);
        // The store intent is read from main, since that is the activity that started it.
        assertStarts(main, Intent.ACTION_VIEW, STORE);
    }
}
