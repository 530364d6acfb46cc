/*
 * Turns a callback-based call of the local data source into a plain return value for tests,
 * running the main looper until the callback has fired.
 */
package com.pelverel.email2018.data.local;

import com.pelverel.email2018.model.repository.MailTestServer;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;


/** A wait for the local source's answers on the main thread. */
final class DataTestSupport {
    private DataTestSupport() {
    }

    interface Call<T> {
        void run(Consumer<T> callback);
    }

    /** Runs the call and returns what it answers, once the main looper has delivered it. */
    static <T> T await(Call<T> call) throws Exception {
        // The result is wrapped in an array so that a null answer still counts as answered.
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        call.run(result -> answer.set(new Object[]{result}));
        // MailTestServer.idleUntil waits until the callback has stored an answer.
        MailTestServer.idleUntil(() -> answer.get() != null);
        // Unchecked cast; a wrong T fails where the caller uses the result, not here.
        @SuppressWarnings("unchecked") T result = (T) answer.get()[0];
        return result;
    }
}
