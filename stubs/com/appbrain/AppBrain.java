// Stand-in for the AppBrain SDK's entry point: an ad service that can't be reached here;
// initialising does nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    private AppBrain() {
    }

    public static void init(Context context) {
    }
}
