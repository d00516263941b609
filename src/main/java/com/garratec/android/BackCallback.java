// The app's back handling that MainActivity registers: back goes to the screen's back target.
package com.garratec.android;

public class BackCallback extends androidx.activity.OnBackPressedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        this.activity = activity;
    }

    /** Details go to their back target, the other sign-in screens to login, home/login/loading close the app, the profile editor
     * to the chooser, the rest go home. */
    @Override
    public void handleOnBackPressed() {
        String screen = activity.currentScreen;
        if (screen.equals("details")) activity.backAction.run();
        else if (screen.equals("home") || screen.equals("login") || screen.equals("loading")) activity.finish();
        else if (screen.equals("register") || screen.equals("forgot") || screen.equals("verification") || screen.equals("reset")) activity.showLogin();
        else if (screen.equals("profile-editor")) new ProfileEditorAction(activity.stateHolder, 9).run();
        else activity.showHome();
    }
}
