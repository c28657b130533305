/*
 * Defines the app's modules as a fixed set of constants, each tying a name to a title, an Activity
 * to open and a menu icon, with an enum-like valueOf that also derives dashboard modules from
 * prefixed names. Equality and hashing go by name, ignoring case.
 */
package com.zalbetia.mobile.model;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.DashboardsActivity;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.ui.ranker.RankerActivity;
import com.zalbetia.mobile.ui.scorecards.ScorecardsActivity;

public class ExpressModule {
   public static final ExpressModule RESPONSES = new ExpressModule("RESPONSES", "Responses", ResponseListActivity.class, R.drawable.ic_module_responses);
   public static final ExpressModule SCORECARDS = new ExpressModule("SCORECARDS", "Scorecards", ScorecardsActivity.class, R.drawable.ic_module_scorecards);
   public static final ExpressModule RANKER = new ExpressModule("RANKER", "Ranker", RankerActivity.class, R.drawable.ic_module_ranker);
   public static final ExpressModule DASHBOARDS = new ExpressModule("DASHBOARD", "Dashboards", DashboardsActivity.class, R.drawable.ic_module_dashboards);

   /**
    * Order matters: valueOf checks these in turn, testing each for an exact match and then a
    * prefix match.
    */
   private static ExpressModule[] sSupportedModules = {
      RESPONSES, SCORECARDS, RANKER, DASHBOARDS
   };
   private final String           mName;
   private final String           mTitle;
   private final Class<? extends Activity> mActivity;
   private final int mMenuIconRes;

   public ExpressModule(String name, String title, Class<? extends Activity> activity, @DrawableRes int menuIconRes) {
      this.mName = name;
      this.mTitle = title;
      this.mActivity = activity;
      this.mMenuIconRes = menuIconRes;
   }

   public String name() {
      return mName;
   }

   public String title() {
      return mTitle;
   }

   public Class<? extends Activity> getActivity() {
      return mActivity;
   }

   public int getMenuIconRes() {
      return mMenuIconRes;
   }

   /**
    * Example: "dashboard_sales" equals no name but starts with "dashboard", so a new module with
    * that name, the Dashboards title and activity and the other-module icon is returned. A longer
    * name such as "responsesX" also becomes a Dashboards module, since RESPONSES is checked first.
    * A null name throws NullPointerException, and no match throws IllegalArgumentException.
    */
   public static ExpressModule valueOf(String name) {
      for (ExpressModule module : sSupportedModules) {
         if (module.mName.equalsIgnoreCase(name))
            return module;
         else if (name.toLowerCase().startsWith(module.mName.toLowerCase())) {
            return new ExpressModule(name, "Dashboards", DashboardsActivity.class,
                                     R.drawable.ic_module_other);
         }
      }
      throw new IllegalArgumentException("Module " + name + " does not exist.");
   }

   @Override
   public boolean equals(Object o) {
      if (o == null || !(o instanceof ExpressModule)) return false;
      ExpressModule other = (ExpressModule) o;
      return mName.equalsIgnoreCase(other.mName);
   }

   @Override
   public int hashCode() {
      // Case-folded per character, the same way equalsIgnoreCase compares names.
      int h = 0;
      for (int i = 0; i < mName.length(); i++) {
         // "Ab" and "aB" both give 31*97+98 = 3105, consistent with their being equal.
         h = 31 * h + Character.toLowerCase(Character.toUpperCase(mName.charAt(i)));
      }
      return h;
   }
}
