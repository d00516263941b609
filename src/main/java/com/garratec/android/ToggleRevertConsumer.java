/*
 * Error callback for a switch whose requested change failed. It puts the switch back to the state
 * opposite the requested one, re-enables it and shows the error through the activity.
 */
package com.garratec.android;

import java.util.function.Consumer;

import android.widget.Switch;

public final class ToggleRevertConsumer implements Consumer {
  public final MainActivity activity;
  public final boolean[] guard;
  public final Switch toggle;
  public final boolean requested;

  public ToggleRevertConsumer(MainActivity activity, boolean[] guard, Switch toggle, boolean requested) {
    this.activity = activity;
    this.guard = guard;
    this.toggle = toggle;
    this.requested = requested;
  }

  @Override
  public final void accept(Object error) {
    Exception exception = (Exception) error;
    MainActivity activity = this.activity;
    // Throws on a null activity before the switch is touched.
    activity.getClass();
    // The guard keeps the change listener from reacting to the revert.
    guard[0] = true;
    toggle.setChecked(!this.requested);
    guard[0] = false;
    // Re-enabled only after the revert, so the switch cannot be toggled while its state is being
    // reset.
    toggle.setEnabled(true);
    activity.showError(exception);
  }
}
