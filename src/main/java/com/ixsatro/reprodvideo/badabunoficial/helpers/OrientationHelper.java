/*
 * Reports the activity's current orientation as a Configuration constant, read from its resources
 * on each call.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 *
 * La clase OrientationHelper determina si la aplicacion está en modo portrait o landscape
 */

public class OrientationHelper {


    private int orientation;
    Activity activity;
    Context context;


    public  OrientationHelper(Activity activity, Context context) {

        this.activity = activity;
        this.context = context;
    }

    /**
     * Only portrait and landscape are stored; any other value, such as ORIENTATION_UNDEFINED,
     * returns whatever an earlier call stored, or 0 on the first call.
     */
    public int getOrientation() {

        switch(activity.getResources().getConfiguration().orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Configuration.ORIENTATION_PORTRAIT;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;

        }

        return orientation;

    }

}
