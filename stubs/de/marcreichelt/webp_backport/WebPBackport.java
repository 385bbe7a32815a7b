// Stand-in for the WebP backport decoder library (not served here): the platform's BitmapFactory
// decodes WebP itself.
package de.marcreichelt.webp_backport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class WebPBackport {

    public static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
