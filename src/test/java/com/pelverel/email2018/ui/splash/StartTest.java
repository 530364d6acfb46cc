/*
 * Starts the app the way the launcher does and checks where it lands and how the ads behave.
 * launch() runs the splash while the Choreographer is paused so that frames follow the clock,
 * waits out the splash delay, and builds the MainActivity the splash started. The first test
 * launches once with no account and once after a sign-in and a cleared cache. The ad test counts
 * the app-open manager's "Can not show ad." log lines for each screen. This shows which screens
 * ask for an ad when the app comes back to the foreground. It then checks that the bottom banner
 * stays hidden.
 */
package com.pelverel.email2018.ui.splash;

import static com.pelverel.email2018.model.repository.MailTestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.Utils.Ad.AppOpenManager;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.repository.MailSessionProvider;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.ui.main.MainActivity;
import com.pelverel.email2018.ui.signin.SignInHomeActivity;
import com.pelverel.email2018.utils.AppUtils;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The start from the launcher, and the ads on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {
    private MailTestServer server;
    /**
     * The application Robolectric built for this test, used for launch intents and
     * started-activity lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MailTestServer();
    }

    @After
    public void tearDown() {
        server.greenMail.stop();
    }

    /** The launcher's start: the splash, then the screen it opens, which it leaves. */
    private MainActivity launch() {
        // The manifest's launcher entry must be the splash screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The splash asks for frames until it closes: frames come with the clock, as on a device.
        ShadowChoreographer.setPaused(true);
        // Frame callbacks now fire only as idling moves the clock, one every 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Idling 100 ms past the splash delay lets its frames and its timer run, so it can close.
        ShadowLooper.idleMainLooper(AppUtils.getSplashDelay() + 100, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // The Choreographer is unpaused only after the splash is gone, so later screens get
        // Robolectric's default frame handling.
        ShadowChoreographer.setPaused(false);
        // The splash's start of MainActivity is read from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void startsOnSignInWithoutAnAccountAndOnTheInboxWithOne() throws Exception {
        MainActivity main = launch();
        // With no account, MainActivity starts sign-in for a result.
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInHomeActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Cancelling sign-in closes the main screen instead of leaving it empty.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // Signed in before; after a restart the splash finds the account again.
        server.signIn("me@example.test");
        server.deliver("me@example.test", "a@example.test", "Hello", 1500000000000L);
        // Clearing the cached account and mail sessions means the second launch cannot reuse what
        // the first one held in memory.
        AccountManager.setCachedAccount(null);
        MailSessionProvider.Cache.clear();
        MainActivity inbox = launch();
        // Every start-for-result is drained, and none of them may be the sign-in screen.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(inbox).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(SignInHomeActivity.class.getName(), started.intent.getComponent().getClassName());
        }
        assertEquals("me@example.test", AccountManager.getCurrentEmail());
        // The inbox loads in the background, so the test waits until the first subject row shows
        // the delivered message.
        idleUntil(() -> inbox.findViewById(R.id.tv_subject) != null
                && "Hello".equals(((TextView) inbox.findViewById(R.id.tv_subject)).getText().toString()));
    }

    /** How often app-open managers found no ad to show. */
    private static long openAdTries() {
        // Each screen's count is taken after ShadowLog.reset, so it covers only the attempts made
        // while that screen opened.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Can not show ad.")).count();
    }

    @Test
    public void adsNeverFillAndTheOpenAdSkipsSplashAndSignIn() {
        // The checks below expect ad attempts, which rely on the app not being ad-free.
        assertFalse(AppUtils.isAdFree());
        // Setting up this provider starts ProcessLifecycleOwner, so the process lifecycle follows
        // each activity's start and stop.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        long[] tries = new long[3];
        Class<?>[] screens = {SplashActivity.class, SignInHomeActivity.class, MainActivity.class};
        ActivityController<?> controller = null;
        for (int i = 0; i < screens.length; i++) {
            // Each screen brings the app back to the foreground.
            ShadowLog.reset();
            controller = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).create().start().resume();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            tries[i] = openAdTries();
            controller.pause().stop();
            // A second of idle after stopping lets the process lifecycle record the app as
            // backgrounded before the next screen starts.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(tries[0], tries[1]);
        // Splash and sign-in make the same number of failed attempts, and the main screen makes
        // exactly one more, so only main asks for an app-open ad.
        assertEquals(tries[1] + 1, tries[2]);
        assertFalse(AppOpenManager.isShowingAd);

        // The banner stays hidden; the hide-banner broadcast hides it too.
        MainActivity main = (MainActivity) controller.start().resume().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The banner container holds one child even though it is hidden.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.view_banner_ads_bottom)).getChildCount());
        View banner = main.findViewById(R.id.view_banner_ads_bottom);
        assertEquals(View.GONE, banner.getVisibility());
        banner.setVisibility(View.VISIBLE);
        // The banner is forced visible first, so hiding it again proves the receiver does the
        // hiding.
        main.sendBroadcast(new Intent("ACTION_HIDE_BANNER_ADS"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
