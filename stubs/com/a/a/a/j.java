// Stand-in for Volley's Volley helper (short name j): makes a started request queue.
package com.a.a.a;

import android.content.Context;
import com.a.a.l;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class j {
    public static l a(Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        queue.start();
        return new l(queue);
    }
}
