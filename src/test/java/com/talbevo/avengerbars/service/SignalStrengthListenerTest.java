/*
 * Tests of SignalStrengthListener: a running listener receives each reading pushed into the shadow
 * telephony manager, saves the level it maps to as AVENGER_BAR and redraws placed widgets.
 * Readings are built either as GSM from an ASU value or as CDMA from a dBm value, each as the only
 * cell strength in the SignalStrength.
 */
package com.talbevo.avengerbars.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;
import android.view.View;

import com.talbevo.avengerbars.R;
import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.widget.AvengerBarsAppWidget;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class SignalStrengthListenerTest {
    /**
     * Shadow of the app's telephony manager; setting a signal strength on it is how a reading
     * reaches the listener.
     */
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) BApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE));

    private static ServiceController<SignalStrengthListener> startListener() {
        return Robolectric.buildService(SignalStrengthListener.class).create().startCommand(0, 1);
    }

    /** A GSM reading of the given ASU (0..31, 99 unknown). */
    private void gsm(int asu) {
        // Converts ASU to dBm, e.g. ASU 25 gives 2 * 25 - 113 = -63 dBm; 99 becomes an unavailable
        // RSSI.
        int rssi = asu == 99 ? CellInfo.UNAVAILABLE : 2 * asu - 113;
        send(new CellSignalStrengthGsm(rssi, CellInfo.UNAVAILABLE, CellInfo.UNAVAILABLE));
    }

    private void cdma(int dbm) {
        // Only the dBm and an Ec/Io of -20 are set; the remaining fields are unavailable.
        send(new CellSignalStrengthCdma(dbm, -20, CellInfo.UNAVAILABLE, CellInfo.UNAVAILABLE, CellInfo.UNAVAILABLE));
    }

    private void send(CellSignalStrength cell) {
        telephony.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(cell)).build());
    }

    @Test
    public void readingSavesLevelAndRedrawsWidgetOnlyWhenItChanges() {
        AppWidgetManager manager = AppWidgetManager.getInstance(BApp.getInstance());
        int widget = shadowOf(manager).createWidget(AvengerBarsAppWidget.class, R.layout.avenger_bars_app_widget);
        ServiceController<SignalStrengthListener> listener = startListener();
        // At the default level 0 only the first bar shows, so the last one is hidden.
        View thor = shadowOf(manager).getViewFor(widget).findViewById(R.id.iv_widget_thor);
        assertEquals(View.GONE, thor.getVisibility());

        // ASU 25 maps to level 5, which shows all six bars.
        gsm(25);
        assertEquals(5, BApp.getSPInteger("AVENGER_BAR"));
        assertEquals(View.VISIBLE, thor.getVisibility());

        // The same level again leaves the widget as it is.
        thor.setVisibility(View.INVISIBLE);
        // ASU 31 maps to level 5 as well.
        gsm(31);
        assertEquals(View.INVISIBLE, thor.getVisibility());

        // -80 dBm falls in the -76 to -82 band for level 3, which hides the last bar again.
        cdma(-80);
        assertEquals(3, BApp.getSPInteger("AVENGER_BAR"));
        assertEquals(View.GONE, thor.getVisibility());

        // On LTE a reading whose text has another field layout is skipped, not a crash.
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // -60 dBm would map to 5, so a level still at 3 shows the reading was skipped.
        cdma(-60);
        assertEquals(3, BApp.getSPInteger("AVENGER_BAR"));

        // Once destroyed the listener gets no readings, so ASU 25 no longer changes the saved
        // level.
        listener.destroy();
        gsm(25);
        assertEquals(3, BApp.getSPInteger("AVENGER_BAR"));
    }

    @Test
    public void gsmThresholdsAndCdmaBucketsMapToLevels() {
        startListener();
        // Pairs of input and expected level at each band's edges: ASU 1 to 4 gives 0, 5 to 7 gives
        // 1, 8 and 9 give 2, 10 and 11 give 3, 12 to 20 gives 4, 21 and up gives 5, and 0 or 99
        // gives -1. ASU 0 sits between 21 and 31 so that 31 moves the level up from -1 instead of
        // repeating 5.
        int[][] gsmEdges = {{1, 0}, {4, 0}, {5, 1}, {7, 1}, {8, 2}, {9, 2}, {10, 3}, {11, 3}, {12, 4},
                {20, 4}, {21, 5}, {0, -1}, {31, 5}, {99, -1}};
        for (int[] edge : gsmEdges) {
            gsm(edge[0]);
            assertEquals("asu " + edge[0], edge[1], BApp.getSPInteger("AVENGER_BAR"));
        }
        // CDMA bands step down: -70 and above gives 5, down to -75 gives 4, to -82 gives 3, to -90
        // gives 2, to -95 gives 1, to -100 gives 0, and anything lower gives -1.
        int[][] cdmaEdges = {{-70, 5}, {-71, 4}, {-75, 4}, {-76, 3}, {-82, 3}, {-83, 2}, {-90, 2},
                {-91, 1}, {-95, 1}, {-96, 0}, {-100, 0}, {-101, -1}};
        for (int[] edge : cdmaEdges) {
            cdma(edge[0]);
            assertEquals("dBm " + edge[0], edge[1], BApp.getSPInteger("AVENGER_BAR"));
        }
    }
}
