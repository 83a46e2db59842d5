/*
 * Tracks which red-dot badges should show, using two kinds of id. Inside ids each have a server
 * timestamp held in memory and a last-seen timestamp saved in SharedPreferences; count-type ids
 * also save a count. Outside ids have a shown flag held only in memory, and each collects a list
 * of inside ids. updateServerReddot records a new server time, lights each outside id whose list
 * holds that inside id, and posts a sticky EventBus event naming the ids. isReddot compares times
 * or counts, and the dismiss methods write forward so the dot stops showing; all state is static.
 */
package com.apps.tens.common;

import de.greenrobot.event.EventBus;

import android.content.SharedPreferences;

import com.apps.tens.Application;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ReddotManager {

    public static final ReddotManager INSTANCE = new ReddotManager();

    /**
     * Long values are keyed by the bare id and int counts by the id plus "_count"; mode 0 is
     * private mode.
     */
    private static final SharedPreferences sharedPrefs = Application.getContext().getSharedPreferences("RedPrefs", 0);

    // latest server timestamp per inside reddot id
    private static final HashMap<String, Long> insideServerTimeMap = new HashMap<>();

    // shown state of each outside reddot
    private static final HashMap<String, Boolean> outsideMap = new HashMap<>();

    // outside reddot id -> inside reddot ids it collects
    private static final HashMap<String, ArrayList<String>> levelMap = new HashMap<>();

    /**
     * Ids for inside red dots; each one is also the preference key for that dot's last-seen time.
     */
    public static final class InsideReddotType {

        public static final InsideReddotType INSTANCE = new InsideReddotType();

        private static final String MINE_SYS_MSG;

        private static final String MINE_SYS_ACT;

        private static final String MINE_FEEDBACK;

        private static final String MINE_SHARE_STORM;

        private static final String MINE_WALLET_STORM;

        private static final String MINE_COUPON_EXPIRE;

        private InsideReddotType() {
        }

        public static final String getMINE_SYS_ACT() {
            return MINE_SYS_ACT;
        }

        public static final String getMINE_SYS_MSG() {
            return MINE_SYS_MSG;
        }

        public static final String getMINE_FEEDBACK() {
            return MINE_FEEDBACK;
        }

        public static final String getMINE_COUPON_EXPIRE() {
            return MINE_COUPON_EXPIRE;
        }

        public static final String getMINE_WALLET_STORM() {
            return MINE_WALLET_STORM;
        }

        public static final String getMINE_SHARE_STORM() {
            return MINE_SHARE_STORM;
        }

        static {
            MINE_SYS_MSG = "mine_sys_msg";
            MINE_SYS_ACT = "mine_sys_act";
            MINE_FEEDBACK = "mine_feedback";
            MINE_SHARE_STORM = "mine_storm";
            MINE_WALLET_STORM = "mine_wallet";
            MINE_COUPON_EXPIRE = "mine_coupon_expire";
        }
    }

    /**
     * Ids for outside red dots; the long stored under each is the newest inside server time at its
     * last dismissal.
     */
    public static final class OutsideReddotType {

        public static final OutsideReddotType INSTANCE = new OutsideReddotType();

        private static final String MINE_TAB_REDDOT;

        private static final String DISCOVERY_TAB_REDDOT;

        private static final String MINE_SYSTEM_REDDOT;

        private OutsideReddotType() {
        }

        public static final String getMINE_SYSTEM_REDDOT() {
            return MINE_SYSTEM_REDDOT;
        }

        public static final String getMINE_TAB_REDDOT() {
            return MINE_TAB_REDDOT;
        }

        public static final String getDISCOVERY_TAB_REDDOT() {
            return DISCOVERY_TAB_REDDOT;
        }

        static {
            MINE_TAB_REDDOT = "local_mine_tab_reddot";
            DISCOVERY_TAB_REDDOT = "local_discovery_tab_reddot";
            MINE_SYSTEM_REDDOT = "local_mine_tab_system_reddot";
        }
    }

    static {
        // The mine tab collects all six inside ids, the mine system dot only the message and
        // activity ids, and the discovery tab none until addLevelMap adds some.
        ArrayList<String> arrayList = CollectionsKt.arrayListOf(InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT(), InsideReddotType.getMINE_FEEDBACK(), InsideReddotType.getMINE_SHARE_STORM(), InsideReddotType.getMINE_WALLET_STORM(), InsideReddotType.getMINE_COUPON_EXPIRE());
        ArrayList<String> systemList = CollectionsKt.arrayListOf(InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT());
        levelMap.put(OutsideReddotType.getMINE_TAB_REDDOT(), arrayList);
        levelMap.put(OutsideReddotType.getDISCOVERY_TAB_REDDOT(), new ArrayList<String>());
        levelMap.put(OutsideReddotType.getMINE_SYSTEM_REDDOT(), systemList);
        // Every outside id starts hidden, so outsideMap and levelMap keep the same key set.
        for (String str : levelMap.keySet()) {
            outsideMap.put(str, false);
        }
    }

    private ReddotManager() {
    }

    /**
     * For example, "comment_square" gives "comment_square_count".
     */
    public final String getSPCountKey(String s) {
        return s + "_count";
    }

    /**
     * Only "comment_square" is count-type; areEqual also takes null without throwing.
     */
    public final boolean isCountTypeReddot(String str) {
        return Intrinsics.areEqual(str, "comment_square");
    }

    public final int getReddotCount(String str) {
        return sharedPrefs.getInt(getSPCountKey(str), 0);
    }

    public final boolean isReddot(String str) {
        HashMap<String, Boolean> hashMap = outsideMap;
        if (hashMap.containsKey(str)) {
            Boolean bool = hashMap.get(str);
            // Only Boolean constants are ever put in outsideMap, so this check does not throw.
            Intrinsics.checkNotNull(bool);
            return bool.booleanValue();
        }
        // A newer server time shows the dot; otherwise a positive stored count does. With a stored
        // time of 100, a server time of 120 gives true, while 90 or no server time falls back to
        // count > 0.
        if (isCountTypeReddot(str)) {
            long j = sharedPrefs.getLong(str, 0L);
            Long l = insideServerTimeMap.get(str);
            return l == null || l.longValue() <= j ? getReddotCount(str) > 0 : l.longValue() > j;
        }
        // Other inside ids show only while the server time is strictly newer than the stored time;
        // an id with no known server time is hidden.
        long j2 = sharedPrefs.getLong(str, 0L);
        Long l2 = insideServerTimeMap.get(str);
        return l2 != null && l2.longValue() > j2;
    }

    /**
     * For an outside id, this hides it and stores the newest server time among its inside ids, or
     * 0 if none is known, so later updates relight it only for newer times; the inside ids are
     * left as they are. For an inside id, it copies a newer server time into preferences, so
     * isReddot then returns false.
     */
    public final void dismissReddotByTime(String str) {
        HashMap<String, Boolean> hashMap = outsideMap;
        if (hashMap.containsKey(str)) {
            hashMap.put(str, false);
            // Only the key equal to str matches. For example, mine system with sys_msg at 200 and
            // sys_act at 150 stores 200.
            for (String str2 : levelMap.keySet()) {
                if (Intrinsics.areEqual(str, str2)) {
                    ArrayList<String> arrayList = levelMap.get(str2);
                    Intrinsics.checkNotNull(arrayList);
                    Iterator<String> it = arrayList.iterator();
                    long j = 0;
                    while (it.hasNext()) {
                        Long l = insideServerTimeMap.get(it.next());
                        if (l != null && l.longValue() > j) {
                            j = l.longValue();
                        }
                    }
                    sharedPrefs.edit().putLong(str2, j).apply();
                }
            }
            return;
        }
        long j2 = sharedPrefs.getLong(str, 0L);
        Long l2 = insideServerTimeMap.get(str);
        // Nothing is written unless the server time is newer, so the stored time never moves
        // backwards.
        if (l2 == null || l2.longValue() <= j2) {
            return;
        }
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putLong(str, l2.longValue());
        edit.apply();
    }

    /**
     * Resets only the count, so a count-type id whose server time is newer than its stored time
     * still shows.
     */
    public final void dismissReddotByCount(String str) {
        if (isCountTypeReddot(str)) {
            SharedPreferences.Editor edit = sharedPrefs.edit();
            edit.putInt(getSPCountKey(str), 0);
            edit.apply();
        }
    }

    /**
     * Non-positive times are ignored. The inside id is checked before its new time is stored, so
     * the event names it only if it was already showing. Outside ids are named when the inside id
     * shows after the update. num is saved only for count-type ids and only when it is not null.
     */
    public final void updateServerReddot(String str, long j, Integer num) {
        if (j <= 0) {
            return;
        }
        com.apps.tens.common.config.ReddotEvent reddotEvent = new com.apps.tens.common.config.ReddotEvent();
        if (isReddot(str)) {
            reddotEvent.addId(str);
        }
        insideServerTimeMap.put(str, Long.valueOf(j));
        if (isCountTypeReddot(str) && num != null) {
            SharedPreferences.Editor edit = sharedPrefs.edit();
            edit.putInt(getSPCountKey(str), num.intValue());
            edit.apply();
        }
        HashMap<String, ArrayList<String>> hashMap = levelMap;
        for (String str2 : hashMap.keySet()) {
            ArrayList<String> arrayList = hashMap.get(str2);
            Boolean contains = arrayList != null ? Boolean.valueOf(arrayList.contains(str)) : null;
            // Every levelMap value must be non-null, or this check throws.
            Intrinsics.checkNotNull(contains);
            if (contains.booleanValue() && isReddot(str)) {
                reddotEvent.addId(str2);
                // An outside id lights only when j beats the time saved at its last dismissal. For
                // example, mine_sys_msg at 200 against a stored mine-tab time of 150 sets the mine
                // tab shown; at 150 the tab is named in the event but its flag is unchanged.
                if (j > sharedPrefs.getLong(str2, 0L)) {
                    outsideMap.put(str2, true);
                }
            }
        }
        // The event is sticky, so a subscriber that registers later still gets the most recent
        // one.
        EventBus.getDefault().postSticky(reddotEvent);
    }

    /**
     * Posts every outside red dot again, so that the views showing them redraw.
     */
    public static void refreshRedDot() {
        com.apps.tens.common.config.ReddotEvent reddotEvent = new com.apps.tens.common.config.ReddotEvent();
        // Each outside id is named whether or not it is shown.
        for (String id : outsideMap.keySet()) {
            reddotEvent.addId(id);
        }
        EventBus.getDefault().postSticky(reddotEvent);
    }

    /**
     * Adds inside id str to the list of outside id s. It removes str first, so the id moves to the
     * end and is never listed twice. An s that is not already a key is ignored, so no new outside
     * id can be created here.
     */
    public final void addLevelMap(String s, String str) {
        HashMap<String, ArrayList<String>> hashMap = levelMap;
        if (hashMap.containsKey(s)) {
            ArrayList<String> arrayList = hashMap.get(s);
            Boolean contains = arrayList != null ? Boolean.valueOf(arrayList.contains(str)) : null;
            Intrinsics.checkNotNull(contains);
            if (contains.booleanValue()) {
                ArrayList<String> arrayList2 = hashMap.get(s);
                if (arrayList2 != null) {
                    arrayList2.remove(str);
                }
            }
            ArrayList<String> arrayList3 = hashMap.get(s);
            if (arrayList3 != null) {
                arrayList3.add(str);
            }
        }
    }
}
