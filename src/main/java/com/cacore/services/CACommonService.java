package com.cacore.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

import util.AppConfig;

/**
 * The app's long-running service. It hands the application context to the data store.
 */
public class CACommonService extends Service {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppConfig.downloadPath = new File(getFilesDir(), "downloads").getPath();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
