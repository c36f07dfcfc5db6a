/*
 * Draws a signal level as a row of six bar images with a status text in every placed widget, and
 * sets the widget's colours. updateAppWidgetBars reads the level stored under "AVENGER_BAR", turns
 * it into a flag array and lets setVisibilityOfBars show that many bars. The background methods
 * use "BG_COLOR", "IND_COLOR" and BApp.flatColorsId, and updateAppWidgetStatus uses "STATUS". Each
 * method sends its own RemoteViews through partiallyUpdateAppWidget, so bars, colours and status
 * text change independently. ScreenOnOffService is started on the first widget and on each
 * WIDGET_UPDATE broadcast, and both services are stopped when the last widget goes.
 */
package com.talbevo.avengerbars.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.talbevo.avengerbars.R;
import com.talbevo.avengerbars.activity.MainActivity;
import com.talbevo.avengerbars.config.BApp;
import com.talbevo.avengerbars.service.ScreenOnOffService;
import com.talbevo.avengerbars.service.SignalStrengthListener;

/**
 * Implementation of App Widget functionality.
 *
 * Broadcast WIDGET_UPDATE to refresh the bars of all widgets.
 */
public class AvengerBarsAppWidget extends AppWidgetProvider {

    private static final String LOG_TAG = "AVENGER_BARS_WIDGET";
    /**
     * onReceive checks this action case-insensitively, and sending it redraws the bars of every
     * placed widget.
     */
    public static String WIDGET_UPDATE = "com.talbevo.avengerbars.widget.WIDGET_UPDATE";

    /**
     * SignalStrengthListener calls this for each widget id whenever the stored level changes, and
     * this class calls it on onUpdate and on WIDGET_UPDATE.
     */
    public static void updateAppWidgetBars(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.avenger_bars_app_widget);

        // Because only partial updates are sent, the tap target that opens MainActivity from the
        // container is attached again on every bar update.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.rl_widget_container, pendingIntent);

        // A stored value outside -1..5 matches no case, so only the tap target is sent and the
        // bars keep their previous state.
        switch(BApp.getSPInteger("AVENGER_BAR")) {
            // Index 0 set to -1 marks no signal, and indices 1..6 flag the bars. Level n sets
            // indices 1 to n+1, so level 0 still shows one bar.
            case -1:
                //low signal
                setVisibilityOfBars(new int[]{-1,0,0,0,0,0,0}, views);
                break;
            case 0:
                setVisibilityOfBars(new int[]{0,1,0,0,0,0,0}, views);
                break;
            case 1:
                setVisibilityOfBars(new int[]{0,1,1,0,0,0,0}, views);
                break;
            case 2:
                setVisibilityOfBars(new int[]{0,1,1,1,0,0,0}, views);
                break;
            case 3:
                setVisibilityOfBars(new int[]{0,1,1,1,1,0,0}, views);
                break;
            case 4:
                setVisibilityOfBars(new int[]{0,1,1,1,1,1,0}, views);
                break;
            case 5:
                setVisibilityOfBars(new int[]{0,1,1,1,1,1,1}, views);
                break;
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Walks the flags from index 6 down. The highest index set to 1 picks the status text
     * BApp.barStatus[i] and shows that bar and every bar below it, while each index found 0 on the
     * way hides its own bar. For level 2, {0,1,1,1,0,0,0}, indices 6, 5 and 4 hide iv_widget_thor,
     * iv_widget_ironman and iv_widget_widow. Index 3 then sets barStatus[3] and shows
     * iv_widget_hawkeye, iv_widget_captain and iv_widget_hulk. barStatus therefore needs at least
     * seven entries.
     */
    private static void setVisibilityOfBars(int[] aBArray, RemoteViews views) {
        // The -1 marker shows barStatus[0] and hides all six images.
        if(aBArray[0] == -1){
            views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[0]);
            views.setViewVisibility(R.id.iv_widget_thor, View.GONE);
            views.setViewVisibility(R.id.iv_widget_ironman, View.GONE);
            views.setViewVisibility(R.id.iv_widget_widow, View.GONE);
            views.setViewVisibility(R.id.iv_widget_hawkeye, View.GONE);
            views.setViewVisibility(R.id.iv_widget_captain, View.GONE);
            views.setViewVisibility(R.id.iv_widget_hulk, View.GONE);
        }else {
            if (aBArray[6] == 1) {
                views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[6]);
                views.setViewVisibility(R.id.iv_widget_thor, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget_ironman, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget_widow, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget_hawkeye, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget_captain, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.iv_widget_thor, View.GONE);
                if (aBArray[5] == 1) {
                    views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[5]);
                    views.setViewVisibility(R.id.iv_widget_ironman, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_widget_widow, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_widget_hawkeye, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_widget_captain, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.iv_widget_ironman, View.GONE);
                    if (aBArray[4] == 1) {
                        views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[4]);
                        views.setViewVisibility(R.id.iv_widget_widow, View.VISIBLE);
                        views.setViewVisibility(R.id.iv_widget_hawkeye, View.VISIBLE);
                        views.setViewVisibility(R.id.iv_widget_captain, View.VISIBLE);
                        views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.iv_widget_widow, View.GONE);
                        if (aBArray[3] == 1) {
                            views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[3]);
                            views.setViewVisibility(R.id.iv_widget_hawkeye, View.VISIBLE);
                            views.setViewVisibility(R.id.iv_widget_captain, View.VISIBLE);
                            views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
                        } else {
                            views.setViewVisibility(R.id.iv_widget_hawkeye, View.GONE);
                            if (aBArray[2] == 1) {
                                views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[2]);
                                views.setViewVisibility(R.id.iv_widget_captain, View.VISIBLE);
                                views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
                            } else {
                                views.setViewVisibility(R.id.iv_widget_captain, View.GONE);
                                if (aBArray[1] == 1) {
                                    views.setTextViewText(R.id.tv_widget_status, BApp.barStatus[1]);
                                    views.setViewVisibility(R.id.iv_widget_hulk, View.VISIBLE);
                                } else {
                                    // Only an all-zero array reaches this line, which no case in
                                    // updateAppWidgetBars passes. Every image then ends hidden and
                                    // the status text is left unchanged.
                                    views.setViewVisibility(R.id.iv_widget_hulk, View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Colours the container with flatColorsId at index "BG_COLOR", which must be a valid index. If
     * "IND_COLOR" is set, also makes the six bar backgrounds transparent; the flag is left to the
     * callers.
     */
    public static void updateAppWidgetBackground(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.avenger_bars_app_widget);
        // "BG_COLOR" is used as an index into flatColorsId, so a stored value outside its bounds
        // throws here.
        views.setInt(R.id.rl_widget_container, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[BApp.getSPInteger("BG_COLOR")]));
        //if bg color of bars is already changed, this call also resets the bg of bars
        if(BApp.getSPBoolean("IND_COLOR")) {
            // Transparent bars let the container colour set above show through them.
            views.setInt(R.id.ll_widget_hulkBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
            views.setInt(R.id.ll_widget_captainBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
            views.setInt(R.id.ll_widget_hawkeyeBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
            views.setInt(R.id.ll_widget_widowBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
            views.setInt(R.id.ll_widget_ironmanBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
            views.setInt(R.id.ll_widget_thorBar, "setBackgroundColor",//container for bars
                    context.getResources().getColor(android.R.color.transparent));
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
         // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled,
         // and the check below handles only the custom action. A null action makes
         // equalsIgnoreCase return false, so such intents are ignored.
         super.onReceive(context, intent);

         if(WIDGET_UPDATE.equalsIgnoreCase(intent.getAction())) {
            // Starting an already running service only delivers another start command to it.
            context.startService(new Intent(context,ScreenOnOffService.class));
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The ids are looked up here because this custom broadcast carries none.
            int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
             for (int appWidgetID : ids) {
                 updateAppWidgetBars(context, appWidgetManager, appWidgetID);
             }
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
        context.stopService(new Intent(context,ScreenOnOffService.class));
        // Stopping SignalStrengthListener lets its onDestroy unregister the phone listener.
        context.stopService(new Intent(context, SignalStrengthListener.class));
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        // start screenService immediately
        super.onEnabled(context);
        context.startService(new Intent(context,ScreenOnOffService.class));

            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
            for (int appWidgetID : ids) {
                // The stored flag chooses between per-bar colours and one container colour. Bars
                // are not drawn here, only colours and status visibility.
                if(BApp.getSPBoolean("IND_COLOR")) {
                    updateAppWidgetIndividualBG(context, appWidgetManager, appWidgetID);
                }else {
                    updateAppWidgetBackground(context, appWidgetManager, appWidgetID);
                }
                //on creation of the widget here in onEnabled call following func to set the visibility;
                updateAppWidgetStatus(context, appWidgetManager, appWidgetID);

            }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        // Only the bars of the ids the system passes are refreshed, and colours and status stay as
        // earlier partial updates left them.
        for (int i = 0; i < N; i++) {
            updateAppWidgetBars(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Gives ll_widget_hulkBar through ll_widget_thorBar the fixed colours flatColorsId[0] to [5],
     * so flatColorsId needs at least six entries. It also sets "IND_COLOR".
     */
    public static void updateAppWidgetIndividualBG(Context context, AppWidgetManager appWidgetManager, int appWidgetID) {
        // This call turns the bars transparent when "IND_COLOR" was set; the colours are set again
        // below, and the flag is true on return.
        updateAppWidgetBackground(context,appWidgetManager,appWidgetID);
        // A second update is sent after updateAppWidgetBackground's, so the colours below override
        // the transparent bars it may have set. Swapping the two calls would leave the bars
        // transparent.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.avenger_bars_app_widget);

        remoteViews.setInt(R.id.ll_widget_hulkBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[0]));
        remoteViews.setInt(R.id.ll_widget_captainBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[1]));
        remoteViews.setInt(R.id.ll_widget_hawkeyeBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[2]));
        remoteViews.setInt(R.id.ll_widget_widowBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[3]));
        remoteViews.setInt(R.id.ll_widget_ironmanBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[4]));
        remoteViews.setInt(R.id.ll_widget_thorBar, "setBackgroundColor",//container for bars
                context.getResources().getColor(BApp.flatColorsId[5]));
        //set variable in SP
        BApp.setSPBoolean("IND_COLOR",true);
        // With the flag now stored, onEnabled repaints per-bar colours, and a later
        // updateAppWidgetBackground call clears them back to transparent.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetID, remoteViews);

    }

    /**
     * The text itself comes from updateAppWidgetBars, so visibility and content change without
     * touching each other.
     */
    public static void updateAppWidgetStatus(Context context, AppWidgetManager appWidgetManager, int appWidgetID) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.avenger_bars_app_widget);

        if(BApp.getSPBoolean("STATUS")){
            remoteViews.setViewVisibility(R.id.tv_widget_status, View.VISIBLE);
        }else {
            remoteViews.setViewVisibility(R.id.tv_widget_status, View.GONE);

        }
        // As a partial update, only the status view's visibility is replaced and the bars and
        // colours stay as they were.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetID, remoteViews);

    }
}
