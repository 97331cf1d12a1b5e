// Stand-in for the Play services Task (short name g): the result of a job that has already finished.
package com.google.android.gms.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class g<T> {
    private final boolean success;

    public g(boolean success) {
        this.success = success;
    }

    public boolean b() {
        return success;
    }

    // Calls the listener with this task on the main thread.
    public g<T> a(Activity activity, c<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
