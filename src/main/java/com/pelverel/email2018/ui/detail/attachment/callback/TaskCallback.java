/*
 * onResult takes an Object, not T, so receivers cast the result themselves.
 */
package com.pelverel.email2018.ui.detail.attachment.callback;

/**
 * Progress of a background task: started, progress in percent, and its result.
 */
public interface TaskCallback<T> {
  void onStart();

  void onProgress(Integer progress);

  void onResult(Object result);
}
