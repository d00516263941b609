/*
 * Runnable that starts one asynchronous activity request. It pairs a RemoteRequest built from the
 * flag and query with an ActionConsumer that holds the dialogs and JSON, plus an activity
 * consumer, and passes all three to runAsync.
 */
package com.garratec.android;

import dialog.DialogRef;

import org.json.JSONObject;

public final class RunAsyncTask implements Runnable {
  public final MainActivity activity;
  public final boolean flag;
  public final String query;
  public final DialogRef[] dialogs;
  public final JSONObject json;

  public RunAsyncTask(MainActivity activity, boolean flag, String query, DialogRef[] dialogs, JSONObject json) {
    this.activity = activity;
    this.flag = flag;
    this.query = query;
    this.dialogs = dialogs;
    this.json = json;
  }

  @Override
  public final void run() {
    MainActivity activity = this.activity;
    boolean flag = this.flag;
    String query = this.query;
    activity.runAsync(new RemoteRequest(activity, flag, query), new ActionConsumer(activity, this.dialogs, this.json, 0), new MainActivityConsumer(activity, 2));
  }
}
