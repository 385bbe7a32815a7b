/*
 * Runs the in-app store for sticker, background and font packs. It parses cached JSON catalogues
 * from the app's private files, refreshes them from the remote store at most daily, and downloads,
 * checks and unzips pack files into one folder per item. Parsing runs on ExecutorHolder executors,
 * and results reach the main thread as numbered messages on a Handler bound to the main looper.
 * Catalogue entries are kept only when their startVersion is at most the installed version code,
 * then sorted by comparator classes. AtomicBoolean flags stop a second catalogue download from
 * being queued while one is pending, and download() refuses an id whose progress entry is present
 * and not -1.
 */
package com.jalralin.collagemaker.store;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.baseutils.log.TextFileUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.task.ExecutorHolder;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.store.bean.MainPageInfo;
import com.jalralin.collagemaker.store.bean.StoreDetail;
import com.jalralin.collagemaker.store.bean.StoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.store.bean.NewStickerBadge;
import com.jalralin.collagemaker.store.bean.StoreResponse;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.download.AsyncLoader;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.NetworkUtils;
import com.jalralin.collagemaker.billing.BillingManager;
import com.report.crash.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance(). The static loader methods take the
 * instance as a parameter and fill its lists. The getters hand out those live lists, not copies,
 * so a caller's changes alter the manager's state.
 */
public class StoreManager {
    private static StoreManager instance;
    private final String tag = "CloudStoreManager";

    /**
     * Each flag is checked first and set just before its catalogue download is queued, so repeat
     * calls while it is true do nothing.
     */
    AtomicBoolean stickerUpdating = new AtomicBoolean(false), newStickerUpdating = new AtomicBoolean(false), bgUpdating = new AtomicBoolean(false), fontUpdating = new AtomicBoolean(false);
    /**
     * Progress per item id. download() treats a present entry other than -1 as a running download
     * and returns early, while an absent entry or -1 lets a new download start.
     */
    Map<String, Integer> downloadProgress = new HashMap<>();
    /**
     * Filled by addDownloadListener: nulls are skipped, duplicates are kept, and
     * removeDownloadListener drops only the first match.
     */
    LinkedList<DownloadListener> downloadListeners = new LinkedList<>();
    /**
     * download() reports start, immediate success and unknown-type failure through this one
     * callback rather than through downloadListeners directly.
     */
    DownloadListener downloadCallback = new DownloadStatusListener(this);
    StoreInfo saleItem;
    PackListener packListener;
    List<StoreItem> packages = new ArrayList<>();
    List<EffectStoreItem> stickers = new ArrayList<>();
    List<StoreItem> bgPackages = new ArrayList<>();
    /**
     * Subset of bgPackages built by loadBgPackages: entries with showInTab set or already on disk,
     * sorted by their own comparator.
     */
    List<BannerInfo> visibleBgPackages = new ArrayList<>();
    BgListener reloadListener;
    List<StoreItem> fontPackages = new ArrayList<>();
    /**
     * Subset of fontPackages that are downloaded and not marked hidden in preferences.
     */
    List<FontStoreItem> visibleFontPackages = new ArrayList<>();
    /**
     * Id to list position, kept alongside EffectStoreItem.uiPosition so getStickerByUiPosition can
     * restore a position that reads -1 on a sticker object.
     */
    private Map<String, Integer> stickerUiPositions = new HashMap<>();
    /**
     * Created on the main looper in the constructor, so messages sent from loader and download
     * threads are handled on the main thread.
     */
    Handler handler;
    /**
     * Product id to title text; getTitleText prefers an entry here over the bracketed part of a
     * price string.
     */
    Map<String, String> titleOverrides = new HashMap<>();
    /**
     * Installed version code; catalogue entries whose startVersion is greater are dropped during
     * parsing.
     */
    int appVersion = DimenUtils.getAppVersionCode(CollageMakerApplication.getInstance());
    UpdateListener updateListener;
    HomeBannerListener homeBannerListener;

    static void downloadStickerIcon(StoreManager manager, EffectStoreItem item) {
        String itemId = item.id;
        String dir = AppUpdater.getStickerDir(CollageMakerApplication.getInstance(), itemId);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File iconFile = new File(file, ".icon.png");
        if (!iconFile.exists()) {
            String url = item.iconUrl;
            if (url != null) {
                int lastIndexOf = url.lastIndexOf(".");
                // A URL without a dot is requested unchanged.
                if (lastIndexOf != -1) {
                    url = String.format(Locale.ENGLISH, "%s@3x%s", url.substring(0, lastIndexOf), url.substring(lastIndexOf));
                }
            }
            ExecutorHolder.downloadExecutor.execute(new AsyncLoader(url, iconFile.getAbsolutePath(), new NoOpDownloadCallback(manager)));
        }
    }

    // Downloads the new sticker config at most once a day
    static void updateNewStickerConfig(StoreManager manager) {
        // The flag check comes first, so a pending download blocks another. A missing
        // newSticker.json forces the download whatever lastUpdateNewStoreTime holds, and no
        // network check is made here, unlike the other update methods.
        if (!manager.newStickerUpdating.get() && (!getNewStickerFile().exists() || System.currentTimeMillis()
                - AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                .getLong("lastUpdateNewStoreTime", 0L) >= 86400000L)) {
            manager.newStickerUpdating.set(true);
            // The download goes to a .tmp file beside newSticker.json, so the cached config stays
            // readable while the download runs.
            String absolutePath = CollageMakerApplication.getInstance().getFileStreamPath("newSticker.json.tmp").getAbsolutePath();
            ExecutorHolder.downloadExecutor.execute(new AsyncLoader("http://store.example/collagemaker/stickers/android_sticker_new56.json",
                    absolutePath, new CloudStoreDownloadCallback(manager)));
        }
    }

    /**
     * Returns the existing instance without locking; on first use it checks again under the class
     * lock, so two racing first callers construct only one manager.
     */
    public static StoreManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (StoreManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new StoreManager();
            return instance;
        }
    }

    /**
     * Queues a StoreLoadThread run on the load executor and returns immediately.
     */
    public final void loadLocalStore() {
        ExecutorHolder.loadExecutor.execute(new StoreLoadThread(this));
    }

    // Reads the home banner config: the downloaded one, else the one in the assets
    public final void load() {
        // Runs on the load executor so the file or asset read stays off the calling thread; the
        // parsed badge comes back as message 3.
        ExecutorHolder.loadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadNewStickerConfig(StoreManager.this);
            }
        });
    }

    // Loads the local lists, then fetches newer catalogues from the store
    public final void init() {
        // Queues the same task as refreshRemoteStore, but without checking the network first.
        ExecutorHolder.loadExecutor.execute(new StoreRefreshTask(this));
    }

    /**
     * Holds one listener only; a later call replaces it and null removes it, as with the other
     * setters below.
     */
    public final void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Does nothing at all when NetworkUtils reports no network.
     */
    public final void refreshRemoteStore() {
        if (NetworkUtils.isNetworkAvailable()) {
            ExecutorHolder.loadExecutor.execute(new StoreRefreshTask(this));
        }
    }

    public final void setReloadListener(BgListener bgListener) {
        this.reloadListener = bgListener;
    }

    public final void setPackListener(PackListener packListener) {
        this.packListener = packListener;
    }

    public final void setHomeBannerListener(HomeBannerListener homeBannerListener) {
        this.homeBannerListener = homeBannerListener;
    }

    /**
     * The cached catalogues live in the app's private files directory through getFileStreamPath;
     * the update methods download into .tmp files with these names plus the suffix.
     */
    static File getStickerFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("sticker.json");
    }

    static File getNewStickerFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("newSticker.json");
    }

    static File getBgFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("bg.json");
    }

    static File getFontFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("font.json");
    }

    /**
     * Private, so getInstance is the only way to get a manager. It registers a
     * PurchaseStateListener that holds this manager with BillingManager, and creates the
     * main-thread handler.
     */
    private StoreManager() {
        BillingManager.getInstance(CollageMakerApplication.getInstance()).addListener(new PurchaseStateListener(this));
        this.handler = new StoreMessageHandler(this, CollageMakerApplication.getInstance().getMainLooper());
    }

    /**
     * Parses the cached sticker.json into a StoreResponse. Type 0 entries give the sale info, type
     * 1 sticker items and type 2 the main page info; other types are ignored, and each entry must
     * have startVersion at most appVersion. On success it records the file's version as the local
     * package version, posts the ordered sticker list as message 2 and then the response as
     * message 1, and returns the response. A missing file or any exception returns null.
     */
    final StoreResponse loadStickers() {
        StoreResponse storeResponse = null;
        final SharedPreferences preferences;
        try {
            File stickerFile = getStickerFile();
            // readFile stays null when the file is absent, which skips all parsing and returns
            // null.
            String readFile = stickerFile.exists() ? TextFileUtils.readFile(stickerFile, "utf-8") : null;
            if (readFile != null) {
                int versionCode = this.appVersion;
                analysis:
                {
                    analysis1:
                    {
                        if (readFile != null) {
                            storeResponse = new StoreResponse();
                            JSONObject jSONObject = new JSONObject(readFile);
                            // getInt and getJSONArray throw when version or items is missing,
                            // which lands in the catch and yields null; entries inside items are
                            // read with opt calls and tolerate gaps.
                            storeResponse.version = jSONObject.getInt("version");
                            JSONArray jSONArray = jSONObject.getJSONArray("items");
                            int length = jSONArray.length();
                            storeResponse.items = new ArrayList(length);
                            for (int i = 0; i < length; i++) {
                                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                                // Array slots that are not objects, such as numbers or nulls, are
                                // skipped.
                                if (optJSONObject == null) {
                                    continue;

                                }
                                // A missing type reads as -1 and falls to default, so the entry is
                                // dropped.
                                switch (optJSONObject.optInt("type", -1)) {
                                    case 0:
                                        StoreInfo saleInfo = null;
                                        if (optJSONObject != null) {
                                            StoreInfo parsedSaleInfo = new StoreInfo();
                                            parsedSaleInfo.type = optJSONObject.optInt("type");
                                            parsedSaleInfo.startVersion = optJSONObject.optInt("startVersion");
                                            parsedSaleInfo.detailInfo = StoreDetail.parse(optJSONObject.optJSONObject("salePage"));
                                            saleInfo = parsedSaleInfo;
                                        }


                                        // A later type 0 entry that passes the version check
                                        // replaces an earlier one; the same holds for type 2
                                        // below.
                                        if (saleInfo != null && versionCode >= saleInfo.startVersion) {
                                            storeResponse.storeInfo = saleInfo;
                                        }
                                        break;
                                    case 1:
                                        EffectStoreItem item = EffectStoreItem.parse(optJSONObject);
                                        // With appVersion 60, an item with startVersion 56 is kept
                                        // and one with startVersion 61 is dropped.
                                        if (versionCode >= item.startVersion) {
                                            storeResponse.items.add(item);
                                        }
                                        break;
                                    case 2:
                                        MainPageInfo pageInfo = null;
                                        if (optJSONObject != null) {
                                            MainPageInfo mainPageInfo = new MainPageInfo();
                                            mainPageInfo.type = optJSONObject.optInt("type");
                                            mainPageInfo.startVersion = optJSONObject.optInt("startVersion");
                                            mainPageInfo.mainPageIcon = optJSONObject.optString("mainPageIcon");
                                            // Icon width and height default to 0 when absent.
                                            mainPageInfo.mainPageIconWidth = optJSONObject.optInt("mainPageIconWidth", 0);
                                            mainPageInfo.mainPageIconHeight = optJSONObject.optInt("mainPageIconHeight", 0);
                                            pageInfo = mainPageInfo;
                                        }


                                        if (pageInfo != null && versionCode >= pageInfo.startVersion) {
                                            storeResponse.mainPageInfo = pageInfo;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break analysis1;
                        }

                        storeResponse = null;
                        break analysis;
                    }


                    if (storeResponse != null) {
                        // Checks the file again before storing its version as the local sticker
                        // package version, which updateStickerConfig compares with the remote
                        // version.
                        if (stickerFile.exists()) {
                            AppPreferences.setLocalStickerPackageVersion(CollageMakerApplication.getInstance(), storeResponse.version);
                        }

                        preferences = AppPreferences.getPreferences(CollageMakerApplication.getInstance());
                        if (storeResponse.items != null) {
                            long downloadTime;
                            String id;
                            // Builds the displayed sticker list: time-limited items always stay,
                            // and other items stay only once downloaded.
                            List arrayList = new ArrayList();
                            for (Object obj : storeResponse.items) {
                                if (((EffectStoreItem) obj).timeRequired) {
                                    if (isDownloaded((EffectStoreItem) obj)) {
                                        // Downloaded items use the time saved under dTime_ plus
                                        // the id, or 0 if none was saved.
                                        downloadTime = preferences.getLong("dTime_" + ((StoreItem) obj).id, 0);
                                    } else {
                                        id = ((EffectStoreItem) obj).id;
                                        // Built-in packs get fixed negative times
                                        if (id != null) {
                                            switch (id) {
                                                case "christmas2015":
                                                    downloadTime = -7;
                                                    break;
                                                case "sticker_doodlelife01":
                                                    downloadTime = -1;
                                                    break;
                                                case "sticker_emojipixel":
                                                    downloadTime = -3;
                                                    break;
                                                case "sticker_holdon":
                                                    downloadTime = -2;
                                                    break;
                                                case "new_year_2015":
                                                    downloadTime = -6;
                                                    break;
                                                case "thanksgiving2015":
                                                    downloadTime = -8;
                                                    break;
                                                case "valentineday_2016":
                                                    downloadTime = -5;
                                                    break;
                                                case "label2015":
                                                    downloadTime = -4;
                                                    break;
                                                // Any other id gets 0, the same value a null id gets
                                                // below.
                                                default:
                                                    downloadTime = 0;
                                                    break;
                                            }
                                        } else {
                                            downloadTime = 0;
                                        }
                                    }

                                    ((EffectStoreItem) obj).downloadTime = downloadTime;
                                    arrayList.add(obj);
                                } else {
                                    // Items without timeRequired are left out until their folder
                                    // passes isDownloaded, which may unzip the package while
                                    // checking.
                                    if (isDownloaded((EffectStoreItem) obj)) {
                                        ((EffectStoreItem) obj).downloadTime = preferences.getLong("dTime_" + ((StoreItem) obj).id, 0);
                                        arrayList.add(obj);
                                    }

                                }

                            }

                            // Sorted only after every kept item has its downloadTime, including
                            // the negative built-in values; the order itself comes from
                            // StickerOrderComparator.
                            Collections.sort(arrayList, new StickerOrderComparator(this));
                            // Message 2 with the filtered list is sent before message 1 with the
                            // whole response, so the main-thread handler receives the list first.
                            this.handler.obtainMessage(2, arrayList).sendToTarget();
                        }


                        this.handler.obtainMessage(1, storeResponse).sendToTarget();
                    } else {
                        storeResponse = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, JSON errors included, is only printed, and the method returns null.
            e.printStackTrace();
            storeResponse = null;
        }
        return storeResponse;
    }

    public final List<EffectStoreItem> getStickers() {
        return this.stickers;
    }

    public final List<StoreItem> getFontPackages() {
        return this.fontPackages;
    }

    public final List<FontStoreItem> getVisibleFontPackages() {
        return this.visibleFontPackages;
    }

    /**
     * Stores the position both on the item and in stickerUiPositions under its id, so a different
     * object for the same sticker can recover it from the map.
     */
    public final void setStickerUiPosition(EffectStoreItem item, int position) {
        item.uiPosition = position;
        this.stickerUiPositions.put(item.id, position);
    }

    /**
     * Unknown ids read as 0, which is also a real position.
     */
    public final int getStickerUiPosition(String id) {
        Integer num = this.stickerUiPositions.get(id);
        return num != null ? num : 0;
    }

    /**
     * Linear scan that returns the first sticker whose uiPosition equals position, or null when
     * none does. A sticker still at -1 is first repaired from stickerUiPositions; if the map has
     * no entry, the state is logged and sent to CrashReporter as an IllegalStateException, and the
     * scan goes on.
     */
    public final EffectStoreItem getStickerByUiPosition(int position) {
        EffectStoreItem item;
        Iterator<EffectStoreItem> it = this.stickers.iterator();
        while (true) {
            if (it.hasNext()) {
                EffectStoreItem sticker = it.next();
                if (sticker.uiPosition == -1) {
                    Integer num = this.stickerUiPositions.get(sticker.id);
                    if (num != null) {
                        sticker.uiPosition = num;
                    } else {
                        String message = "uiPosition = -1, name = " + sticker.id + ", stickerUiPositionMap = " + this.stickerUiPositions;
                        Logger.warn("CloudStoreManager", message);
                        CrashReporter.logException(new IllegalStateException(message));
                    }
                }
                if (sticker.uiPosition == position) {
                    item = sticker;
                    break;
                }
            } else {
                item = null;
                break;
            }
        }
        return item;
    }

    /**
     * Builds a title from a price string in which square brackets mark the title. With highlight
     * and no override, price Get [Pro] now gives start 4 and end 8, and the result is Get in
     * white, then Pro, then now in white. An entry in titleOverrides replaces the bracketed text.
     * Without highlight, the override wins, then the bracketed text alone (Pro), then the whole
     * price.
     */
    public final CharSequence getTitleText(String productId, String price, boolean highlight) {
        CharSequence title = this.titleOverrides.get(productId);
        if (highlight) {
            if (price != null) {
                int start = price.indexOf("[");
                int end = price.indexOf("]");
                // Without a full bracket pair, the plain price is returned when there is no
                // override; with an override, the final line returns the override.
                if (start == -1 || end == -1) {
                    if (title == null) {
                        return price;
                    }
                } else {
                    CharSequence substring = price.substring(0, start);
                    if (title == null) {
                        title = price.substring(start + 1, end);
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(substring);
                    // Only the text outside the brackets gets the white span; the title keeps the
                    // default text color.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(title);
                    int i = end + 1;
                    // When the closing bracket is the last character, nothing follows it and no
                    // trailing span is added.
                    if (i < price.length()) {
                        int length = spannableStringBuilder.length();
                        spannableStringBuilder.append(price.substring(i));
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spannableStringBuilder;
                }
            }
        } else if (title == null && price != null) {
            int start = price.indexOf("[");
            int end = price.indexOf("]");
            if (!(start == -1 || end == -1)) {
                return price.substring(start + 1, end);
            }
        }
        // Reached when price is null, or when an override exists and either highlight is off or
        // the brackets are missing; a null price with no override returns null.
        return title == null ? price : title;
    }

    public final List<StoreItem> getPackages() {
        return this.packages;
    }

    public final List<StoreItem> getBgPackages() {
        return this.bgPackages;
    }

    public final List<BannerInfo> getVisibleBgPackages() {
        return this.visibleBgPackages;
    }

    /**
     * Returns false when both stickers and packages already hold items. Otherwise it logs, starts
     * a StoreLoadThread directly rather than through the load executor, and returns true to signal
     * that a reload is under way.
     */
    public final boolean ensureLoaded() {
        if (!this.stickers.isEmpty() && !this.packages.isEmpty()) {
            return false;
        }
        Logger.warn("CloudStoreManager", "stickerlist is null, reload");
        new StoreLoadThread(this).start();
        return true;
    }

    public final StoreInfo getSaleItem() {
        return this.saleItem;
    }

    /**
     * Logs the SKU under STORE_IAB and hands the purchase to BillingManager with the calling
     * activity and request code 2748; nothing is returned to the caller.
     */
    public static void buyItem(Activity activity, String sku) {
        Logger.info("STORE_IAB", "buy:" + sku);
        BillingManager.getInstance(CollageMakerApplication.getInstance()).purchase(activity, sku, 2748);
    }

    /**
     * Null when the id has never had a progress entry.
     */
    public final Integer getDownloadProgress(String id) {
        return this.downloadProgress.get(id);
    }

    public final void addDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            this.downloadListeners.add(downloadListener);
        }
    }

    public final void removeDownloadListener(DownloadListener downloadListener) {
        this.downloadListeners.remove(downloadListener);
    }

    /**
     * Starts a pack download for a sticker, background or font item. It returns early when
     * downloadProgress shows the id in progress. Items already on disk report success at once, and
     * items whose folder cannot be resolved report failure; otherwise one AsyncLoader job is
     * queued on the download executor.
     */
    public final void download(StoreItem item) {
        final String itemId = item.id;
        boolean isFont = false;
        if (this.downloadProgress.containsKey(itemId) && this.downloadProgress.get(itemId) != -1) {
            Logger.warn("CloudStoreManager", itemId + " is downloading, return");
            return;
        }
        // The IAB flag is cleared and the time recorded before any other check, so both happen
        // even when the item turns out to be downloaded or of an unknown type.
        AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), itemId, false);
        AppPreferences.setIabTime(CollageMakerApplication.getInstance(), itemId, System.currentTimeMillis());
        String dir = null;
        if (item instanceof EffectStoreItem) {
            isFont = false;
            dir = AppUpdater.getStickerDir(CollageMakerApplication.getInstance(), itemId);
        } else if (item instanceof BannerInfo) {
            isFont = false;
            dir = AppUpdater.getBgDir(CollageMakerApplication.getInstance(), itemId);
        } else if (item instanceof FontStoreItem) {
            isFont = true;
            dir = AppUpdater.getFontDir(CollageMakerApplication.getInstance(), itemId);
        }

        // isDownloaded may unzip an existing package before success is reported.
        if (isDownloaded(item)) {
            this.downloadCallback.onDownloadSuccess(itemId);
        } else if (dir == null) {
            this.downloadCallback.onDownloadFail(itemId);
        } else {
            final File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File iconFile = new File(file, ".icon.png");
            // The icon is fetched first; the package once the icon is there (fonts skip the icon)
            boolean useZip = false;
            // The empty branch leaves useZip false, which selects the icon request; otherwise the
            // package is requested.
            if (!iconFile.exists() && !isFont) {
            } else {
                useZip = true;
            }
            // Fonts are saved under their own file name; other packs are always saved as .zip in
            // the item folder, the name isDownloaded looks for.
            final File packageFile = new File(file, isFont ? "/" + ((FontStoreItem)item).fileName(): "/.zip");

            String iconUrl = item.iconUrl;
            if (item.startVersion < 56 && iconUrl != null) {
                int indexOf = iconUrl.lastIndexOf(".");
                if (indexOf != -1) {
                    iconUrl = String.format(Locale.ENGLISH, "%s@3x%s", iconUrl.substring(0, indexOf), iconUrl.substring(indexOf));
                }
            }
            final String url = item.packageUrl;
            // Start is reported and two analytics events are logged before the job is queued, so
            // listeners see the start even if the download fails at once.
            this.downloadCallback.onDownloadStart(itemId);
            EventTracker.logEvent(CollageMakerApplication.getInstance(), "Store", "DownloadSticker", itemId);
            EventTracker.logEvent(CollageMakerApplication.getInstance(), "Store", "DownloadStutas", "Start");
            // For a sticker without an icon, this fetches iconUrl into .icon.png;
            // ResourceDownloadCallback also receives packageFile, the folder and the package URL,
            // which the package step needs.
            ExecutorHolder.downloadExecutor.execute(new AsyncLoader(useZip ? url : iconUrl, (useZip ? packageFile : iconFile).getAbsolutePath(), new ResourceDownloadCallback(this, useZip, itemId, packageFile, isFont, file, url)));
        }
    }


    /**
     * Decides whether a pack's files are on disk. Two ids always count as downloaded, and fonts go
     * to isFontDownloaded. Sticker and background folders need more than one entry plus info.json,
     * .icon.png and .zip, and every name that info.json lists must be present. If a listed name is
     * missing, the zip is extracted into the folder and the extraction result is returned; any
     * other case returns false.
     */
    public static boolean isDownloaded(StoreItem item) {
        if ((item != null) && item.id != null) {
            String itemId = item.id;
            // Compared ignoring case, before any disk access; resolveBuiltinUrl serves these two
            // packs from the app assets.
            if (itemId.equalsIgnoreCase("bodyabs") || itemId.equalsIgnoreCase("tattoogeneral"))
                return true;
            String resourceIdDir = null;
            if (item instanceof EffectStoreItem) {
                resourceIdDir = AppUpdater.getStickerDir(CollageMakerApplication.getInstance(), itemId);
            } else if (item instanceof BannerInfo) {
                resourceIdDir = AppUpdater.getBgDir(CollageMakerApplication.getInstance(), itemId);
            } else if (item instanceof FontStoreItem) {
                return isFontDownloaded((FontStoreItem) item);
            }
            if (resourceIdDir != null) {
                File resourceDirFile = new File(resourceIdDir);
                if (resourceDirFile.exists() && resourceDirFile.isDirectory()) {
                    String[] fileList = resourceDirFile.list();
                    // A folder with one entry or none counts as not downloaded.
                    if (fileList != null && fileList.length > 1) {
                        File infoFile = new File(resourceDirFile, "info.json");
                        File iconFile = new File(resourceDirFile, ".icon.png"); //iconFile -->icon文件
                        File zipFile = new File(resourceDirFile, ".zip");
                        if (infoFile.exists() && iconFile.exists() && zipFile.exists()) {
                            String readFile = TextFileUtils.readFile(infoFile, "utf-8");
                            // An info.json that reads as null is accepted without checking the
                            // listed files.
                            if (readFile != null) {
                                JSONArray jSONArray = null;
                                try {
                                    // info.json may be an object whose tattooItemsURL holds the
                                    // file list, or a bare array. optJSONArray gives null for a
                                    // missing key, and text that is not an object is parsed again
                                    // as an array.
                                    jSONArray = new JSONObject(readFile).optJSONArray("tattooItemsURL");
                                } catch (JSONException e) {
                                    try {
                                        jSONArray = new JSONArray(readFile);
                                    } catch (JSONException jSONException2) {
                                        jSONException2.printStackTrace();
                                    }
                                }

                                // Neither form gave a list, so the pack counts as missing.
                                if (jSONArray == null) {
                                    return false;
                                }
                                // Unzip again when a listed file is missing from the folder
                                boolean contains = false;
                                // Stops at the first listed name absent from the folder. An empty
                                // list leaves contains false, which also leads to the unzip below.
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    String listedName = jSONArray.optString(i);
                                    int length = fileList.length;
                                    int i2 = 0;
                                    while (true) {
                                        if (i2 < length) {
                                            String fileName = fileList[i2];
                                            if (fileName.equals(listedName)) {
                                                contains = true;
                                                break;
                                            }
                                            contains = false;
                                            i2++;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        break;
                                    }
                                }
                                if (!contains) {
                                    // Extracts the zip again over the same folder. A list of a.png
                                    // and b.png with b.png deleted triggers this, and the return
                                    // value is whatever unzip reports.
                                    return FileUtils.unzip(zipFile, zipFile.getParentFile());
                                }
                            }
                            return true;

                        }

                    }

                }

            }

        }
        return false;
    }

    /**
     * A font counts as downloaded when its folder exists, is not empty and contains the file named
     * by fileName(); no unzip is involved.
     */
    private static boolean isFontDownloaded(FontStoreItem item) {
        String fontDir = AppUpdater.getFontDir(CollageMakerApplication.getInstance(), item.id);
        if (fontDir == null)
            return false;
        File fontDirFile = new File(fontDir);
        if (!fontDirFile.exists() || !fontDirFile.isDirectory())
            return false;
        String[] fileList = fontDirFile.list();
        if (fileList != null && fileList.length > 0)
            return new File(fontDirFile, item.fileName()).exists();
        return false;

    }

    public final String getIconPath(String id) {
        if (id == null) {
            return null;
        }
        String localPath = AppUpdater.getStickerDir(CollageMakerApplication.getInstance(), id) + "/.icon.png";
        if (new File(localPath).exists()) {
            return localPath;
        }
        Iterator<EffectStoreItem> it = this.stickers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            EffectStoreItem sticker = it.next();
            if (sticker.id.equalsIgnoreCase(id)) {
                String iconUrl = sticker.iconUrl;
                if (sticker.startVersion >= 56 || iconUrl == null) {
                    return iconUrl;
                }
                int lastIndexOf = iconUrl.lastIndexOf(".");
                if (lastIndexOf != -1) {
                    iconUrl = String.format(Locale.ENGLISH, "%s@3x%s", iconUrl.substring(0, lastIndexOf), iconUrl.substring(lastIndexOf));
                }
                return iconUrl;
            }
        }
        return localPath;
    }

    public interface UpdateListener {
        void onUpdateFinished();
    }

    /**
     * Every method takes the item id, so one listener can follow several downloads at once.
     */
    public interface DownloadListener {
        void onDownloadStart(String id);
        void onDownloadSuccess(String id);
        void onDownloadFail(String id);
        void onProgress(String id, int progress);
    }

    public interface PackListener {
        void onPackListChanged();
    }

    public interface BgListener {
        void onBgListChanged();
    }

    // Built-in packs are served from the app's assets
    public static String resolveBuiltinUrl(String url) {
        if (url != null) {
            int lastIndexOf = url.lastIndexOf('/');
            if (lastIndexOf >= 0 && lastIndexOf < url.length() - 1) {
                String substring = url.substring(lastIndexOf + 1);
                switch (substring) {
                    case "preview_bodyabs.webp":
                        return "file:///android_asset/store/" + substring;
                    case "bodyabs.webp":
                        return "file:///android_asset/store/" + substring;
                    case "preview_tattoogeneral.webp":
                        return "file:///android_asset/store/" + substring;
                    case "tattoogeneral.webp":
                        return "file:///android_asset/store/" + substring;
                    default:
                        return url;
                }
            }
        }
        return url;
    }

    /**
     * Logs the remote and local versions, then, when the network is available, may download the
     * sticker catalogue; without a network it sends message 32 and does nothing else.
     */
    static void updateStickerConfig(StoreManager manager) {
        Logger.warn("CloudStoreManager",
                "remoteVersion=" + AppPreferences.getRemoteStickerPackageVersion(CollageMakerApplication.getInstance())
                + ", localVersion=" + AppPreferences.getLocalStickerPackageVersion(CollageMakerApplication.getInstance()));
        if (!NetworkUtils.isNetworkAvailable()) {
            manager.handler.sendEmptyMessage(32);
        } else {
            // A missing catalogue resets the local version to 0, so any positive remote version
            // counts as newer.
            if (!getStickerFile().exists()) {
                AppPreferences.setLocalStickerPackageVersion(CollageMakerApplication.getInstance(), 0);
            }
            // Download only when a newer remote version exists, at most once a day
            if (!manager.stickerUpdating.get() && AppPreferences.getRemoteStickerPackageVersion(CollageMakerApplication.getInstance())
                    > AppPreferences.getLocalStickerPackageVersion(CollageMakerApplication.getInstance()) && (!getStickerFile().exists()
                    || System.currentTimeMillis()
                    - AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                    .getLong("lastUpdateStoreTime", 0L) >= 86400000L)) {
                // With remote 12, local 10 and the last update 30 hours ago, every check passes
                // and this runs; after only 10 hours it is skipped unless sticker.json is missing.
                manager.stickerUpdating.set(true);
                // Downloads beside sticker.json under a .tmp name, leaving the cached catalogue
                // untouched meanwhile.
                String absolutePath = CollageMakerApplication.getInstance().getFileStreamPath("sticker.json.tmp")
                        .getAbsolutePath();
                ExecutorHolder.downloadExecutor.execute(new AsyncLoader("http://store.example/collagemaker/stickers/android_sticker_packs56.json",
                        absolutePath, new StickerUpdateCallback(manager)));
            }
        }
    }

    /**
     * Rebuilds bgPackages and visibleBgPackages from the cached bg.json, then sends message 4.
     * Nothing changes when the file is missing, and a missing items array throws before the lists
     * are cleared, so they keep their old contents. Every exception is only printed.
     */
    static void loadBgPackages(StoreManager manager) {
        try {
            File file = getBgFile();
            String readFile;
            if (file.exists()) {
                readFile = TextFileUtils.readFile(file, "utf-8");
            } else {
                readFile = null;
            }
            if (readFile != null) {
                JSONArray jsonArray = new JSONObject(readFile).getJSONArray("items");
                int length = jsonArray.length();
                manager.bgPackages.clear();
                manager.visibleBgPackages.clear();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        BannerInfo bgItem;
                        if (object == null) {
                            bgItem = null;
                        } else {
                            bgItem = new BannerInfo();
                            // The raw entry is kept as JSON text alongside the parsed fields.
                            bgItem.json = object.toString();
                            bgItem.startVersion = object.optInt("startVersion");
                            bgItem.type = object.optInt("activeType");
                            bgItem.order = object.optInt("order");
                            bgItem.showInTab = object.optBoolean("showInTab");
                            bgItem.sortIndex = object.optInt("orderInTab");
                            bgItem.count = object.optInt("count");
                            bgItem.letter = object.optString("letter");
                            bgItem.iconUrl = object.optString("iconURL");
                            bgItem.unlockIconUrl = object.optString("unlockIconUrl");
                            bgItem.packageId = object.optString("packageID");
                            // The package id is lowercased and its last dot segment becomes the
                            // item id, so a.b.Summer gives packageId a.b.summer and id summer;
                            // productId keeps the full lowercased value.
                            if (bgItem.packageId != null) {
                                bgItem.packageId = bgItem.packageId.toLowerCase(Locale.ENGLISH);
                                int lastIndexOf = bgItem.packageId.lastIndexOf(".");
                                String id;
                                if (lastIndexOf >= 0) {
                                    String packageId = bgItem.packageId;
                                    lastIndexOf++;
                                    id = packageId.substring(lastIndexOf);
                                } else {
                                    id = bgItem.packageId;
                                }
                                bgItem.id = id;
                                bgItem.productId = bgItem.packageId;
                            }
                            // Free packs are unlocked once their id is known
                            if (bgItem.type == 0) {
                                AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), bgItem.id, false);
                            }
                            bgItem.packageUrl = object.optString("packageURL");
                            bgItem.detail = StoreDetail.parse(object.optJSONObject("salePage"));
                        }
                        // Entries newer than the app are skipped. Kept entries appear in the tab
                        // when showInTab is set or the pack is already on disk, and isDownloaded
                        // may unzip the pack while checking.
                        if (manager.appVersion >= bgItem.startVersion) {
                            manager.bgPackages.add(bgItem);
                            if (bgItem.showInTab || isDownloaded(bgItem)) {
                                manager.visibleBgPackages.add(bgItem);
                            }
                        }
                    }
                }
                // The full list and the tab list use different comparators, so their orders can
                // differ.
                Collections.sort(manager.bgPackages, new BgItemOrderComparator(manager));
                Collections.sort(manager.visibleBgPackages, new BgTabOrderComparator(manager));
                // Sent only after both lists are rebuilt and sorted.
                manager.handler.obtainMessage(4).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the sticker catalogue, the background catalogue has no version check. It downloads
     * when bg.json is missing or lastUpdateBgTime is at least a day old, provided no bgUpdating
     * download is pending; without a network it sends message 32.
     */
    static void updateBgConfig(StoreManager manager) {
        if (!NetworkUtils.isNetworkAvailable()) {
            manager.handler.sendEmptyMessage(32);
        } else {
            // Resets LocalBgPackageVersion to 0 when bg.json is missing; the decision below does
            // not read it.
            if (!getBgFile().exists()) {
                AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                        .putInt("LocalBgPackageVersion", 0).apply();
            }
            if (!manager.bgUpdating.get() && (!getBgFile().exists() || System.currentTimeMillis()
                    - AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                    .getLong("lastUpdateBgTime", 0L) >= 86400000L)) {
                manager.bgUpdating.set(true);
                String absolutePath = CollageMakerApplication.getInstance().getFileStreamPath("bg.json.tmp").getAbsolutePath();
                ExecutorHolder.downloadExecutor.execute(new AsyncLoader("http://store.example/collagemaker/bg/android_bg_packs.json",
                        absolutePath, new BgDownloadCallback(manager)));
            }
        }
    }

    /**
     * Follows loadBgPackages for font.json with two differences: each font records the file name
     * from its package URL, and the visible list holds only fonts that are downloaded and not
     * hidden in preferences. Ends with message 6.
     */
    static void loadFontPackages(StoreManager manager) {
        try {
            File file = getFontFile();
            String readFile;
            if (file.exists()) {
                readFile = TextFileUtils.readFile(file, "utf-8");
            } else {
                readFile = null;
            }
            if (readFile != null) {
                JSONArray jsonArray = new JSONObject(readFile).getJSONArray("items");
                int length = jsonArray.length();
                manager.fontPackages.clear();
                manager.visibleFontPackages.clear();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        FontStoreItem fontItem;
                        if (object == null) {
                            fontItem = null;
                        } else {
                            fontItem = new FontStoreItem();
                            fontItem.json = object.toString();
                            fontItem.startVersion = object.optInt("startVersion");
                            fontItem.type = object.optInt("activeType");
                            fontItem.order = object.optInt("order");
                            fontItem.iconUrl = object.optString("iconURL");
                            fontItem.unlockIconUrl = object.optString("unlockIconUrl");
                            fontItem.packageId = object.optString("packageID");
                            if (fontItem.packageId != null) {
                                fontItem.packageId = fontItem.packageId.toLowerCase(Locale.ENGLISH);
                                int lastIndexOf = fontItem.packageId.lastIndexOf(".");
                                String id;
                                if (lastIndexOf >= 0) {
                                    String packageId = fontItem.packageId;
                                    lastIndexOf++;
                                    id = packageId.substring(lastIndexOf);
                                } else {
                                    id = fontItem.packageId;
                                }
                                fontItem.id = id;
                                fontItem.productId = fontItem.packageId;
                            }
                            // An activeType of 0 clears the IAB flag, as for backgrounds.
                            if (fontItem.type == 0) {
                                AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), fontItem.id, false);
                            }
                            fontItem.packageUrl = object.optString("packageURL");
                            // The text after the last slash is the file name, so
                            // .../fonts/Lobster.ttf gives Lobster.ttf; with no slash, lastIndexOf
                            // is -1 and the whole URL is used.
                            if (fontItem.packageUrl != null) {
                                int lastIndexOf = fontItem.packageUrl.lastIndexOf("/");
                                fontItem.packageFileName = fontItem.packageUrl.substring(lastIndexOf + 1);
                            }
                            fontItem.detail = StoreDetail.parse(object.optJSONObject("salePage"));
                        }
                        if (manager.appVersion >= fontItem.startVersion) {
                            manager.fontPackages.add(fontItem);
                            // isFontDownloaded is called directly, so font visibility checks never
                            // unzip anything.
                            if (!AppPreferences.isPackageHidden(CollageMakerApplication.getInstance(), fontItem.id) && isFontDownloaded(fontItem)) {
                                manager.visibleFontPackages.add(fontItem);
                            }
                        }
                    }
                }
                Collections.sort(manager.fontPackages, new FontItemOrderComparator(manager));
                Collections.sort(manager.visibleFontPackages, new VisibleFontOrderComparator(manager));
                manager.handler.obtainMessage(6).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same daily rule as updateBgConfig, keyed on font.json, lastUpdateFontTime and
     * fontUpdating.
     */
    static void updateFontConfig(StoreManager manager) {
        if (!NetworkUtils.isNetworkAvailable()) {
            manager.handler.sendEmptyMessage(32);
        } else {
            if (!getFontFile().exists()) {
                AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                        .putInt("LocalFontPackageVersion", 0).apply();
            }
            if (!manager.fontUpdating.get() && (!getFontFile().exists() || System.currentTimeMillis()
                    - AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                    .getLong("lastUpdateFontTime", 0L) >= 86400000L)) {
                manager.fontUpdating.set(true);
                String absolutePath = CollageMakerApplication.getInstance().getFileStreamPath("font.json.tmp").getAbsolutePath();
                ExecutorHolder.downloadExecutor.execute(new AsyncLoader("http://store.example/collagemaker/font/android_font_packs.json",
                        absolutePath, new FontDownloadCallback(manager)));
            }
        }
    }

    // Falls back to the bundled config when nothing was downloaded yet
    static void loadNewStickerConfig(StoreManager manager) {
        // Reads the cached file if present, else the asset newStickerConfig, and posts the parsed
        // badge as message 3; on an IOException the error is printed and nothing is posted.
        try {
            File file = getNewStickerFile();
            NewStickerBadge badge = NewStickerBadge.parse(file.exists()
                    ? TextFileUtils.readFile(file, "utf-8")
                    : TextFileUtils.readFile(CollageMakerApplication.getInstance().getAssets().open("newStickerConfig"),
                    "utf-8"));
            manager.handler.obtainMessage(3, badge).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that json parses as a JSON object before NewStickerBadge.parse sees it, so malformed
     * text is logged and dropped rather than posted. Valid text goes out as message 3, the same
     * message loadNewStickerConfig sends.
     */
    static void parseHomeBanners(StoreManager manager, String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            Logger.warn("CloudStoreManager", "loadHomeBanners e = " + e);
            e.printStackTrace();
            return;
        }
        NewStickerBadge badge = NewStickerBadge.parse(json);
        manager.handler.obtainMessage(3, badge).sendToTarget();
    }

    /**
     * Callback taking a NewStickerBadge, the type that both loaders above post as message 3.
     */
    public interface HomeBannerListener {
        void onHomeBannersLoaded(NewStickerBadge badge);
    }
}
