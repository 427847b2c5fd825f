// Stand-in for the ZxingOrient camera QR scanner: the camera is a device that can't be had here.
// initiateScan() asks for a scan with startActivityForResult; whatever answers (a run or a test,
// as the camera would) hands the scanned text back in the result Intent under RESULT_CONTENTS.
package me.sudar.zxingorient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public class ZxingOrient {

    public static final String SCAN_ACTION = "me.sudar.zxingorient.SCAN";
    public static final int REQUEST_CODE = 0x5ca1;
    public static final String RESULT_CONTENTS = "SCAN_RESULT";

    private static final String TAG = "ZxingOrient";

    private final Activity activity;

    public ZxingOrient(Activity activity) {
        this.activity = activity;
    }

    public ZxingOrient setIcon(int icon) {
        return this;
    }

    public ZxingOrient setVibration(boolean vibration) {
        return this;
    }

    public ZxingOrient setInfo(String info) {
        return this;
    }

    public ZxingOrient setToolbarColor(String toolbarColor) {
        return this;
    }

    public ZxingOrient setInfoBoxColor(String infoBoxColor) {
        return this;
    }

    public void initiateScan() {
        try {
            activity.startActivityForResult(new Intent(SCAN_ACTION), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No scanner available to answer " + SCAN_ACTION);
        }
    }

    /**
     * Never returns null. The contents are null when the result is not this scanner's, the scan
     * was cancelled, or no data came back.
     */
    public static ZxingOrientResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return new ZxingOrientResult(null);
        }
        return new ZxingOrientResult(data.getStringExtra(RESULT_CONTENTS));
    }
}
