/*
 * Keeps the app's server-supplied AppConfig and the discovery page's entry list in one
 * process-wide instance, with accessors that turn config fields into flags, texts and sub-objects.
 * The AppConfig is restored from SharedPreferences when the instance is first created. Each
 * saveConfig replaces the in-memory copy, writes a Java-serialized, Base64 copy back under the
 * same key, sets the updated flag and posts a GuestMineData event on the default EventBus. Find
 * items live in memory and are written under their own key by saveFindItems. Until a non-empty
 * list is saved, getFindItems hands out built-in entries, and applyChanges walks those entries to
 * link server red dots to discovery banners.
 */
package com.apps.tens.common;

import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.apps.tens.Application;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.config.ChannelPop;
import com.apps.tens.common.config.GuestMineData;
import com.apps.tens.common.config.ForegroundConfig;
import com.apps.tens.find.fihat.FindItem;
import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ConfigStore {
    /**
     * Never null after construction: the constructor starts from a default AppConfig and
     * saveConfig ignores null, so the null fallbacks in the getters below are not reached from
     * this class.
     */
    private AppConfig config;
    /**
     * Starts null and is set only by saveFindItems; while it is null or empty, getFindItems
     * supplies the built-in defaults.
     */
    private ArrayList<FindItem> findItems;
    private ForegroundConfig foregroundConfig;
    private static final String APP_CONFIG_KEY = "appconfigdata";
    private static final String FIND_DATA_KEY = "finddata";
    /**
     * Set by saveConfig and never reset, so it stays true after the first save in this process; a
     * config that was only restored from storage leaves it false.
     */
    private boolean configUpdated = false;

    /**
     * The holder class is loaded on the first getInstance call, so the store and its preference
     * read are created lazily, and JVM class initialization makes that creation happen once even
     * across threads.
     */
    private static final class SingletonHolder {
        static final ConfigStore INSTANCE = new ConfigStore();
    }

    /**
     * Ten minutes in milliseconds (600000 / 60000 = 10), returned by getLeeSent only when no
     * config is held.
     */
    public static final long DEFAULT_TIMEOUT_MS = 600000;

    public static ConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ConfigStore() {
        if (config == null) {
            config = new AppConfig();
        }
        // Restore the serialized config saved by saveConfig, if any
        SharedPreferences sharedPreferences = Application.getContext().getSharedPreferences(UrlConstants.PREFS_NAME, 0);
        // A missing key leaves the default AppConfig in place.
        String configData = sharedPreferences.getString(APP_CONFIG_KEY, null);
        if (configData != null) {
            Object obj = null;
            try {
                // Flag 0 is Base64.DEFAULT, the same flag saveConfig uses to encode.
                ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(configData, 0));
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // A read failure leaves obj null, and a value of another type is rejected; both cases
            // keep the default AppConfig instead of replacing it.
            if (obj == null || !(obj instanceof AppConfig)
            ) {
                return;
            }
            config = (AppConfig) obj;
        }
    }

    public void saveConfig(AppConfig config) {
        if (config == null) return;
        // The in-memory copy changes first, so the getters see the new values even when the write
        // below fails.
        this.config = config;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this.config);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preferences are written only if the object stream was created; apply() queues the disk
        // write in the background and reports no errors.
        if (oos != null) {
            SharedPreferences sharedPreferences =
                    Application.getContext().getSharedPreferences(UrlConstants.PREFS_NAME, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(APP_CONFIG_KEY, Base64.encodeToString(baos.toByteArray(), 0));
            editor.apply();
        }
        // The flag and the event follow whether or not the stored copy was written, and both come
        // after the field is set, so subscribers that read the store get the new config.
        configUpdated = true;
        EventBus.getDefault().post(new GuestMineData());
    }

    public void setForegroundConfig(ForegroundConfig foregroundConfig) {
        this.foregroundConfig = foregroundConfig;
    }

    public boolean hasWelfare() {
        // Any positive count turns the feature on, and zero or a negative value turns it off; the
        // next three checks apply the same rule to other fields.
        return (config != null && config.showUpdateBenefits > 0);
    }

    public boolean hasCoupon() {
        return (config != null && config.showGetDeal > 0);
    }

    public boolean hasPop() {
        return (config != null && config.showRecommend > 0);
    }

    public boolean hasPopup() {
        return (config != null && config.showShareMoney > 0);
    }

    public String getShareMoneyName() {
        return config != null ? config.shareMoneyName : "分享赚";
    }

    public AppConfig.NewWelfare getUserInfo() {
        return config != null ? config.newWelfare : null;
    }

    public AppConfig.FloatAd getTaskConfig() {
        return config != null ? config.icons.essence : null;
    }

    public void clearTaskList() {
        if (config != null) {
            // Clears the entry in memory only; the stored copy still holds it, so it comes back
            // when the config is restored at the next startup.
            config.icons.essence = null;
        }
    }

    public AppConfig.PopBase getPopBase() {
        return config != null ? config.channelPop : null;
    }

    public AppConfig.FloatAd getMainIcon() {
        return config != null ? config.icons.bookshelf : null;
    }

    public void clearMainIcon() {
        if (config != null) {
            // As in clearTaskList, only the in-memory field is cleared, not the stored copy.
            config.icons.bookshelf = null;
        }
    }

    public String getBaseUrl() {
        return config != null ? config.bindPhoneInfo : "";
    }

    public AppConfig.SplashScreen getNoticeConfig() {
        return config != null ? config.splashScreen : null;
    }

    public long getTimeout() {
        // Reads the same field as getLeeSent; only the fallback differs (0 here,
        // DEFAULT_TIMEOUT_MS there), and both fallbacks apply only when no config is held.
        return config != null ? config.leeSent : 0;
    }

    public boolean isEnabled() {
        return config != null && config.androidCheckStatus;
    }

    public ArrayList<FindItem> getFindItems() {
        // The defaults are parsed anew on each call, so changes a caller makes to the returned
        // default list are not kept.
        if (findItems == null || findItems.size() <= 0) {
            return defaultFindItems();
        }
        return findItems;
    }

    // Built-in entries used while no find data has been stored
    private ArrayList<FindItem> defaultFindItems() {
        String configData = "[{\"type\":\"vertical_three\",\"list\":[{\"id\":\"task\",\"icon\":\"file:///android_asset/fi_item_task.png\",\"title\":\"任务\",\"desc\":\"\",\"schema\":\"wandu://h5?url=" + URLEncoder.encode(UrlConstants.BASE_URL) + "%2Ftask%2Findex\"},{\"id\":\"act\",\"icon\":\"file:///android_asset/fi_item_act.png\",\"title\":\"活动\",\"desc\":\"\",\"schema\":\"wandu://h5?url=" + URLEncoder.encode(UrlConstants.BASE_URL) + "%2Fact%2Fmain_view\"},{\"id\":\"redpacket\",\"icon\":\"file:///android_asset/fi_item_redpacket.png\",\"title\":\"红包\",\"desc\":\"\",\"schema\":\"wandu://h5?url=" + URLEncoder.encode(UrlConstants.BASE_URL) + "%2Factivities%2Fredpacket%2Fsquare\"}]},{\"type\":\"gray_hr\"},{\"type\":\"horizontal\",\"id\":\"stacks\",\"icon\":\"file:///android_asset/fi_item_shuku.png\",\"title\":\"书库\",\"desc\":\"\",\"schema\":\"wandu://shuku_index\"},{\"type\":\"horizontal\",\"id\":\"top\",\"icon\":\"file:///android_asset/fi_item_top.png\",\"title\":\"排行榜\",\"desc\":\"\",\"schema\":\"wandu://top_index\"},{\"type\":\"horizontal\",\"id\":\"top\",\"icon\":\"file:///android_asset/fi_item_comment_square.png\",\"title\":\"书评广场\",\"desc\":\"\",\"schema\":\"wandu://comment_square\"}]";
        return (ArrayList<FindItem>) JSON.parseArray(configData, FindItem.class);
    }

    public void saveFindItems(ArrayList<FindItem> findItems) {
        if (findItems == null) return;
        // As in saveConfig, memory is updated before the write and a null list is ignored; unlike
        // saveConfig, no flag is set and no event is posted.
        this.findItems = findItems;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this.findItems);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (oos != null) {
            SharedPreferences sharedPreferences =
                    Application.getContext().getSharedPreferences(UrlConstants.PREFS_NAME, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FIND_DATA_KEY, Base64.encodeToString(baos.toByteArray(), 0));
            editor.apply();
        }
    }

    public String getFooter() {
        return config != null ? config.benefitsLink : "";
    }

    /**
     * Find banners whose key appears in channelPop are first put under the discovery tab's red
     * dot. Only after that are the server counts applied. channelPop, its reddots and every find item's list must
     * be non-null.
     */
    public void applyChanges(ChannelPop channelPop) {
        // Example: red dots with ids task and x. The banner task sits in a group's list, so it is
        // registered under the discovery tab; x matches no banner and is not registered, but both
        // task and x still get their timestamp and showNum in the last loop.
        ArrayList<String> redDotKeys = new ArrayList<>();
        for (ChannelPop.RedDot redDot : channelPop.redDots) {
            redDotKeys.add(redDot.id);
        }
        // Walks getFindItems, so the built-in entries are used while nothing has been saved.
        for (FindItem findItem : getFindItems()) {
            for (FindItem.BannerItem bannerItem : findItem.list) {
                if (redDotKeys.contains(bannerItem.id)) {
                    ReddotManager.INSTANCE.addLevelMap(
                            ReddotManager.OutsideReddotType.getDISCOVERY_TAB_REDDOT(),
                            bannerItem.id);
                }
            }
        }
        for (ChannelPop.RedDot redDot : channelPop.redDots) {
            ReddotManager.INSTANCE.updateServerReddot(redDot.id,
                    redDot.timestamp, redDot.showNum);
        }
    }

    public AppConfig.VoicePacketInfo getSettings() {
        // Returns a fresh empty object instead of null when no config is held; getGuestMine and
        // getGuestPop do the same. With a config, the field itself is returned and may be null.
        return config != null ?
                config.voicePacketInfo : new AppConfig.VoicePacketInfo();
    }

    public String getPromoText() {
        return config != null ? config.tuijianSchema : "";
    }

    public boolean isConfigUpdated() {
        return configUpdated;
    }

    public boolean isVipUser() {
        // Only the exact value 1 counts; other positive values do not, unlike the
        // greater-than-zero checks above.
        return config != null && config.showWechatLogin == 1;
    }

    public AppConfig.GuestMine getGuestMine() {
        return config != null ? config.guestMine : new AppConfig.GuestMine();
    }

    public AppConfig.GuestPop getGuestPop() {
        return config != null ? config.guestPop : new AppConfig.GuestPop();
    }

    public long getLeeSent() {
        return config != null ? config.leeSent : DEFAULT_TIMEOUT_MS;
    }

    public AppConfig.SignInfo getShareConfig() {
        return config != null ? config.signInfo : null;
    }

    public String getIndexPage() {
        return config != null ? config.indexPage : "";
    }

    public AppConfig.IndexPov getChannelInfo() {
        return config != null ? config.indexPop : null;
    }
}
