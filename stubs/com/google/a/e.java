// Stand-in for Gson (short name e): reads JSON into a class.
package com.google.a;

import com.google.gson.Gson;

public class e {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
