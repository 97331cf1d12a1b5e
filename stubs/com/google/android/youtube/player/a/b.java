// Stand-in for the YouTube player's argument check (short name b).
package com.google.android.youtube.player.a;

public final class b {
    // Returns s, or throws IllegalArgumentException(message) when s is null or empty.
    public static String a(String s, String message) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return s;
    }
}
