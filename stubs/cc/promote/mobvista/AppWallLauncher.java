// Stand-in for the Mobvista app wall (the vendor's ad SDK, not served here): there is no app wall,
// so opening it only writes to the log.
package cc.promote.mobvista;

import android.content.Context;
import android.util.Log;

public final class AppWallLauncher {

    public static void open(Context context) {
        Log.i("AppWallLauncher", "open: no app wall available");
    }
}
