// Stand-in for the MobSDK bootstrap of the SMS code service (no registry serves it): written from
// the app's one call; it keeps the context and does nothing else.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
