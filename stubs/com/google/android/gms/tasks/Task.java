// Stand-in for the Play services Task: the result of a job that has already finished.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean success;

    public Task(boolean success) {
        this.success = success;
    }

    public boolean isSuccessful() {
        return success;
    }

    // Calls the listener with this task on the main thread.
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
