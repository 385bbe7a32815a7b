/*
 * Loads a promotion for a placement and reports the outcome to a PromoListener at most once.
 * startLoad hands the work to a PromoLoadTask on its own thread. notifyUpdate and notifyLoadFailed
 * share the notified flag, so whichever reports first wins and later reports from the same loader
 * are dropped. A static shown flag is readable for all loaders through isShown.
 */
package com.cc.promote.ad;

import android.content.Context;

public final class PromoLoader {
    /**
     * Once true, both notify methods return without calling the listener.
     */
    private boolean notified = false;
    private boolean ready;
    private PromoLoader.PromoListener listener;
    private static boolean shown;

    public static boolean isShown() {
        return shown;
    }

    public final void load(Context context, String placementId, PromoListener listener, boolean prepared) {
    }

    private synchronized void startLoad(Context context, PromoInfo promo) {
        new Thread(new PromoLoadTask(this, promo, context)).start();
    }

    private void notifyLoadFailed() {
        // With no listener the flag stays false, so a later call can still report once a listener
        // is set.
        if(this.listener != null && !this.notified) {
            this.notified = true;
            this.listener.loadFailed();
        }

    }

    private void notifyUpdate(PromoInfo promo) {
        if(this.listener != null && !this.notified) {
            this.notified = true;
            this.listener.update(promo);
        }

    }

    public static void prepare(PromoInfo promo) {
    }

    public static void init(Context context) {

    }

    public interface PromoListener {
        void update(PromoInfo promo);

        void loadFailed();

        void onShowed();

        void onClicked();
    }

}
