/*
 * One object, chosen by kind, serves MainActivity in three roles. get() performs a blocking API
 * call that returns JSON, a() handles a delivered result, and h() applies window insets to a view.
 * Each role reads the shared activity state, such as apiClient, currentScreen, searchInput and
 * toolbarLayout, and doesn't store its own.
 */
package com.garratec.android;

import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import d.b_2;
import o0.t_2;
import app.core.ServiceHelper;

public final class MainActivityHandler implements JsonSupplier, t_2, b_2 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        int i = this.kind;
        MainActivity activity = this.activity;
        switch (i) {
            case 7:
                // Kind 7 stores the granted or denied notification choice, then refreshes app
                // settings if that screen is open, or otherwise moves on to the automatic-updates
                // prompt.
                boolean enable = ((Boolean) result).booleanValue();
                activity.getClass();
                UpdateHelper.setNotificationsEnabled(activity, enable);
                if (activity.currentScreen.equals("app-settings")) {
                    activity.showAppSettings();
                    return;
                } else {
                    activity.promptAutomaticUpdates();
                    return;
                }
            default:
                d.a_2 activityResult = (d.a_2) result;
                activity.getClass();
                // The result code comes from o and the Intent from p.
                int resultCode = activityResult.o;
                Intent data = activityResult.p;
                // -1 is Activity.RESULT_OK. Text is only written when the user is still on the
                // search screen and its input field exists, so a late result cannot change another
                // screen.
                if (resultCode == -1 && data != null && activity.searchInput != null && activity.currentScreen.equals("search")) {
                    ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    if (matches != null && !matches.isEmpty()) {
                        // Only the first candidate in the RESULTS list is used. An empty or
                        // missing list leaves the field unchanged.
                        activity.searchInput.setText(matches.get(0));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (this.kind) {
            case 0:
                return this.activity.apiClient.request("GET", "simulcasts", null, true);
            case 1:
                ApiClient factory = this.activity.apiClient;
                ServiceHelper store = factory.sessions;
                JSONObject session = store.loadSession();
                String refreshToken = BerryUtils.optString("refreshToken", session);
                // The server logout is skipped when there is no refresh token to revoke, but the
                // local clean-up below still runs.
                if (!refreshToken.isEmpty()) {
                    factory.authenticate("logout", BerryUtils.jsonOf("refreshToken", refreshToken));
                }
                // The session is reloaded after the network call and cleared only if its sessionId
                // still matches. This keeps a session saved while logout was in flight, such as a
                // new login, from being wiped.
                if (BerryUtils.optString("sessionId", session).equals(BerryUtils.optString("sessionId", store.loadSession()))) {
                    store.clearSession();
                }
                // An empty object is returned because logout has no data for the caller.
                return new JSONObject();
            case 2:
                // Starts an account deletion request with an empty JSON body.
                return this.activity.apiClient.selectProfile("account/deletion/request", new JSONObject());
            case 3:
                return this.activity.apiClient.request("GET", "home?take=6", null, true);
            case 4:
                return this.activity.apiClient.request("GET", "bootstrap", null, true);
            case 6:
                return this.activity.apiClient.request("GET", "profiles", null, true);
            case 8:
                return this.activity.apiClient.request("GET", "animes?take=24", null, true);
            default:
                // Kinds 5 and 7, and any code not listed above, all fetch settings.
                return this.activity.apiClient.request("GET", "settings", null, true);
        }
    }

    @Override
    public o0.z1_2 h(View v, o0.z1_2 insets) {
        o0.x1_2 windowInsets = insets.a;
        // The view is padded with the insets returned for mask 15.
        g0.c_2 systemBars = windowInsets.f(15);
        View toolbar2 = this.activity.toolbarLayout;
        if (toolbar2 != null) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the toolbar is hidden whenever
            // windowInsets.o(8) is true.
            toolbar2.setVisibility(windowInsets.o(8) ? 8 : 0);
        }
        v.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d);
        // The same insets object is returned as received.
        return insets;
    }
}
