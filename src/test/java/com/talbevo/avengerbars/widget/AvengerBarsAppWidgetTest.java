/*
 * Tests of the home-screen widget provider: placing a widget, update broadcasts and the disable
 * broadcast are driven through the shadow widget manager, and the tests check the views it then
 * holds and which services were started or stopped. Saved settings decide what a widget shows:
 * BG_COLOR and IND_COLOR its colours, STATUS its status line and AVENGER_BAR how many bars appear.
 */
package com.talbevo.avengerbars.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.talbevo.avengerbars.R;
import com.talbevo.avengerbars.activity.MainActivity;
import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.service.ScreenOnOffService;
import com.talbevo.avengerbars.service.SignalStrengthListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AvengerBarsAppWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the manager; it places widgets, hands out their providers and holds their current
     * views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Widget bar pictures from first to last; bar i shows for every level of at least i.
     */
    private static final int[] BARS = {R.id.iv_widget_hulk, R.id.iv_widget_captain, R.id.iv_widget_hawkeye,
            R.id.iv_widget_widow, R.id.iv_widget_ironman, R.id.iv_widget_thor};

    private int placeWidget() {
        return widgets.createWidget(AvengerBarsAppWidget.class, R.layout.avenger_bars_app_widget);
    }

    /**
     * Checks the bars and status for a level, e.g. level 2 shows bars 0 to 2, hides 3 to 5 and
     * reads barStatus[3], "3 bars"; level -1 hides all six and reads "No signal".
     */
    private void assertShows(int widget, int level) {
        View view = widgets.getViewFor(widget);
        for (int i = 0; i < BARS.length; i++) {
            assertEquals("bar " + i, i <= level ? View.VISIBLE : View.GONE, view.findViewById(BARS[i]).getVisibility());
        }
        assertEquals(BApp.barStatus[level + 1],
                ((TextView) view.findViewById(R.id.tv_widget_status)).getText().toString());
    }

    private int colorOf(int widget, int viewId) {
        return ((ColorDrawable) widgets.getViewFor(widget).findViewById(viewId).getBackground()).getColor();
    }

    @Test
    public void placingWidgetStartsScreenServiceAndAppliesSavedLook() {
        // Index 2 is flat brown; IND_COLOR gives each bar its own colour, red for the last.
        BApp.setSPInteger("BG_COLOR", 2);
        BApp.setSPBoolean("IND_COLOR", true);
        int widget = placeWidget();

        // Placing the widget must start ScreenOnOffService as the first service started.
        assertEquals(ScreenOnOffService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getResources().getColor(R.color.flat_brown), colorOf(widget, R.id.rl_widget_container));
        assertEquals(app.getResources().getColor(R.color.flat_red), colorOf(widget, R.id.ll_widget_thorBar));
        // STATUS is unset and reads false, so the status line is hidden.
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.tv_widget_status).getVisibility());
    }

    @Test
    public void updateShowsBarsForSavedLevelAndOpensMainScreen() {
        BApp.setSPInteger("AVENGER_BAR", 2);
        int widget = placeWidget();
        assertShows(widget, 2);

        BApp.setSPInteger("AVENGER_BAR", -1);
        // A standard update broadcast naming this widget's id must redraw it from the saved level.
        widgets.getAppWidgetProviderFor(widget).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        assertShows(widget, -1);
        // A redraw touches the bars alone; the status stays hidden as placing left it.
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.tv_widget_status).getVisibility());

        // Tapping the widget's root view must open the main screen.
        widgets.getViewFor(widget).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetUpdateBroadcastRedrawsAndStartsScreenService() {
        int widget = placeWidget();
        // Forgets the service start caused by placing, so only a start caused by the broadcast can
        // pass the check below.
        shadowOf(app).clearStartedServices();
        BApp.setSPInteger("AVENGER_BAR", 5);

        // The app's own update action, sent with no widget ids, must still redraw the placed
        // widget.
        widgets.getAppWidgetProviderFor(widget).onReceive(app, new Intent(AvengerBarsAppWidget.WIDGET_UPDATE));

        assertShows(widget, 5);
        assertEquals(ScreenOnOffService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void removingLastWidgetStopsBothServices() {
        int widget = placeWidget();
        // The disable broadcast, sent when the last widget is removed, must stop the screen
        // service first, then the signal listener, and no other service.
        widgets.getAppWidgetProviderFor(widget).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        assertEquals(ScreenOnOffService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SignalStrengthListener.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
