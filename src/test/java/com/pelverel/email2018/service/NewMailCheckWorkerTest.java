/*
 * Checks that the background mail check posts a notification only for mail it has not seen before,
 * through both the WorkManager worker and the job service. The test first syncs the inbox so the
 * old message is already known, then delivers messages with later timestamps and runs the check
 * between deliveries. Each run's notifications are read from Robolectric's shadow of the system
 * NotificationManager. runWorker is public and static so other tests can drive the same check.
 */
package com.pelverel.email2018.service;

import static com.pelverel.email2018.model.repository.MailTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.model.repository.MailTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.FutureTask;

/**
 * Runs on Robolectric with the app's BaseApplication, with Conscrypt turned off so the platform's
 * default security provider handles the mail connections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewMailCheckWorkerTest {
    private static final String ME = "me@example.test";
    private MailTestServer server;
    private NotificationManager manager;
    /**
     * Records every notification the app posts to manager, so the counts below come from it;
     * cancelAll on manager empties it.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new mail server, and tearDown stops it so it does not outlive the test.
        server = new MailTestServer();
        Context context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        server.greenMail.stop();
    }

    /** Runs the worker as WorkManager would and waits for its result (also used by the settings tests). */
    public static void runWorker() throws Exception {
        // Builds the worker by hand with a random id, empty input data, no tags, run attempt 1 and
        // Runnable::run as the executor, so anything handed to that executor runs at once on the
        // calling thread.
        NewMailCheckWorker worker = new NewMailCheckWorker(RuntimeEnvironment.getApplication(),
                new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                        new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null));
        // doWork blocks until the check ends, so it runs on its own thread while idleUntil keeps
        // the test thread polling until the task is done.
        FutureTask<ListenableWorker.Result> work = new FutureTask<>(worker::doWork);
        new Thread(work).start();
        MailTestServer.idleUntil(work::isDone);
        // work.get rethrows any exception from doWork wrapped in an ExecutionException, so a crash
        // fails the test here just as a non-success result does.
        assertEquals(ListenableWorker.Result.success(), work.get());
    }

    @Test
    public void notifiesOnceForANewMailAndNotForAnOldOne() throws Exception {
        Account account = server.signIn(ME);
        server.deliver(ME, "old@example.test", "Old", 1500000000000L);
        // Syncing before the first run makes the old message known, so that run must post nothing.
        await(cb -> MailRepository.getInstance().syncEmails("", 0, account, cb));
        runWorker();
        assertEquals(0, notifications.getAllNotifications().size());

        server.deliver(ME, "new@example.test", "New", 1500000060000L);
        runWorker();
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New", shadowOf(notification).getContentText());
        // Cancelling empties the shadow's list, so the zero after the third run shows the same
        // mail was not notified again.
        manager.cancelAll();
        runWorker();
        assertEquals(0, notifications.getAllNotifications().size());

        // The job service's check takes the same steps.
        server.deliver(ME, "later@example.test", "Later", 1500000120000L);
        // startCommand passes flags 0 and start id 1; the service checks in the background, so the
        // test waits until the notification appears.
        Robolectric.buildService(EmailJobService.class).create().startCommand(0, 1);
        MailTestServer.idleUntil(() -> notifications.getAllNotifications().size() == 1);
        assertEquals("Later", shadowOf(notifications.getAllNotifications().get(0)).getContentText());
    }
}
