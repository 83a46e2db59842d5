package com.apps.tens.common.utils;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Set;

/**
 * Key-value storage backed by MMKV
 */
@Metadata(mv = {1, 5, 1}, k = 1, xi = 48, d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u0006\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\"\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0007J\u0017\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\r\u001a\u00020\u000eH\u0007\u00a2\u0006\u0002\u0010\u000fJ\u0012\u0010\u0010\u001a\u0004\u0018\u00010\u00112\u0006\u0010\r\u001a\u00020\u000eH\u0007J\u0017\u0010\u0012\u001a\u0004\u0018\u00010\u00132\u0006\u0010\r\u001a\u00020\u000eH\u0007\u00a2\u0006\u0002\u0010\u0014J\u0017\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\r\u001a\u00020\u000eH\u0007\u00a2\u0006\u0002\u0010\u0017J\u0017\u0010\u0018\u001a\u0004\u0018\u00010\u00192\u0006\u0010\r\u001a\u00020\u000eH\u0007\u00a2\u0006\u0002\u0010\u001aJ\u0017\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\u0006\u0010\r\u001a\u00020\u000eH\u0007\u00a2\u0006\u0002\u0010\u001dJ/\u0010\u001e\u001a\u0004\u0018\u0001H\u001f\"\b\b\0\u0010\u001f*\u00020 2\u0006\u0010\r\u001a\u00020\u000e2\f\u0010!\u001a\b\u0012\u0004\u0012\u0002H\u001f0\"H\u0007\u00a2\u0006\u0002\u0010#J\u0012\u0010$\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\r\u001a\u00020\u000eH\u0007J\u0018\u0010%\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010&2\u0006\u0010\r\u001a\u00020\u000eH\u0007J'\u0010'\u001a\u00020\n\"\b\b\0\u0010\u001f*\u00020 2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010(\u001a\u0004\u0018\u0001H\u001f\u00a2\u0006\u0002\u0010)J\u001e\u0010'\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000e2\u000e\u0010*\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010&J\u001a\u0010+\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010,\u001a\u0004\u0018\u00010\u0001H\u0007J\u0010\u0010-\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000eH\u0007R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006.", d2 = {"Lcom/apps/tens/common/utils/SpUtil;",
        "", "()V", "mmkv", "Lcom/tencent/mmkv/MMKV;", "getMmkv", "()Lcom/tencent/mmkv/MMKV;", "setMmkv",
        "(Lcom/tencent/mmkv/MMKV;)V", "clearAll", "", "decodeBoolean", "", "key", "",
        "(Ljava/lang/String;)Ljava/lang/Boolean;", "decodeByteArray", "", "decodeDouble", "",
        "(Ljava/lang/String;)Ljava/lang/Double;", "decodeFloat", "", "(Ljava/lang/String;)Ljava/lang/Float;",
        "decodeInt", "", "(Ljava/lang/String;)Ljava/lang/Integer;", "decodeLong", "",
        "(Ljava/lang/String;)Ljava/lang/Long;", "decodeParcelable", "T", "Landroid/os/Parcelable;", "tClass",
        "Ljava/lang/Class;", "(Ljava/lang/String;Ljava/lang/Class;)Landroid/os/Parcelable;", "decodeString",
        "decodeStringSet", "", "encode", "t", "(Ljava/lang/String;Landroid/os/Parcelable;)V", "sets", "put", "value",
        "removeKey", "app_baseRelease"})
public final class KeyValueStore {

    @NotNull
    public static final KeyValueStore INSTANCE = new KeyValueStore();

    @Nullable
    private static MMKV mmkv = MMKV.defaultMMKV();

    @JvmStatic
    @Nullable
    public static final String decodeString(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : mmkv.decodeString(key, "");
    }

    @JvmStatic
    @Nullable
    public static final <T extends android.os.Parcelable>T decodeParcelable(@NotNull
    java.lang.String key, @NotNull
    java.lang.Class<T> tClass) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : mmkv.decodeParcelable(key, tClass);
    }

    @JvmStatic
    @Nullable
    public static final java.lang.Double decodeDouble(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : Double.valueOf(mmkv.decodeDouble(key, 0.0));
    }

    @JvmStatic
    @Nullable
    public static final java.lang.Long decodeLong(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : Long.valueOf(mmkv.decodeLong(key, 0L));
    }

    @JvmStatic
    @Nullable
    public static final byte[] decodeByteArray(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : mmkv.decodeBytes(key);
    }

    @JvmStatic
    @Nullable
    public static final java.lang.Integer decodeInt(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : Integer.valueOf(mmkv.decodeInt(key, 0));
    }

    @JvmStatic
    @Nullable
    public static final java.lang.Float decodeFloat(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : Float.valueOf(mmkv.decodeFloat(key, 0.0F));
    }

    @JvmStatic
    @Nullable
    public static final java.lang.Boolean decodeBoolean(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : Boolean.valueOf(mmkv.decodeBool(key, false));
    }

    @JvmStatic
    @Nullable
    public static final java.util.Set<java.lang.String> decodeStringSet(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        return mmkv == null ? null : mmkv.decodeStringSet(key, Collections.<String>emptySet());
    }

    public final void saveStringSet(@NotNull
    java.lang.String key, @Nullable
    java.util.Set<java.lang.String> sets) {
        if (sets == null) {
            return;
        }
        MMKV mmkv = KeyValueStore.mmkv;
        if (mmkv != null) {
            mmkv.encode(key, sets);
        }
    }

    public final <T extends android.os.Parcelable>void saveParcelable(@NotNull
    java.lang.String key, @Nullable
    T t) {
        if (t == null) {
            return;
        }
        MMKV mmkv = KeyValueStore.mmkv;
        if (mmkv != null) {
            mmkv.encode(key, t);
        }
    }

    @JvmStatic
    public static final void removeKey(@NotNull
    java.lang.String key) {
        MMKV mmkv = KeyValueStore.mmkv;
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }
    }

    @JvmStatic
    public static final void removeAll() {
        MMKV mmkv = KeyValueStore.mmkv;
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    private KeyValueStore() {
        super();
    }

    @Nullable
    public final MMKV getMmkv() {
        return mmkv;
    }

    public final void setMmkv(@Nullable
    MMKV mmkv) {
        KeyValueStore.mmkv = mmkv;
    }

    @JvmStatic
    public static final void save(@NotNull
    java.lang.String key, @Nullable
    java.lang.Object value) {
        MMKV mmkv = KeyValueStore.mmkv;
        if (value instanceof String) {
            if (mmkv != null) {
                mmkv.encode(key, (String) value);
            }
        } else if (value instanceof Float) {
            if (mmkv != null) {
                mmkv.encode(key, ((Number) value).floatValue());
            }
        } else if (value instanceof Boolean) {
            if (mmkv != null) {
                mmkv.encode(key, ((Boolean) value).booleanValue());
            }
        } else if (value instanceof Integer) {
            if (mmkv != null) {
                mmkv.encode(key, ((Number) value).intValue());
            }
        } else if (value instanceof Long) {
            if (mmkv != null) {
                mmkv.encode(key, ((Number) value).longValue());
            }
        } else if (value instanceof Double) {
            if (mmkv != null) {
                mmkv.encode(key, ((Number) value).doubleValue());
            }
        } else if (value instanceof byte[]) {
            if (mmkv != null) {
                mmkv.encode(key, (byte[]) value);
            }
        } else if (value instanceof Void) {
            // nothing to store
        }
    }
}
