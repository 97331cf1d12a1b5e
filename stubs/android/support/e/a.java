// Stand-in for the multidex installer (short name a): on this JVM host every class is already on the class path, so there is nothing to install.
package android.support.e;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
