// Stand-in for Fabric, which no reachable registry serves: keeps the kits it is started with.
// Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static final String TAG = "Fabric";

    private static List<Object> kits = Arrays.asList();

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        Fabric.kits = Arrays.asList(kits);
        Log.i(TAG, "with " + Fabric.kits);
    }

    public static <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }

        return null;
    }
}
