package com.talbevo.avengerbars.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps SignalStrengthListener running while the screen is on and stops it while the screen is
 * off. Screen on and off can only be received by a receiver registered at run time, hence this
 * service.
 */
public class ScreenOnOffService extends Service {
    private BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent listener = new Intent(context, SignalStrengthListener.class);
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        context.stopService(listener);
                    } else {
                        context.startService(listener);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        }
        startService(new Intent(this, SignalStrengthListener.class));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
