// Stand-in for the Eguan analytics agent: records nothing.
package com.eguan.monitor;

import android.content.Context;

import com.eguan.monitor.imp.EGUser;

public class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /**
     * Drops the user the real agent ties to sessions.
     */
    public void onProfileSignOn(Context context, EGUser user) {
    }

    public void onProfileSignOff(Context context) {
    }
}
