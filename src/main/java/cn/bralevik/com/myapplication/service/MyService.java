package cn.bralevik.com.myapplication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started with the main screens; it only keeps itself running.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it. The redelivered
        // intent may then be null.
        return START_STICKY;
    }
}
