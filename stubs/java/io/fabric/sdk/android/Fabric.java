// Stand-in for Fabric (io.fabric.sdk.android, not served on Maven Central): keeps the kits handed to
// with() so that a kit's getInstance() finds them. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    public static synchronized void with(Context context, Object... newKits) {
        for (Object kit : newKits) {
            kits.add(kit);
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
