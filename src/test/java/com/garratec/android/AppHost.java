package com.garratec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The host's part for tests and the start: the server stand-in, the key store stand-in, the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected StandInServer server;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startHost() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        server = new StandInServer();
        server.start();
        System.setProperty("berry.origin", server.origin());
    }

    @After
    public void stopHost() {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
        System.clearProperty("berry.origin");
    }

    /** Starts the manifest's launcher activity with the given intent extras and waits until it settles. */
    protected Activity launch(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        try {
            controller = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return controller.get();
    }

    protected Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** A verified, onboarded account on the server, signed in through the login screen: the profile chooser shows. */
    protected Activity signIn(String email, String name, String password) {
        server.createAccount(email, name, password, true);
        return login(email, password);
    }

    /** Signs in to an account the server already has, through the login screen: the profile chooser shows. */
    protected Activity login(String email, String password) {
        Activity activity = launch();
        type("E-mail", email);
        type("Senha", password);
        click("Entrar");
        if (!waitFor(() -> shows("Editar perfis"))) throw new AssertionError("no profile chooser\n" + screen());
        return activity;
    }

    /** Signs in and chooses the account's default profile: home shows. */
    protected Activity home(String email, String name) {
        Activity activity = signIn(email, name, "segredo123");
        click(name);
        if (!waitFor(() -> shows("Filmes"))) throw new AssertionError("no home\n" + screen());
        return activity;
    }

    /** Runs the main looper until the background work has come back, or 10 s have passed. */
    protected void settle() {
        waitFor(() -> false, 300);
    }

    protected boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 10000);
    }

    private boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * The views on screen, topmost first: those of every dialog still showing, the one shown last
     * first (an update dialog may come up at any time), then the activity's window.
     */
    protected List<View> views() {
        List<View> out = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) collect(dialogs.get(i).getWindow().getDecorView(), out);
        collect(controller.get().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The shown view whose text is exactly this, or null. */
    protected TextView text(String text) {
        for (View v : views()) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        return null;
    }

    protected boolean shows(String text) {
        return text(text) != null;
    }

    /** Waits for the text to show, then clicks it, or the nearest parent that takes clicks. */
    protected void click(String text) {
        if (!waitFor(() -> shows(text))) throw new AssertionError("not on screen: " + text + "\n" + screen());
        clickTaker(text(text)).performClick();
        settle();
    }

    /** The view, or the nearest parent that takes clicks (a cell holds its text and image). */
    protected static View clickTaker(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /** The showing dialog that holds this text, the one shown last first, or null. */
    protected Dialog dialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) return dialogs.get(i);
        }
        return null;
    }

    /** The shown view under this one whose text is exactly this, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a dialog or sheet that holds this text, then clicks it there. */
    protected void clickInDialog(String text) {
        if (!waitFor(() -> dialog(text) != null)) throw new AssertionError("no dialog with " + text + "\n" + screen());
        clickTaker(find(dialog(text).getWindow().getDecorView(), text)).performClick();
        settle();
    }

    /** The shown view whose content description is this (icons, tabs, image cards), or null. */
    protected View described(String description) {
        for (View v : views()) if (v.isShown() && description.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        return null;
    }

    /** Waits for the view described so, then clicks it, or the nearest parent that takes clicks. */
    protected void tap(String description) {
        if (!waitFor(() -> described(description) != null)) throw new AssertionError("nothing described as " + description + "\n" + screen());
        clickTaker(described(description)).performClick();
        settle();
    }

    /** Types into the input whose hint is this. */
    protected void type(String hint, String value) {
        for (View v : views()) {
            if (v instanceof EditText && v.isShown() && hint.contentEquals(String.valueOf(((EditText) v).getHint()))) {
                ((EditText) v).setText(value);
                return;
            }
        }
        throw new AssertionError("no input: " + hint + "\n" + screen());
    }

    /** One line per shown view: class, id name and text. */
    protected String screen() {
        StringBuilder out = new StringBuilder();
        for (View v : views()) {
            if (!v.isShown()) continue;
            out.append(v.getClass().getName());
            if (v.getId() != View.NO_ID) {
                try {
                    out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    out.append(" #").append(v.getId());
                }
            }
            if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
            out.append('\n');
        }
        return out.toString();
    }
}
