/*
 * Robolectric tests of the main screen: each test starts MainActivity through start(), acts on its
 * colour buttons or action-bar menu, and checks the views it shows, the settings BApp saves and,
 * where widgets were placed first, the views the widget manager holds for them. Colours are
 * compared as ColorDrawable colours against the flat colours resolved by index, so bar i is
 * checked against flatColor(i). Settings written before start() decide what the activity shows
 * when it opens.
 */
package com.talbevo.avengerbars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevo.avengerbars.R;
import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.widget.AvengerBarsAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the activity through create, start and resume to visible, then drains the main looper
     * so any work the activity posted during start-up has run before a test reads its views.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a view's background colour; this works only on views whose background is a
     * ColorDrawable, and 0 is the fully transparent colour a cleared bar is expected to hold.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Resolves the colour at this index of BApp.flatColorsId, e.g. 1 gives flat_blue and 5 gives
     * flat_red.
     */
    private static int flatColor(int index) {
        return BApp.getInstance().getResources().getColor(BApp.flatColorsId[index]);
    }

    /**
     * Bars in the same order as flatColorsId, so a bar with its own colour is expected to show
     * flatColor of its own index.
     */
    private static View[] bars(MainActivity activity) {
        return new View[]{activity.ll_main_hulkBar, activity.ll_main_captainBar, activity.ll_main_hawkeyeBar,
                activity.ll_main_widowBar, activity.ll_main_ironmanBar, activity.ll_main_thorBar};
    }

    /**
     * Looks up a child in the view tree the shadow widget manager holds for the widget with this
     * id.
     */
    private static View widgetView(int id, int viewId) {
        return shadowOf(AppWidgetManager.getInstance(BApp.getInstance())).getViewFor(id).findViewById(viewId);
    }

    /**
     * Places one widget of the app's provider and returns its id.
     */
    private static int placeWidget() {
        return shadowOf(AppWidgetManager.getInstance(BApp.getInstance()))
                .createWidget(AvengerBarsAppWidget.class, R.layout.avenger_bars_app_widget);
    }

    @Test
    public void opensWithPicturesButtonsActionBarAndSavedStatus() throws InterruptedException {
        MainActivity activity = start();
        // With nothing saved, STATUS reads false, so the status line starts hidden, and BG_COLOR
        // reads 0, so the shared background is flat green.
        assertEquals(View.GONE, activity.tv_status.getVisibility());
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);
        assertEquals(flatColor(0), colorOf(activity.ll_main_avengerBars));
        // Six colour buttons, each painted with its flat colour; the yellow one sits at index 4.
        assertEquals(6, activity.ll_bgColor.getChildCount());
        assertEquals(flatColor(4), colorOf(activity.b_main_yellow));

        ImageView[] pictures = {activity.iv_main_hulk, activity.iv_main_captain, activity.iv_main_hawkeye,
                activity.iv_main_widow, activity.iv_main_ironman, activity.iv_main_thor};
        // One ten-second budget covers all six pictures together, not each picture on its own.
        long deadline = System.currentTimeMillis() + 10000;
        for (ImageView picture : pictures) {
            // Glide decodes on its own threads and posts the result to the main looper.
            while (picture.getDrawable() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(picture.getDrawable());
        }

        // A fresh start after saving STATUS as true must open with the status line shown.
        BApp.setSPBoolean("STATUS", true);
        assertEquals(View.VISIBLE, start().tv_status.getVisibility());
    }

    @Test
    public void tapGivesSharedColourAndClearsSavedPerBarColours() {
        // Per-bar colours are switched on before start, so the activity opens with its last bar in
        // flat red.
        BApp.setSPBoolean("IND_COLOR", true);
        int[] widgets = shadowOf(AppWidgetManager.getInstance(BApp.getInstance()))
                .createWidgets(AvengerBarsAppWidget.class, R.layout.avenger_bars_app_widget, 2);
        MainActivity activity = start();
        assertEquals(flatColor(5), colorOf(activity.ll_main_thorBar));

        // Tapping blue (index 1) must recolour the shared background, save 1 as BG_COLOR, clear
        // all six bars to transparent, recolour both widgets and switch IND_COLOR off.
        activity.b_main_blue.performClick();

        assertEquals(flatColor(1), colorOf(activity.ll_main_avengerBars));
        assertEquals(1, BApp.getSPInteger("BG_COLOR"));
        for (View bar : bars(activity)) {
            assertEquals(0, colorOf(bar));
        }
        for (int widget : widgets) {
            assertEquals(flatColor(1), colorOf(widgetView(widget, R.id.rl_widget_container)));
            assertEquals(0, colorOf(widgetView(widget, R.id.ll_widget_thorBar)));
            // The bars drawn for the saved level stay as they were.
            assertEquals(View.GONE, widgetView(widget, R.id.iv_widget_thor).getVisibility());
        }
        assertFalse(BApp.getSPBoolean("IND_COLOR"));
    }

    @Test
    public void longPressGivesEachBarItsOwnColourUntilATap() {
        MainActivity activity = start();

        // The long press must report itself consumed, set the shared background to flat black
        // (index 3) and give each bar its own colour.
        assertTrue(activity.b_main_red.performLongClick());

        assertEquals(flatColor(3), colorOf(activity.ll_main_avengerBars));
        assertEquals(3, BApp.getSPInteger("BG_COLOR"));
        // Saved with no widget placed too, so a restart shows the same colours.
        MainActivity restarted = start();
        // Both the original and the restarted screen must show bar i in flatColor(i).
        for (MainActivity shown : new MainActivity[]{activity, restarted}) {
            View[] bars = bars(shown);
            for (int i = 0; i < bars.length; i++) {
                assertEquals(flatColor(i), colorOf(bars[i]));
            }
        }
        // A tap on the restarted screen turns per-bar colouring off again.
        restarted.b_main_blue.performClick();
        assertEquals(0, colorOf(restarted.ll_main_thorBar));
        assertFalse(BApp.getSPBoolean("IND_COLOR"));

        // With a widget now placed, a long press must also colour the widget's bars, the first
        // green and the last red, and set IND_COLOR back on.
        int widget = placeWidget();
        assertTrue(restarted.b_main_red.performLongClick());
        assertEquals(flatColor(0), colorOf(widgetView(widget, R.id.ll_widget_hulkBar)));
        assertEquals(flatColor(5), colorOf(widgetView(widget, R.id.ll_widget_thorBar)));
        assertTrue(BApp.getSPBoolean("IND_COLOR"));
    }

    @Test
    public void restoresSavedSharedColour() {
        // Index 4 in flatColorsId is yellow.
        BApp.setSPInteger("BG_COLOR", 4);
        assertEquals(flatColor(4), colorOf(start().ll_main_avengerBars));
    }

    @Test
    public void menuTogglesStatusLineAndWidgets() {
        int widget = placeWidget();
        MainActivity activity = start();
        // The menu is reached through the AppCompat toolbar that serves as the support action bar.
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // The toggle's title names the action it will take, so it reads Show Status while the line
        // is hidden.
        assertEquals("Show Status", menu.findItem(R.id.action_hideStatus).getTitle().toString());

        menu.performIdentifierAction(R.id.action_hideStatus, 0);
        assertEquals(View.VISIBLE, activity.tv_status.getVisibility());
        assertTrue(BApp.getSPBoolean("STATUS"));
        assertEquals("Hide Status", menu.findItem(R.id.action_hideStatus).getTitle().toString());
        assertEquals(View.VISIBLE, widgetView(widget, R.id.tv_widget_status).getVisibility());
        // The widget's bars stay as drawn for the saved level 0, so its last picture stays hidden.
        assertEquals(View.GONE, widgetView(widget, R.id.iv_widget_thor).getVisibility());

        // A second selection must undo each effect of the first.
        menu.performIdentifierAction(R.id.action_hideStatus, 0);
        assertEquals(View.GONE, activity.tv_status.getVisibility());
        assertFalse(BApp.getSPBoolean("STATUS"));
        assertEquals("Show Status", menu.findItem(R.id.action_hideStatus).getTitle().toString());
        assertEquals(View.GONE, widgetView(widget, R.id.tv_widget_status).getVisibility());
    }

    @Test
    public void aboutItemOpensAboutScreen() {
        MainActivity activity = start();
        ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu()
                .performIdentifierAction(R.id.action_about, 0);

        // The About item must start AboutActivity, which is then built from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // The first child of the content frame is the layout root; the about text is expected in
        // that root's second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
    }
}
