// Stand-in for Volley's RequestQueue (short name l): a(request) sends a request.
package com.a.a;

import com.a.a.a.i;
import com.android.volley.RequestQueue;

public class l {
    private final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(i request) {
        queue.add(request.toVolley());
    }
}
