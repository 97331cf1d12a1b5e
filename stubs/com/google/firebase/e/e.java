// Stand-in for Firebase Remote Config settings (short name e) and their builder (e.a).
package com.google.firebase.e;

public class e {
    public final boolean a; // developer mode

    public e(a builder, byte unused) {
        this.a = builder.a;
    }

    public static class a {
        public boolean a;
    }
}
