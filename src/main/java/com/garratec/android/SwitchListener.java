/*
 * Checked-change listener with two behaviours chosen by kind. Kind 0 turns a switch change into a
 * background request through runAsync; any other kind updates the profile being edited, locks two
 * text fields while the switch is on and then refreshes the editor's save state.
 */
package com.garratec.android;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object host;
    public final Object extra;
    public final TextView view;


    public SwitchListener(Object host, Object extra, TextView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.extra = extra;
        this.view = view;

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
            {
                final MainActivity activity = (MainActivity) host;
                final boolean[] switchSyncing = (boolean[]) extra;
                var toggle = (Switch) view;
                // While switchSyncing[0] is true the change is ignored, so code that sets the
                // switch itself can raise the flag to avoid sending a request.
                if (!switchSyncing[0]) {
                    // Disabling before runAsync blocks further toggles while the request runs; the
                    // toggle is passed to both consumers, so turning it back on is left to them.
                    toggle.setEnabled(false);
                    activity.runAsync(new ProxyRetentionTask(activity, isChecked), new SubscriptionConsumer(toggle, 3), new ToggleRevertConsumer(activity, switchSyncing, toggle, isChecked));
                }
                break;
            }
            default:
            {
                final ProfileEditorView editor = (ProfileEditorView) host;
                var proxyHost = (EditText) extra;
                var proxyPort = (EditText) view;
                // The profile is updated before updateSaveState so it sees the new value. Both PIN
                // fields stay locked while the PIN is to be removed.
                editor.profile.clearPin = isChecked;
                proxyHost.setEnabled(!isChecked);
                proxyPort.setEnabled(!isChecked);
                editor.updateSaveState();
            }
        }
    }
}
