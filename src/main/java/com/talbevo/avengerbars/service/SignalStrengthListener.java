/*
 * Turns radio signal readings into a bar level from -1 to 5 and pushes it to every placed
 * AvengerBarsAppWidget. onStartCommand registers one PhoneStateListener, and each signal callback
 * picks a mapping by radio type: the GSM value directly, a number parsed out of the SignalStrength
 * text on LTE, or a CDMA dBm first banded by getCdmaAsuLevel. The three mapping methods share the
 * thresholds 21, 12, 10, 8 and 5. updateWidgetIfSignalChanged stores the level under "AVENGER_BAR"
 * through BApp and redraws only when it differs from the stored one, and onDestroy unregisters the
 * listener.
 */
package com.talbevo.avengerbars.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.widget.AvengerBarsAppWidget;

public class SignalStrengthListener extends Service {
    /**
     * The last level that updateWidgetIfSignalChanged wrote under "AVENGER_BAR".
     */
    private int mAvengerBar;
    /** The phone state listener for updating the widget bars. */
    public PhoneStateListener phoneStateListener = null;

    private TelephonyManager telephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The service is only started, never bound, so it offers no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the service is being started, if the phone state listener has not been registered yet,
        // register it.

        if (phoneStateListener == null) {
            // The null check above keeps a repeated startService on the same instance from
            // registering a second listener.
            phoneStateListener = new PhoneStateListener() {
                // Map the new signal strength to a bar level and update the widget.
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    int tempBar = -2;
                    // If it is GSM network, map its signal strength directly to a bar.
                    if (signalStrength.isGsm()) {
                        tempBar = getTopAvengerBarFromGSM(signalStrength.getGsmSignalStrength());
                    }

                    // Otherwise use the LTE level on LTE, else derive a level from the CDMA dBm.
                    else {
                        // telephonyManager is non-null here because callbacks only arrive after
                        // listen, and listen runs after the field is assigned.
                        if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {

                            // The LTE signal strength is the ninth field of SignalStrength.toString().
                            String signalInfo = signalStrength.toString();
                            // parts[8] is read as a level in 1..63. A text with another field
                            // layout has no int there, and the reading is skipped.
                            String[] parts = signalInfo.split(" ");
                            try {
                                tempBar = getTopAvengerBarFromLTE(Integer.parseInt(parts[8]));
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                // Returning leaves the stored level and the widgets unchanged
                                // until the next reading.
                                return;
                            }
                        }else {
                            // For example, -78 dBm falls in the -82 band and gives 10, which maps
                            // to bar 3.
                            tempBar = getTopAvengerBarFromCDMA(getCdmaAsuLevel(signalStrength.getCdmaDbm()));
                        }
                    }

                    updateWidgetIfSignalChanged(tempBar);
                }
            };
            // Now, create the telephony manager and start listening.
            telephonyManager =
                    (TelephonyManager) getSystemService(
                            Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateWidgetIfSignalChanged(int tempBar) {
        // if there is a change in Signal Strength, then only proceed...
        if(tempBar != BApp.getSPInteger("AVENGER_BAR")){
            mAvengerBar = tempBar;
            // This must be stored before the redraw, because updateAppWidgetBars reads the level
            // back from "AVENGER_BAR" instead of taking it as a parameter.
            BApp.setSPInteger("AVENGER_BAR", mAvengerBar);

            ComponentName thisAppWidget = new ComponentName(getPackageName(),
                    AvengerBarsAppWidget.class.getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                    BApp.getInstance());
            // With no widgets placed, the array is empty and nothing is redrawn.
            int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
            for (int appWidgetID : ids) {
                AvengerBarsAppWidget.updateAppWidgetBars(BApp.getInstance(),appWidgetManager,appWidgetID);
            }
        }
    }

    /**
     * Each dBm band gives one threshold value of the bar mappings. -70 or above gives 5 bars, -75
     * to -71 gives 4, and so on down to -100 to -96, which gives 0. Below -100 the result stays 0,
     * and getTopAvengerBarFromCDMA turns that into -1.
     */
    private int getCdmaAsuLevel(int cdmaDbm) {
        int asuLevel = 0;
        if (cdmaDbm >= -70) {
            asuLevel = 21;
        } else if (cdmaDbm >= -75) {
            asuLevel = 12;
        } else if (cdmaDbm >= -82) {
            asuLevel = 10;
        }else if (cdmaDbm >= -90) {
            asuLevel = 8;
        }else if (cdmaDbm >= -95) {
            asuLevel = 5;
        } else if (cdmaDbm >= -100) {
            asuLevel = 1;
        }
        return asuLevel;
    }

    /**
     * Below 1, and exactly 99, give -1. From 21 up gives 5, and each lower threshold drops one
     * bar. For example, 15 gives 4 and 4 gives 0.
     */
    private int getTopAvengerBarFromGSM(int currStrength) {
        int topBar = -1;

        if(currStrength < 1 || currStrength == 99){
            topBar = -1;
        }else{
            topBar = 5;
            if(currStrength < 21){
                topBar = 4;
                if(currStrength < 12){
                    topBar = 3;
                    if(currStrength < 10){
                        topBar = 2;
                        if(currStrength < 8){
                            topBar = 1;
                            if(currStrength < 5){
                                topBar = 0;
                            }
                        }
                    }
                }
            }
        }
        return topBar;
    }

    /**
     * Uses the same thresholds as the GSM mapping, but only 1..63 is accepted and anything else
     * gives -1.
     */
    private int getTopAvengerBarFromLTE(int currStrength) {
        int topBar = -1;
        if(currStrength <= 0 || currStrength > 63 ||  currStrength >= 99){
            topBar = -1;

        }else{
            topBar = 5;
            if(currStrength < 21){
                topBar = 4;
                if(currStrength < 12){
                    topBar = 3;
                    if(currStrength < 10){
                        topBar = 2;
                        if(currStrength < 8){
                            topBar = 1;
                            if(currStrength < 5){
                                topBar = 0;
                            }
                        }
                    }
                }
            }
        }
        return topBar;
    }

    /**
     * The input comes from getCdmaAsuLevel, and its 0 is what yields -1.
     */
    private int getTopAvengerBarFromCDMA(int currStrength) {
        int topBar = -1;
        if(currStrength <= 0 || currStrength == 99){
            topBar = -1;

        }else{
            topBar = 5;
            if(currStrength < 21){
                topBar = 4;
                if(currStrength < 12){
                    topBar = 3;
                    if(currStrength < 10){
                        topBar = 2;
                        if(currStrength < 8){
                            topBar = 1;
                            if(currStrength < 5){
                                topBar = 0;
                            }
                        }
                    }
                }
            }
        }
        return topBar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the listener when the service is killed.

        if (phoneStateListener != null) {
            // LISTEN_NONE stops the callbacks, and clearing the field matches the null check in
            // onStartCommand.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }
}
