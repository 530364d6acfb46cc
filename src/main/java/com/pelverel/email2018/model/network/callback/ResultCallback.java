/*
 * Gives results to callers, who override either method; by default both do nothing.
 */
package com.pelverel.email2018.model.network.callback;

/**
 * Receives the result of a mail, account or settings task. Callers override what they need; the
 * rest do nothing.
 */
public abstract class ResultCallback<T> {
    public void onSuccess(T result) {
    }

    public void onFailure(String message) {
    }
}
