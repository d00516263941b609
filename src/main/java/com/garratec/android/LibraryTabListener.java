/*
 * Reacts to library tab switches by restyling the tab text and rebuilding the given container. Tab
 * 0 loads the first list page, and any other tab shows a loading view driven by a license source,
 * a result handler and a follow-up action.
 */
package com.garratec.android;

import android.widget.LinearLayout;
import android.widget.TextView;

import tabs.Tab;
import tabs.TabListener;

public final class LibraryTabListener implements TabListener {
  public final MainActivity activity;
  public final LinearLayout container;

  public LibraryTabListener(MainActivity activity, LinearLayout container) {
    this.activity = activity;
    this.container = container;
  }

  @Override
  public final void onTabSelected(Tab tab) {
    // The activity's load token changes before the container is cleared and refilled.
    activity.loadToken++;
    ((TextView) tab.view).setTextColor(-1);
    container.removeAllViews();
    if (tab.position == 0) activity.loadListPage(container, 1); else activity.showLoadingIn(container, new DrmLicenseSource(this), new ResultHandler(5, this, container), new ActionRunnable(activity, 15));
  }

  @Override
  public final void onTabUnselected(Tab tab) {
    ((TextView) tab.view).setTextColor(-6710370);
  }
}
