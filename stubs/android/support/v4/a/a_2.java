// Stand-in for the support library's ContextCompat (short name a_2).
package android.support.v4.a;

import android.content.Context;

public class a_2 {
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
