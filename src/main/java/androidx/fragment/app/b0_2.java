// The app's back handling that MainActivity registers, under the name the shrinker filed it with: back goes to the screen's back target.
package androidx.fragment.app;

import com.garratec.android.MainActivity;

public class b0_2 {
    public final MainActivity activity;
    public boolean enabled = true;

    public b0_2(MainActivity activity) {
        this.activity = activity;
    }

    /** Details go to their back target, the other sign-in screens to login, home/login/loading close the app, the profile editor
     * to the chooser, the rest go home. */
    public void handleOnBackPressed() {
        String screen = activity.currentScreen;
        if (screen.equals("details")) activity.backAction.run();
        else if (screen.equals("home") || screen.equals("login") || screen.equals("loading")) activity.finish();
        else if (screen.equals("register") || screen.equals("forgot") || screen.equals("verification") || screen.equals("reset")) activity.showLogin();
        else if (screen.equals("profile-editor")) new com.garratec.android.ProfileEditorAction(activity.stateHolder, 9).run();
        else activity.showHome();
    }
}
