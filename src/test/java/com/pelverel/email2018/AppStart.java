/*
 * Drives a launcher-style start of the app under Robolectric, following each started activity in
 * turn and saving a picture of its window. Frames are paused and advanced with the clock, the main
 * looper is idled in slices between real sleeps so background work can answer, and the next screen
 * is whichever intent the application recorded as started last. At most five screens are followed.
 */
package com.pelverel.email2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelverel.email2018.model.repository.MailTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as the launcher does it: GreenMail on loopback, the manifest's launcher activity
 * under the Application class, then each screen it opens; a PNG of each lands in target/screens/.
 * With -Daccount=ADDRESS that user is made on GreenMail, given a mail and signed in first.
 * Run: mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL servers need the JDK's own TLS
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before any activity, so the screens find the mail server already running.
        MailTestServer server = new MailTestServer();
        // Empty by default, which skips the account setup and starts the app signed out.
        String address = System.getProperty("account", "");
        if (!address.isEmpty()) {
            server.signIn(address);
            server.deliver(address, "welcome@example.test", "Welcome", System.currentTimeMillis());
        }
        // Frames come with the clock, as on a device: the splash asks for frames until it closes.
        ShadowChoreographer.setPaused(true);
        // With frames paused, each frame arrives only when the clock has moved 16 ms, about 60 per
        // second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Context app = RuntimeEnvironment.getApplication();
        // The same launcher intent that the system would use; it is null if the manifest has no
        // launcher activity, and then no screen is opened.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Stops after five screens, or earlier when a screen starts no other activity.
        for (int n = 1; intent != null && n <= 5; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Let the screen run its timers and the mail layer answer.
            for (int i = 0; i < 30; i++) {
                // 30 rounds of 100 ms of looper time and 50 ms of real time, about 3 s on the
                // looper and 1.5 s for other threads.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished)" : "") + " -> " + png);
            // Intents started through the application context are recorded there; this takes the
            // next one, or null.
            intent = shadowOf((android.app.Application) app).getNextStartedActivity();
        }
        // Stopped only after the loop, so the server stays up for every screen.
        server.greenMail.stop();
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has zero size, and createBitmap rejects a zero dimension,
        // so 1 is the minimum.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
