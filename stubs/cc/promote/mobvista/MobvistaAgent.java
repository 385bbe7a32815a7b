// Stand-in for the Mobvista ad SDK's start-up (not served here): init and loadAds only write to the
// log; no ad is ever loaded.
package cc.promote.mobvista;

import android.content.Context;
import android.util.Log;

import com.jalralin.collagemaker.activity.MobvistaConfig;

public final class MobvistaAgent {

    public static void init(Context context, MobvistaConfig config) {
        Log.i("MobvistaAgent", "init: app id " + config.getAppId() + ", no ad SDK available");
    }

    public static void loadAds() {
        Log.i("MobvistaAgent", "loadAds: no ads available");
    }
}
