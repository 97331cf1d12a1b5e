// Stand-in for the multidex installer: on this JVM host every class is already on the class path, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
