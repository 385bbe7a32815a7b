// Stand-in for the Mobvista ad SDK (not served here): no ad is ever loaded, so a refresh only
// writes to the log.
package cc.promote.mobvista;

import android.util.Log;

public final class MobvistaAds {

    public static void refresh() {
        Log.i("MobvistaAds", "refresh: no ads available");
    }
}
