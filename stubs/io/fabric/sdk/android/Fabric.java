// Stand-in for Fabric, which no reachable registry serves: keeps the kits it is started with.
// Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static Object[] kits = {};

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
        Log.i("Fabric", "with " + kits.length + " kits");
    }

    /**
     * Returns null before with is called; Fabric throws there instead.
     */
    public static <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }

        return null;
    }
}
