// Stand-in for the ads SDK's AdRequest under its short name c_2, with its builder c_2.a.
package com.google.android.gms.ads;

public class c_2 extends AdRequest {
    public static class a {
        public a a(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
