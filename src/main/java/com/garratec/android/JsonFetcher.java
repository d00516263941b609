/*
 * Performs one backend request chosen by mode through the activity's apiClient and returns its
 * JSON, building the path or body from the captured query. Modes 0, 1 and anything above 3 go
 * through getRequest; mode 2 sends a profile selection and mode 3 a registration resend.
 * Exceptions from the client pass straight to the caller.
 */
package com.garratec.android;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFetcher implements JsonSupplier {
    // Selects which backend resource this supplier fetches.
    public final int mode;
    // Main activity that owns client, views and rendering methods.
    public final MainActivity activity;
    // Slug or identifier used to create the requested path.
    public final String query;

    public JsonFetcher(MainActivity activity, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
    }

    /**
     * Fetches the JSON resource selected by {@code mode}.
     */
    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (this.mode) {
            case 0:
                // The query is concatenated as the type without encoding, and take is fixed at 30.
                return this.activity.apiClient.getRequest("onboarding/assets?type=" + this.query + "&take=30");
            case 1:
                // Query is used verbatim as the request path.
                return this.activity.apiClient.getRequest(this.query);
            case 2:
                return this.activity.apiClient.selectProfile("profiles/select", BerryUtils.jsonOf("profileId", this.query));
            case 3:
                return this.activity.apiClient.authenticate("resend", BerryUtils.jsonOf("email", this.query, "mode", "register"));
            default:
                // Every mode above 3 lands here; unlike mode 0, the slug goes through encodeParam
                // before joining the path.
                return this.activity.apiClient.getRequest("animes/" + ApiClient.encodeParam(this.query));
        }
    }
}
