// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's flag values; a flag that was never set is off. */
public final class zzy {
    private static final zzy INSTANCE = new zzy();
    private final Map<Object, Boolean> flags = new ConcurrentHashMap<>();

    public static zzy zzrd() {
        return INSTANCE;
    }

    public Boolean zzd(Object flag) {
        Boolean value = flags.get(flag);
        return value != null ? value : Boolean.FALSE;
    }

    /** Sets a flag, as the SDK's configuration does. */
    public void zza(Object flag, boolean value) {
        flags.put(flag, value);
    }
}
