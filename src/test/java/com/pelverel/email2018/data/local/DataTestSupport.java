package com.pelverel.email2018.data.local;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;


/** A fresh database and no current account for each test, and a wait for answers on the main thread. */
final class DataTestSupport {
    private DataTestSupport() {
    }

    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{EmailDatabase.class, ContactLocalSource.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AccountManager.clearCurrentAccount();
    }

    /** Room refuses the main thread, which a Robolectric test runs on. */
    static <T> T onIo(Callable<T> task) throws Exception {
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    interface Call<T> {
        void run(Consumer<T> callback);
    }

    /** Runs the call and returns what it answers, once the main looper has delivered it. */
    static <T> T await(Call<T> call) throws Exception {
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        call.run(result -> answer.set(new Object[]{result}));
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (answer.get() == null) {
            throw new AssertionError("no answer");
        }
        @SuppressWarnings("unchecked") T result = (T) answer.get()[0];
        return result;
    }
}
