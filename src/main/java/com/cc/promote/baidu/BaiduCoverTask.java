/*
 * Downloads an ad's cover image, scales it to the screen width and hands the ad to the loader's
 * listener. Every failure path calls the loader's release instead. The listener's update runs on
 * whatever thread runs this task.
 */
package com.cc.promote.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.cc.promote.utils.BitmapUtils;

import java.net.HttpURLConnection;
import java.net.URL;

final class BaiduCoverTask implements Runnable {
    final BaiduLoader loader;
    final BaiduAdInfo ad;
    final Context context;

    BaiduCoverTask(BaiduLoader loader, BaiduAdInfo ad, Context context) {
        this.loader = loader;
        this.ad = ad;
        this.context = context;
    }

    public final void run() {
        // A missing ad or native content, an empty URL, a non-200 status, an undecodable or
        // zero-sized image, a null or recycled scaled bitmap, a missing listener, or any thrown
        // Exception or Error each end in release.
        if(this.ad != null && this.ad.nativeContent != null) {
            String imageUrl = this.ad.nativeContent.getImageUrl();
            if(TextUtils.isEmpty(imageUrl)) {
                this.loader.release();
            } else {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection)(new URL(imageUrl)).openConnection();
                    // Waits up to 10 s to connect and up to 30 s on a read.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setRequestMethod("GET");
                    if(urlConnection.getResponseCode() == 200) {
                        Bitmap bmp = BitmapFactory.decodeStream(urlConnection.getInputStream());
                        if(bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                            if(this.ad != null) {
                                // Fits the screen width: a 540 px wide image on a 1080 px screen
                                // gives 2.0, so the cover is enlarged as well as shrunk, unlike
                                // ImageAsset.decodeBitmap, which only shrinks.
                                float scaleRatio = (float)this.context.getResources().getDisplayMetrics().widthPixels / (float)bmp.getWidth();
                                this.ad.coverImage = BitmapUtils.scale(bmp, scaleRatio, scaleRatio);
                                if(this.ad.coverImage != null && !this.ad.coverImage.isRecycled() && this.loader.listener != null) {
                                    this.loader.listener.update(this.ad);
                                    Log.e("Ads", "native cover bitmap load success");
                                } else {
                                    this.loader.release();
                                }
                            } else {
                                this.loader.release();
                            }
                        } else {
                            this.loader.release();
                        }
                    } else {
                        this.loader.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.loader.release();
                } catch (Error err) {
                    err.printStackTrace();
                    this.loader.release();
                }
            }
        } else {
            this.loader.release();
        }
    }
}
