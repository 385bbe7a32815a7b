package com.jalralin.collagemaker.activity.fragment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;
import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.store.StoreBgDetailFragment;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreFontDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerDetailFragment;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Opens and closes the fragments of a screen. Every fragment is tagged with its class name and
 * put on the back stack under that name, so it is found, and closed, by its class. Panels go into
 * the screen's bottom_layout, store pages into full_screen_fragment_for_store; a screen without
 * that container shows them over its whole content.
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    private static int containerOf(FragmentActivity activity, int containerId) {
        return activity.findViewById(containerId) != null ? containerId : android.R.id.content;
    }

    /**
     * Adds a panel of the given class with its arguments. The flags fade it in when it opens and
     * out when it closes. A panel of that class that is already shown stays as it is.
     */
    public static void show(FragmentActivity activity, Class cls, Bundle args, boolean fadeIn,
                            boolean fadeOut) {
        show(activity, cls, args, R.id.bottom_layout, fadeIn, fadeOut);
    }

    public static void show(FragmentActivity activity, Class cls) {
        show(activity, cls, null, false, false);
    }

    /**
     * Adds the fragment into the given container.
     */
    public static void show(FragmentActivity activity, Class cls, Bundle args, int containerId,
                            boolean fadeOut) {
        show(activity, cls, args, containerId, false, fadeOut);
    }

    private static void show(FragmentActivity activity, Class cls, Bundle args, int containerId,
                             boolean fadeIn, boolean fadeOut) {
        if (activity == null || cls == null || activity.isFinishing()) {
            Logger.log("FragmentFactory", "show " + cls + " failed: no activity");
            return;
        }
        if (findFragment(activity, cls) != null) {
            // It may be one whose closing is still pending; that closing runs first.
            try {
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Logger.log("FragmentFactory", "show " + cls + ": " + e);
            }
            if (findFragment(activity, cls) != null) {
                return;
            }
        }
        Fragment fragment = Fragment.instantiate(activity, cls.getName(), args);
        add(activity, fragment, containerOf(activity, containerId), fadeIn, fadeOut);
    }

    private static void add(FragmentActivity activity, Fragment fragment, int containerId,
                            boolean fadeIn, boolean fadeOut) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(fadeIn ? R.anim.fade_in : 0, fadeOut ? R.anim.fade_out : 0,
                fadeIn ? R.anim.fade_in : 0, fadeOut ? R.anim.fade_out : 0);
        transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Closes the fragment of the given class together with whatever was opened above it.
     */
    public static void removeFragment(FragmentActivity activity, Class cls) {
        if (activity == null || cls == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = cls.getName();
        if (!manager.isStateSaved()) {
            for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
                if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
                    manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the fragment opened last.
     */
    public static void removeTopFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    /**
     * The fragment of the given class, or null when it is not shown.
     */
    public static Fragment findFragment(FragmentActivity activity, Class cls) {
        if (activity == null || cls == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    public static Fragment findChildFragment(FragmentManager manager, Class cls) {
        if (manager == null || cls == null) {
            return null;
        }
        return manager.findFragmentByTag(cls.getName());
    }

    /**
     * The tabs of a panel: shows its child of class shown, made with args on its first showing,
     * and hides the other children named; a null class hides them all.
     */
    public static void showChild(Fragment parent, int containerId, Class shown, Bundle args,
                                 Class... children) {
        FragmentManager manager = parent.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Class cls : children) {
            Fragment child = findChildFragment(manager, cls);
            if (cls != shown) {
                if (child != null) {
                    transaction.hide(child);
                }
            } else if (child == null) {
                transaction.add(containerId, Fragment.instantiate(parent.getContext(), cls.getName(), args), cls.getName());
            } else {
                transaction.show(child);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The number of fragments opened on the screen; 0 when none is.
     */
    public static int getBackStackCount(FragmentActivity activity) {
        return activity == null ? 0 : activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * A dialog of the given class with its arguments; the caller shows it.
     */
    public static BaseFragment createDialogFragment(Context context, Class cls, Bundle args) {
        return (BaseFragment) Fragment.instantiate(context, cls.getName(), args);
    }

    /**
     * Shows the page that explains why storage access is needed and returns it, so the caller can
     * set its listener.
     */
    public static AllowStorageAccessFragment showAllowStorageAccessFragment(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AllowStorageAccessFragment fragment = new AllowStorageAccessFragment();
        add(activity, fragment, android.R.id.content, false, false);
        return fragment;
    }

    /**
     * After storage access was denied for good, only the app's system settings can grant it: this
     * opens them.
     */
    public static void handleStorageDenied(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.log("FragmentFactory", "open application settings failed: " + e);
        }
    }

    /**
     * Shows the page that unlocks a pack of the store.
     */
    public static void showUnlockFragment(FragmentActivity activity, StoreItem item) {
        if (activity == null || activity.isFinishing() || item == null) {
            return;
        }
        removeFragment(activity, UnLockStickerFragment.class);
        UnLockStickerFragment fragment = new UnLockStickerFragment();
        fragment.setStoreBean(item);
        add(activity, fragment, containerOf(activity, R.id.full_screen_fragment_for_store), true, true);
    }

    /**
     * Shows the store page of a pack: backgrounds, fonts or stickers by the kind of item.
     */
    public static void showStoreItem(FragmentActivity activity, StoreItem item) {
        if (activity == null || activity.isFinishing() || item == null) {
            return;
        }
        StoreDetailFragment fragment;
        if (item instanceof BannerInfo) {
            fragment = new StoreBgDetailFragment();
        } else if (item instanceof FontStoreItem) {
            fragment = new StoreFontDetailFragment();
        } else {
            fragment = new StoreStickerDetailFragment();
        }
        removeFragment(activity, fragment.getClass());
        fragment.bind(item, activity.getClass().getSimpleName());
        add(activity, fragment, containerOf(activity, R.id.full_screen_fragment_for_store), true, true);
    }
}
