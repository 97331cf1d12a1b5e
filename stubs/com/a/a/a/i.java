// Stand-in for Volley's StringRequest (short name i): the app overrides c() (form fields) and a() (headers).
package com.a.a.a;

import com.a.a.d;
import com.a.a.m;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

public class i {
    private final String url;
    private final m.b<String> listener;
    private final m.a errorListener;
    public d j;

    public i(String url, m.b<String> listener, m.a errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    protected Map<String, String> c() {
        return null;
    }

    public Map<String, String> a() {
        return new HashMap<>();
    }

    // Called when sent: reads the fields and headers now; POST if there are fields, else GET.
    public Request<String> toVolley() {
        Map<String, String> params = c();
        Map<String, String> headers = a();
        int method = params == null || params.isEmpty() ? Request.Method.GET : Request.Method.POST;
        Request<String> request = new StringRequest(method, url, listener::a, error -> errorListener.a()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        if (j != null) {
            request.setRetryPolicy(j);
        }
        return request;
    }
}
