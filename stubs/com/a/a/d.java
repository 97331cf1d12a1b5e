// Stand-in for Volley's DefaultRetryPolicy (short name d): timeout and retry count.
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class d extends DefaultRetryPolicy {
    public d(int timeoutMs, int maxRetries) {
        super(timeoutMs, maxRetries, 1f);
    }
}
