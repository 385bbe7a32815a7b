// Stand-in for the promote ad SDK's splash/interstitial core (not served here): no ad is ever
// available. A load reports failure to the listener on the main thread; show and isLoaded are false.
package com.cc.promote;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cc.promote.h.InterstitialListener;

public final class SplashAdCore {

    public static final class Defaults {
        // No cap on the number of ads shown a day.
        public static final int DEFAULT_LIMIT = Integer.MAX_VALUE;
    }

    public void load(Activity activity, String placementId, final InterstitialListener listener) {
        Log.i("SplashAdCore", "load " + placementId + ": no ad available");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
        }
    }

    public boolean show(Context context) {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void destroy() {
    }
}
