/*
 * Binds each view of a MainActivity's layout to the matching field of that activity, and clears
 * those fields again. inject looks up every id through the ButterKnife Finder in the given source,
 * casts the view to the field's declared type and stores it. reset sets all 21 fields back to
 * null. ButterKnife.inject(this) in MainActivity.onCreate reaches inject, so the fields are only
 * usable after that call.
 */
package com.talbevo.avengerbars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talbevo.avengerbars.R;

/**
 * Holds no state; both methods are static and work only on the target passed in.
 */
public class MainActivity$$ViewInjector {
  /**
   * findRequiredView fails with an exception whose message uses the quoted text when the id is
   * absent from source, so a layout missing any of these 21 views stops injection at that view. A
   * view of a different class than the field makes the cast fail with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.talbevo.avengerbars.activity.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main_avengerBars, "field 'll_main_avengerBars'");
    target.ll_main_avengerBars = (android.widget.LinearLayout) view;
    // The quoted text names the field ll_bgColor rather than the id ll_main_bgColor, because here
    // the field and id names differ.
    view = finder.findRequiredView(source, R.id.ll_main_bgColor, "field 'll_bgColor'");
    target.ll_bgColor = (android.widget.LinearLayout) view;
    // The six colour buttons are stored as plain View with no cast, so the layout may use any view
    // class for them.
    view = finder.findRequiredView(source, R.id.b_main_green, "field 'b_main_green'");
    target.b_main_green = view;
    view = finder.findRequiredView(source, R.id.b_main_blue, "field 'b_main_blue'");
    target.b_main_blue = view;
    view = finder.findRequiredView(source, R.id.b_main_brown, "field 'b_main_brown'");
    target.b_main_brown = view;
    view = finder.findRequiredView(source, R.id.b_main_black, "field 'b_main_black'");
    target.b_main_black = view;
    view = finder.findRequiredView(source, R.id.b_main_yellow, "field 'b_main_yellow'");
    target.b_main_yellow = view;
    view = finder.findRequiredView(source, R.id.b_main_red, "field 'b_main_red'");
    target.b_main_red = view;
    view = finder.findRequiredView(source, R.id.ll_main_hulkBar, "field 'll_main_hulkBar'");
    target.ll_main_hulkBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_captainBar, "field 'll_main_captainBar'");
    target.ll_main_captainBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_hawkeyeBar, "field 'll_main_hawkeyeBar'");
    target.ll_main_hawkeyeBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_widowBar, "field 'll_main_widowBar'");
    target.ll_main_widowBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_ironmanBar, "field 'll_main_ironmanBar'");
    target.ll_main_ironmanBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_thorBar, "field 'll_main_thorBar'");
    target.ll_main_thorBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_hulk, "field 'iv_main_hulk'");
    target.iv_main_hulk = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_main_captain, "field 'iv_main_captain'");
    target.iv_main_captain = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_main_hawkeye, "field 'iv_main_hawkeye'");
    target.iv_main_hawkeye = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_main_widow, "field 'iv_main_widow'");
    target.iv_main_widow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_main_ironman, "field 'iv_main_ironman'");
    target.iv_main_ironman = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_main_thor, "field 'iv_main_thor'");
    target.iv_main_thor = (android.widget.ImageView) view;
    // The id is tv_main_status, but the field it fills is tv_status.
    view = finder.findRequiredView(source, R.id.tv_main_status, "field 'tv_status'");
    target.tv_status = (android.widget.TextView) view;
  }

  /**
   * After this the activity holds none of the views, and every field stays null until inject runs
   * again.
   */
  public static void reset(com.talbevo.avengerbars.activity.MainActivity target) {
    target.ll_main_avengerBars = null;
    target.ll_bgColor = null;
    target.b_main_green = null;
    target.b_main_blue = null;
    target.b_main_brown = null;
    target.b_main_black = null;
    target.b_main_yellow = null;
    target.b_main_red = null;
    target.ll_main_hulkBar = null;
    target.ll_main_captainBar = null;
    target.ll_main_hawkeyeBar = null;
    target.ll_main_widowBar = null;
    target.ll_main_ironmanBar = null;
    target.ll_main_thorBar = null;
    target.iv_main_hulk = null;
    target.iv_main_captain = null;
    target.iv_main_hawkeye = null;
    target.iv_main_widow = null;
    target.iv_main_ironman = null;
    target.iv_main_thor = null;
    target.tv_status = null;
  }
}
