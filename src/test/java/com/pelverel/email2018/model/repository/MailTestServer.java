/*
 * Gives each test a GreenMail server on free loopback ports and app statics as a new process has
 * them, plus ways to wait for the app's asynchronous answers. The constructor resets before
 * starting the server, and signIn then registers a user and signs it in as the current account.
 * await and awaitFailure pass a recording callback to the call and spin the main looper through
 * idleUntil until it fires, failing after 20 seconds. onIo runs database work on one background
 * thread, in submission order.
 */
package com.pelverel.email2018.model.repository;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pelverel.email2018.AppContainer;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.data.local.EmailDatabase;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.utils.ViewUtils;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.robolectric.util.ReflectionHelpers;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A GreenMail IMAP/SMTP server on loopback with fresh app state, and a wait for the mail layer's
 * answers on the main thread.
 */
public class MailTestServer {
    /**
     * dynamicPort moves all four setups to free ports, so tests do not depend on fixed port
     * numbers.
     */
    public final GreenMail greenMail = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[]{
            ServerSetupTest.SMTP, ServerSetupTest.IMAP, ServerSetupTest.SMTPS, ServerSetupTest.IMAPS}));

    /** Room refuses the main thread, which a Robolectric test runs on. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    public MailTestServer() throws Exception {
        // Reset comes first so the database and current account are empty before any sign-in.
        reset();
        greenMail.start();
    }

    /** A fresh database, no current account and the app's statics as a new process has them. */
    public static void reset() throws Exception {
        // Each class's static instance is nulled by reflection, so its next getInstance builds
        // anew; a class without a field of that name throws here.
        for (Class<?> c : new Class<?>[]{EmailDatabase.class, ContactLocalSource.class, AppContainer.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Sessions cached for an earlier server would point at its stopped ports.
        MailSessionProvider.Cache.clear();
        AccountManager.clearCurrentAccount();
        // Statics outlive a test's application: its screens left started, FileProvider's roots in its data folder,
        // the double-tap guard's last time while the clock restarts.
        BaseApplication.isAppRunning = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", -1000L);
    }

    /** Runs the task on the test's one background thread and returns its result. */
    public static <T> T onIo(Callable<T> task) {
        try {
            // get blocks until the task ends; its exception comes wrapped, so a failing query
            // fails the test.
            return IO.submit(task).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A user on the server, signed in through the manual settings and made current. */
    public Account signIn(String address) throws Exception {
        // The server password matches the one the Account signs in with.
        greenMail.setUser(address, address, "secret");
        Account account = new Account();
        account.setEmail(address);
        account.setAccountType(4);
        account.setPassword("secret");
        // Uses the plain IMAP and SMTP ports, both on localhost.
        Account signedIn = await(cb -> AccountManager.signInManual(account, "localhost",
                String.valueOf(greenMail.getImap().getPort()), "localhost",
                String.valueOf(greenMail.getSmtp().getPort()), false, false, cb));
        // As the sign-in dialog does on success.
        ServerConfigRepository.getInstance().addServerConfig(MailSessionProvider.getServerConfig(signedIn));
        return signedIn;
    }

    public void deliver(String to, String from, String subject, long time) throws Exception {
        // A null Session suffices to build the message in memory; it goes straight into the user's
        // store, with no SMTP.
        MimeMessage message = new MimeMessage((Session) null);
        message.setFrom(new InternetAddress(from));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);
        // Tests read this text back as the snippet.
        message.setText("Body of " + subject);
        message.setSentDate(new Date(time));
        greenMail.getManagers().getUserManager().getUserByEmail(to).deliver(message);
    }

    /** A mail from Ann to the user and Bob, Cc Carl, with an HTML body and the file plan.txt. */
    public void deliverWithAttachment(String to, String subject) throws Exception {
        MimeMessage message = new MimeMessage((Session) null);
        message.setFrom(new InternetAddress("ann@example.test", "Ann Lee"));
        // The comma-separated string parses into two To addresses.
        message.setRecipients(Message.RecipientType.TO, to + ", Bob <bob@example.test>");
        message.setRecipients(Message.RecipientType.CC, "carl@example.test");
        message.setSubject(subject);
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("See the <b>plan</b>", "UTF-8", "html");
        parts.addBodyPart(text);
        MimeBodyPart file = new MimeBodyPart();
        file.setText("step one");
        file.setFileName("plan.txt");
        // The attachment disposition marks this part as a file rather than part of the body.
        file.setDisposition(MimeBodyPart.ATTACHMENT);
        parts.addBodyPart(file);
        message.setContent(parts);
        greenMail.getManagers().getUserManager().getUserByEmail(to).deliver(message);
    }

    /** The mails that the server holds in the user's folder. */
    public List<StoredMessage> messages(String address, String folder) {
        GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(address);
        MailFolder mailFolder = greenMail.getManagers().getImapHostManager().getFolder(user, folder);
        // A folder that was never created gives an empty list, so its size reads 0 instead of
        // failing.
        return mailFolder == null ? new ArrayList<>() : mailFolder.getMessages();
    }

    /** The callback's result type follows the call; a failure fails the test. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> T await(Consumer<ResultCallback> call) {
        Object[] answer = answer(call);
        // answer[1] holds the failure message; only a null there counts as success.
        if (answer[1] != null) fail("failed: " + answer[1]);
        // Unchecked: the result is cast to whatever T the caller expects, so a wrong type shows up
        // as a ClassCastException at the call site.
        return (T) answer[0];
    }

    @SuppressWarnings("rawtypes")
    public static String awaitFailure(Consumer<ResultCallback> call) {
        Object[] answer = answer(call);
        // The reverse of await: a success fails the test, and the failure message is returned.
        if (answer[1] == null) fail("succeeded: " + answer[0]);
        return (String) answer[1];
    }

    /** {result, error}, once the callback has run on the main looper. */
    @SuppressWarnings("rawtypes")
    private static Object[] answer(Consumer<ResultCallback> call) {
        // One-slot array so the anonymous callback can store its answer; it stays null until
        // either method runs.
        final Object[][] answer = new Object[1][];
        call.accept(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = new Object[]{result, null};
            }

            @Override
            public void onFailure(String message) {
                answer[0] = new Object[]{null, message};
            }
        });
        // The callback may run at once or later on the main looper, so the wait checks the slot
        // before idling.
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) {
        // A 20-second deadline, after which the test fails with no answer.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer");
            // Runs everything posted to the main looper, where callbacks may be delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep lets background threads make progress between looper passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
