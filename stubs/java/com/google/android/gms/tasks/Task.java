package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services tasks' Task: an already finished task, successful unless it holds an
 * exception; success listeners get its result later on the main thread, as with the real one,
 * unless the activity is finishing.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (exception == null && !activity.isFinishing()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
