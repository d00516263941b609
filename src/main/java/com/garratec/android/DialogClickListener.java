/*
 * Dialog button handler whose kind, fixed at construction, picks one follow-up action on the
 * activity.
 */
package com.garratec.android;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final g.k_2 context;

    @Override public void onClick(android.content.DialogInterface dialog, int which) {
        // Kinds 0 to 2 cast the context to MainActivity. Any other kind takes the default branch,
        // which only needs the plain activity type.
        switch (kind) {
            case 0: { MainActivity activity = (MainActivity) context;
                activity.showLogin();
                break; }
            case 1: { MainActivity activity = (MainActivity) context;
                // Notifications are turned off before the automatic-update prompt is shown.
                UpdateHelper.setNotificationsEnabled(activity, false);
                activity.promptAutomaticUpdates();
                break; }
            case 2: { MainActivity activity = (MainActivity) context;
                activity.requestStartupPermissions();
                break; }
            default:
                // The resumeInstall flag is saved before leaving for the system screen that allows
                // installs from this package. That way it is already stored when the user comes
                // back.
                UpdateHelper.getPreferences(context).edit().putBoolean("resumeInstall", true).apply();
                context.startActivity(new android.content.Intent(
                        android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        android.net.Uri.parse("package:" + context.getPackageName())));
                break;
        }
    }

    public DialogClickListener(g.k_2 activity, int kindValue) { kind = kindValue; context = activity; }
}
