/*
 * Checks whether an ad space id is usable, caching a positive answer in a static flag.
 */
package com.cc.promote.baidu;

import android.content.Context;
import android.text.TextUtils;

public final class BaiduChecker {
    private static boolean verified = false;

    public static boolean isConfigured(Context context, String adSpaceId) {
        boolean valid = true;
        // Once verified is set, any id, even an empty one, yields true.
        if(!verified) {
            // An empty or null id before the first success gives false and leaves the flag unset,
            // so a later call with an id can still succeed.
            if(TextUtils.isEmpty(adSpaceId)) {
                valid = false;
            } else {

                    try {
                        if(!verified) {
                            verified = true;
                        }
                    } catch (Throwable tb) {
                        tb.printStackTrace();
                    }

                return verified;
            }
        }

        return valid;
    }
}
