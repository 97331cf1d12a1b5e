// Stand-in for Volley's Response (short name m): b is the answer listener, a the error listener.
package com.a.a;

public class m {
    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a();
    }
}
