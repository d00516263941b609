/*
 * Runs one entry of the main menu, chosen by the action number given at construction. Actions 0
 * and 1 open the catalog, series-only or unfiltered. Action 3 opens the system details page for
 * this package. Action 4 shows device and app version rows. Action 7 builds an about screen. Any
 * other number clears the launch intent's data and opens password recovery.
 */
package com.garratec.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.LinearLayout;

public final class MainMenuRunnable implements Runnable
{
    public final MainActivity activity;
    public final int action;

    public MainMenuRunnable(MainActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        int i = this.action;
        MainActivity activity = this.activity;
        switch (i)
        {
            case 0:
                // Both catalog entries clear genreFilter first, so a genre chosen earlier does not
                // stay set.
                activity.genreFilter = "";
                activity.showCatalog("SERIES");
                break;
            case 1:
                activity.genreFilter = "";
                activity.showCatalog("");
                break;
            case 2:
            {
                activity.showAppSettings();
                break;
            }
            case 3:
            {
                activity.getClass();
                // The package URI names this app, so the settings page opened is the details page
                // for this installed package.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                try
                {
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException exception)
                {
                    // A device without that settings screen gets an error display instead of the
                    // exception propagating out of run.
                    activity.showError(exception);
                }
                break;
            }
            case 4:
            {
                LinearLayout target = activity.viewFactory.createColumn();
                // For example, a maker "Acme" and model "X1" give the title "Acme X1".
                String name = Build.MANUFACTURER + " " + Build.MODEL;
                target.addView(activity.viewFactory.createRow(name, "Android " + Build.VERSION.RELEASE, null));
                target.addView(activity.viewFactory.createRow("Berry", "Vers\u00e3o 0.5.1", null));
                activity.viewFactory.showBottomSheet("Este dispositivo", target);
                break;
            }
            case 5:
            {
                activity.getClass();
                activity.startActivity(new Intent(activity, FlyghtActivity.class));
                break;
            }
            case 6:
            {
                activity.openUrl("https://support.catalog.example/hc/pt-br/");
                break;
            }
            case 7:
            {
                LinearLayout scroll = activity.beginScreen("about", true);
                activity.addHeader(scroll, "Sobre a Berry", new ActionRunnable(activity, 6));
                activity.addSettingRow(scroll, "Berry", "Vers\u00e3o 0.5.1", null);
                activity.addSettingRow(scroll, "Termos de uso", "", new ActionRunnable(activity, 2));
                activity.addSettingRow(scroll, "Privacidade", "", new ActionRunnable(activity, 3));
                break;
            }
            default:
            {
                // Clearing the data first means the intent no longer carries it once the
                // forgot-password screen is open.
                activity.getIntent().setData(null);
                activity.showForgotPassword();
            }
        }
    }
}
