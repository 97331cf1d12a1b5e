// Stand-in for the YouTube player's base Activity (short name b).
package com.google.android.youtube.player;

import android.app.Activity;

public class b extends Activity {
}
