// Stand-in for the JPush Android SDK, which needs its push service and native libraries, not
// available here: only the members this app calls; written from its callers.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service an app extends to host JPush; it binds nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
