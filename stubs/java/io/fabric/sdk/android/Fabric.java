// Stand-in for the Fabric SDK (crash reporting), which no registry serves here. No service is
// reached: the kits it is started with need no set-up (Crashlytics writes to the log).
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
