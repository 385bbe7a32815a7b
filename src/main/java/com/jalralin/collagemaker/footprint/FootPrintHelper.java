/*
 * Stores a screen footprint as a string under the "SCREEN_FOOTPRINT" preference: getFootPrint
 * parses it back, and saveFootPrint replaces it with an inactive record holding the given path and
 * the current process id.
 */
package com.jalralin.collagemaker.footprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;

public final class FootPrintHelper {

    public static FootPrint getFootPrint(Context context) {
        String footPrint = AppPreferences.getPreferences(context).getString("SCREEN_FOOTPRINT", "");
        return FootPrint.parse(footPrint);
    }

    public static void saveFootPrint(Context context, String path) {
        FootPrint footPrint = getFootPrint(context);
        // An active record for a different path is kept; a null parse result, an inactive record
        // or one for the same path is overwritten.
        if (footPrint == null || !footPrint.active || footPrint.path.equals(path)) {
            SharedPreferences preferences = AppPreferences.getPreferences(context);
            footPrint = new FootPrint();
            footPrint.active = false;
            footPrint.path = path;
            footPrint.pid = Process.myPid();
            // commit writes synchronously, so the record is stored before the log line and the
            // return.
            preferences.edit().putString("SCREEN_FOOTPRINT", footPrint.toString()).commit();
            Logger.log("FootPrint", footPrint.toString());
        }
    }
}
