/*
 * Exercises the sign-in flows under Robolectric: the provider choice inside SignInHomeActivity,
 * sign-in with address and password against a GreenMail user, sign-in with servers typed in by
 * hand, and Google sign-in with its later renewal. setUp creates the GreenMail user ME with
 * password "secret" and builds the home activity. Its frm_container holds whichever sign-in step
 * is current, and the tests drive it through the Screens helpers. For work done off the main
 * thread they wait with idleUntil. A domain's servers are pointed at GreenMail's ports through
 * ServerConfigRepository or through the manual dialog. Success shows as the activity finishing
 * with RESULT_OK and as AccountManager's current email.
 */
package com.pelverel.email2018.ui.signin;

import static com.pelverel.email2018.Screens.click;
import static com.pelverel.email2018.Screens.error;
import static com.pelverel.email2018.Screens.text;
import static com.pelverel.email2018.Screens.type;
import static com.pelverel.email2018.model.repository.MailTestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.Screens;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.model.repository.ServerConfigRepository;
import com.pelverel.email2018.ui.main.MainActivity;
import com.pelverel.email2018.ui.main.customview.ConfigServerLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {
    private static final String ME = "me@example.test";
    private MailTestServer server;
    private SignInHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = new MailTestServer();
        // Only this user exists on GreenMail, so the server itself refuses any other password.
        server.greenMail.setUser(ME, ME, "secret");
        // Each test gets a new home activity, which starts on the provider choice.
        home = Robolectric.buildActivity(SignInHomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.greenMail.stop();
    }

    private View screen() {
        // The current step's views live under frm_container, and calling this each time finds
        // whichever step is showing now.
        return home.findViewById(R.id.frm_container);
    }

    @Test
    public void choiceOpensEachKindOfSignInAndItsLinks() {
        // The two arrays run in step: each button must open a screen whose title is the string at
        // the same index.
        int[] buttons = {R.id.btn_outlook, R.id.btn_hotmail, R.id.btn_yandex, R.id.btn_other_mail};
        String[] titles = {"Outlook", "Hotmail", "Yandex", "Other mail"};
        for (int i = 0; i < buttons.length; i++) {
            click(screen(), buttons[i]);
            assertEquals(titles[i], text(screen(), R.id.tv_title));
            // Back returns to the choice, which the test checks by finding the Google button
            // again.
            click(screen(), R.id.btn_back);
            assertNotNull(screen().findViewById(R.id.btn_google));
        }
        ShadowActivity shadow = shadowOf(home);
        click(screen(), R.id.tv_pp);
        assertEquals("https://developer.example/policy.html", shadow.getNextStartedActivity().getDataString());
        click(screen(), R.id.tv_homepage_site);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());

        click(screen(), R.id.btn_google);
        // Google sign-in is started for a result, so home can react to how it ends.
        ShadowActivity.IntentForResult google = shadow.getNextStartedActivityForResult();
        assertEquals(SignInGoogleActivity.class.getName(), google.intent.getComponent().getClassName());
        // A cancelled result leaves home open for another choice, while an OK result finishes home
        // with RESULT_OK for its own caller.
        shadow.receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        shadow.receiveResult(google.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void signsInWithAddressAndPassword() throws Exception {
        // The provider's servers for example.test are this machine's GreenMail.
        ServerConfigRepository.getInstance().addServerConfig(new ServerConfig("example.test", "localhost",
                String.valueOf(server.greenMail.getImap().getPort()), "0", "localhost",
                String.valueOf(server.greenMail.getSmtp().getPort()), "0"));
        // Other mail opens the address-and-password form, whose fields later lines fill in.
        click(screen(), R.id.btn_other_mail);
        type(screen(), R.id.edt_email, "not an address");
        click(screen(), R.id.btn_sign_in);
        // A malformed address fails on the form with an error on the email field, and the test
        // needs no waiting.
        assertEquals(home.getString(R.string.msg_invalid_email), error(screen(), R.id.edt_email).toString());

        type(screen(), R.id.edt_email, ME);
        type(screen(), R.id.edt_password, "wrong");
        click(screen(), R.id.btn_sign_in);
        // Only GreenMail can refuse the wrong password, so the test waits for the field error
        // instead of checking right after the click.
        idleUntil(() -> error(screen(), R.id.edt_password) != null);
        assertEquals(home.getString(R.string.signin_failed), error(screen(), R.id.edt_password).toString());
        assertFalse(home.isFinishing());
        // A refused login leaves no current account behind.
        assertEquals("", AccountManager.getCurrentEmail());

        Screens.setOnline(false);
        type(screen(), R.id.edt_password, "secret");
        click(screen(), R.id.btn_sign_in);
        // The toast is asserted with no waiting, so the offline check runs at the click and no
        // login is attempted.
        assertEquals(home.getString(R.string.msg_please_check_internet_connect), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        Screens.setOnline(true);
        click(screen(), R.id.btn_sign_in);
        // Home finishes only after the background login succeeds, so finishing is what the test
        // waits on.
        idleUntil(home::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals(ME, AccountManager.getCurrentEmail());
        // The account saved in the database has its inbox folder set to INBOX.
        assertEquals("INBOX", storedAccount().folderNameInbox);
    }

    private static Account storedAccount() {
        // Reads the saved Account by its email through the app's DAO, with the call run through
        // onIo.
        return MailTestServer.onIo(() -> ContactLocalSource.getInstance().database.getAccountDao().findById(ME));
    }

    @Test
    public void signsInWithManualServers() {
        // Clearing this domain's saved manual config first lets the test show that a failed
        // attempt saves nothing under that key.
        Paper.book().delete("KEY_CONFIG_SIGNINexample.test");
        click(screen(), R.id.btn_other_mail);
        type(screen(), R.id.edt_email, ME);
        type(screen(), R.id.edt_password, "secret");
        // Manual opens ConfigServerLoginDialog filled from the form: the email carries over and
        // the IMAP host is given as imap. plus the domain.
        click(screen(), R.id.btn_manual);
        ConfigServerLoginDialog dialog = (ConfigServerLoginDialog) home.getSupportFragmentManager()
                .findFragmentByTag("ConfigServerLoginDialog");
        View form = dialog.requireView();
        assertEquals(ME, text(form, R.id.edt_email));
        assertEquals("imap.example.test", text(form, R.id.edt_host));

        type(form, R.id.edt_host, "localhost");
        type(form, R.id.edt_out_host, "localhost");
        // A port with a letter in it must be rejected before any connection is tried.
        type(form, R.id.edt_port, "14x3");
        type(form, R.id.edt_out_port, String.valueOf(server.greenMail.getSmtp().getPort()));
        click(form, R.id.btn_sign_in);
        // The bad port gives a field error, keeps the progress view hidden and saves no config.
        assertNotNull(error(form, R.id.edt_port));
        assertEquals(View.GONE, form.findViewById(R.id.splash_screen_view).getVisibility());
        assertNull(Paper.book().read("KEY_CONFIG_SIGNINexample.test"));

        // With a valid port the login succeeds, and the hosts and port that were typed are saved
        // under the domain's key.
        type(form, R.id.edt_port, String.valueOf(server.greenMail.getImap().getPort()));
        click(form, R.id.btn_sign_in);
        idleUntil(home::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        ServerConfig stored = Paper.book().read("KEY_CONFIG_SIGNINexample.test");
        assertEquals("localhost", stored.imapHost);
        assertEquals(String.valueOf(server.greenMail.getImap().getPort()), stored.imapPort);
        assertEquals(ME, AccountManager.getCurrentEmail());
    }

    @Test
    public void signsInWithGoogleAndRenewsItsAuthorisation() {
        // The activity starts Google's sign-in request as soon as it is set up.
        SignInGoogleActivity google = Robolectric.buildActivity(SignInGoogleActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(google).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        // An OK result that carries an email signs that account in and finishes with RESULT_OK.
        shadowOf(google).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "g@gmail.test"));
        assertTrue(google.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(google).getResultCode());
        assertEquals("g@gmail.test", AccountManager.getCurrentEmail());
        // The account stored by this flow has type 1.
        assertEquals(1, AccountManager.getCurrentAccount().getType());

        // Its mail server, here GreenMail, refuses it: the main screen opens the renewal.
        ServerConfigRepository.getInstance().addServerConfig(new ServerConfig("gmail.test", "localhost",
                String.valueOf(server.greenMail.getImap().getPort()), "0", "localhost",
                String.valueOf(server.greenMail.getSmtp().getPort()), "0"));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The renewal is started from background work, so the test keeps polling, and consuming,
        // the started intents until that one appears.
        idleUntil(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(RequestRenewAuthenGmailActivity.class.getName());
        });

        // Re-authorisation asks for that same account; another one is refused.
        for (String answer : new String[]{"other@gmail.test", "g@gmail.test"}) {
            RequestRenewAuthenGmailActivity renew = Robolectric.buildActivity(RequestRenewAuthenGmailActivity.class)
                    .setup().get();
            request = shadowOf(renew).getNextStartedActivityForResult();
            // The request names the current account, so the Google picker asks for that account.
            assertEquals("g@gmail.test", request.intent.getStringExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME));
            shadowOf(renew).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, answer));
            assertTrue(renew.isFinishing());
            boolean main = false;
            // All started intents are drained, and only an answer that matches the account should
            // lead back to MainActivity.
            for (Intent next; (next = shadowOf(renew).getNextStartedActivity()) != null; ) {
                main |= next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
            }
            assertEquals(answer.startsWith("g@"), main);
        }
        // The refused answer showed the common error toast, and the later matching answer showed
        // no other toast after it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_error_common),
                ShadowToast.getTextOfLatestToast());
    }
}
