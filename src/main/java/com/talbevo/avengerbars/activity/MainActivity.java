/*
 * Shows six character bars on a coloured panel and lets the user pick the panel colour, saving
 * each choice through BApp preference helpers and pushing it to every placed AvengerBarsAppWidget.
 * A short press on one of six colour buttons maps to an index 0 to 5 into BApp.flatColorsId and
 * goes through selectCurrentBGColor. A long press turns on per-bar colours instead. The keys
 * "BG_COLOR", "IND_COLOR" and "STATUS" hold the saved state that onCreate reads back on the next
 * start. The options menu toggles the status text and keeps its item title in step with "STATUS".
 */
package com.talbevo.avengerbars.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talbevo.avengerbars.R;
import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.widget.AvengerBarsAppWidget;
import com.bumptech.glide.Glide;

/**
 * The activity is its own click and long-click listener for the six colour buttons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * These fields stay null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.ll_main_avengerBars) LinearLayout ll_main_avengerBars;
    @InjectView(R.id.ll_main_bgColor) LinearLayout ll_bgColor;
    @InjectView(R.id.b_main_green) View b_main_green;
    @InjectView(R.id.b_main_blue) View b_main_blue;
    @InjectView(R.id.b_main_brown) View b_main_brown;
    @InjectView(R.id.b_main_black) View b_main_black;
    @InjectView(R.id.b_main_yellow) View b_main_yellow;
    @InjectView(R.id.b_main_red) View b_main_red;
    @InjectView(R.id.ll_main_hulkBar) LinearLayout ll_main_hulkBar;
    @InjectView(R.id.ll_main_captainBar) LinearLayout ll_main_captainBar;
    @InjectView(R.id.ll_main_hawkeyeBar) LinearLayout ll_main_hawkeyeBar;
    @InjectView(R.id.ll_main_widowBar) LinearLayout ll_main_widowBar;
    @InjectView(R.id.ll_main_ironmanBar) LinearLayout ll_main_ironmanBar;
    @InjectView(R.id.ll_main_thorBar) LinearLayout ll_main_thorBar;
    @InjectView(R.id.iv_main_hulk) ImageView iv_main_hulk;
    @InjectView(R.id.iv_main_captain) ImageView iv_main_captain;
    @InjectView(R.id.iv_main_hawkeye) ImageView iv_main_hawkeye;
    @InjectView(R.id.iv_main_widow) ImageView iv_main_widow;
    @InjectView(R.id.iv_main_ironman) ImageView iv_main_ironman;
    @InjectView(R.id.iv_main_thor) ImageView iv_main_thor;
    @InjectView(R.id.tv_main_status) TextView tv_status;
    /**
     * This field is null until onCreateOptionsMenu runs, and updateMenuTitles depends on it being
     * set.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must follow setContentView, because the views are looked up in the inflated layout,
        // and it must precede every field use below.
        ButterKnife.inject(this);
        //Remove boring shadows from ActionBar for good.
        getSupportActionBar().setElevation(0);

        // Glide loads each drawable into its ImageView, with the request tied to this activity.
        Glide.with(this).load(R.drawable.hulk).into(iv_main_hulk);
        Glide.with(this).load(R.drawable.captain).into(iv_main_captain);
        Glide.with(this).load(R.drawable.hawkeye).into(iv_main_hawkeye);
        Glide.with(this).load(R.drawable.blackwidow).into(iv_main_widow);
        Glide.with(this).load(R.drawable.ironman).into(iv_main_ironman);
        Glide.with(this).load(R.drawable.thor).into(iv_main_thor);

        // The status text's visibility is restored from the saved "STATUS" flag.
        if (BApp.getSPBoolean("STATUS")) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }

        b_main_black.setOnClickListener(this);
        b_main_blue.setOnClickListener(this);
        b_main_brown.setOnClickListener(this);
        b_main_green.setOnClickListener(this);
        b_main_yellow.setOnClickListener(this);
        b_main_red.setOnClickListener(this);
        b_main_black.setOnLongClickListener(this);
        b_main_blue.setOnLongClickListener(this);
        b_main_brown.setOnLongClickListener(this);
        b_main_green.setOnLongClickListener(this);
        b_main_yellow.setOnLongClickListener(this);
        b_main_red.setOnLongClickListener(this);
        // IND_COLOR takes priority over BG_COLOR. In the else branch the saved index goes through
        // selectCurrentBGColor, which writes the index again, refreshes the widgets and sets
        // IND_COLOR to false, which it already is.
        if (BApp.getSPBoolean("IND_COLOR")) {
            updateIndividualBG();
        } else {
            selectCurrentBGColor(BApp.getSPInteger("BG_COLOR"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is kept so the status item can be retitled later from onOptionsItemSelected.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_hideStatus:
                // The current visibility decides the toggle, and the preference is written to
                // match it. For example, a visible status becomes GONE and "STATUS" is saved as
                // false.
                if (tv_status.getVisibility() == View.VISIBLE) {
                    tv_status.setVisibility(View.GONE);
                    BApp.setSPBoolean("STATUS", false);
                } else {
                    tv_status.setVisibility(View.VISIBLE);
                    BApp.setSPBoolean("STATUS", true);
                }
                updateMenuTitles();
                // This runs after the preference is saved, so each widget refresh happens with the
                // new "STATUS" value already stored.
                updateWidgetStatusVisibility();

                break;
            case R.id.action_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This finds every placed widget of this app's provider. With none placed, ids is empty and
     * the loop does nothing.
     */
    private void updateWidgetStatusVisibility() {
        ComponentName thisAppWidget = new ComponentName(getPackageName(), AvengerBarsAppWidget.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int appWidgetID : ids) {
            AvengerBarsAppWidget.updateAppWidgetStatus(this, appWidgetManager, appWidgetID);
        }

    }

    /**
     * This requires menu to be set already. It is called from onCreateOptionsMenu after the
     * assignment, and from item clicks, which can only come once the menu exists.
     */
    private void updateMenuTitles() {
        MenuItem statusMenuItem = menu.findItem(R.id.action_hideStatus);
        // A true "STATUS" means the text is shown, so the item offers "Hide Status". Otherwise it
        // offers "Show Status".
        if (BApp.getSPBoolean("STATUS")) {
            statusMenuItem.setTitle("Hide Status");
        } else
            statusMenuItem.setTitle("Show Status");
    }

    @Override
    public void onClick(View view) {

        // Each button maps to an index: green 0, blue 1, brown 2, black 3, yellow 4, red 5. For
        // example, tapping red calls selectCurrentBGColor(5), which paints the panel with
        // flatColorsId[5] and saves 5.
        switch (view.getId()) {
            case R.id.b_main_green:
                selectCurrentBGColor(0);
                break;
            case R.id.b_main_blue:
                selectCurrentBGColor(1);
                break;
            case R.id.b_main_brown:
                selectCurrentBGColor(2);
                break;
            case R.id.b_main_black:
                selectCurrentBGColor(3);
                break;
            case R.id.b_main_yellow:
                selectCurrentBGColor(4);
                break;
            case R.id.b_main_red:
                selectCurrentBGColor(5);
                break;

        }
    }

    /**
     * Changes the background with a selected color and updates the RemoteView
     * @param pos index into BApp.flatColorsId
     */
    public void selectCurrentBGColor(int pos) {
        // pos must be a valid index into flatColorsId, or this throws
        // ArrayIndexOutOfBoundsException.
        ll_main_avengerBars.setBackgroundColor(getResources().getColor(BApp.flatColorsId[pos]));
        BApp.setSPInteger("BG_COLOR", pos);
        // When per-bar mode was on, each bar is made transparent so the single panel colour shows
        // through all six.
        if(BApp.getSPBoolean("IND_COLOR")){
            ll_main_hulkBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ll_main_captainBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ll_main_hawkeyeBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ll_main_widowBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ll_main_ironmanBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ll_main_thorBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // This is the same widget lookup as in updateWidgetStatusVisibility, so every placed
        // widget is reached.
        ComponentName thisAppWidget = new ComponentName(getPackageName(), AvengerBarsAppWidget.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int appWidgetID : ids) {
            // Each widget clears its own bars while IND_COLOR is set; it is cleared once all are done.
            AvengerBarsAppWidget.updateAppWidgetBackground(this, appWidgetManager, appWidgetID);
        }
        // After this, onCreate restores the screen through the single-colour path.
        BApp.setSPBoolean("IND_COLOR", false);
    }

    @Override
    public boolean onLongClick(View view) {
        // Any colour button's long press does the same thing, whichever button it was. It sets
        // shared index 3, saves per-bar mode and then paints each bar in its own colour.
        ll_main_avengerBars.setBackgroundColor(getResources().getColor(BApp.flatColorsId[3]));
        BApp.setSPInteger("BG_COLOR", 3);
        BApp.setSPBoolean("IND_COLOR", true);
        // The six bars are painted with indices 0 to 5 over a panel set to index 3, and IND_COLOR
        // is already saved as true by this point.
        updateIndividualBG();
        ComponentName thisAppWidget = new ComponentName(getPackageName(), AvengerBarsAppWidget.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int appWidgetID : ids) {
            AvengerBarsAppWidget.updateAppWidgetIndividualBG(this, appWidgetManager, appWidgetID);
        }
        // Returning true consumes the long press, so no short click follows it.
        return true;
    }

    /**
     * Each bar has a fixed index: hulk 0, captain 1, hawkeye 2, widow 3, ironman 4, thor 5.
     * flatColorsId must have at least six entries. This method changes neither the panel nor any
     * preference.
     */
    public void updateIndividualBG(){
        ll_main_hulkBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[0]));
        ll_main_captainBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[1]));
        ll_main_hawkeyeBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[2]));
        ll_main_widowBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[3]));
        ll_main_ironmanBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[4]));
        ll_main_thorBar.setBackgroundColor(getResources().getColor(BApp.flatColorsId[5]));
    }
}
