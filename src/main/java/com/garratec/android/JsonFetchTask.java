/*
 * Supplies one JSON response from the activity's ApiClient when get() is called, picking the
 * request by kind. Kind 0 sends a favorite change for the anime in params. Every other kind loads
 * the next page of the home feed.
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

public final class JsonFetchTask implements JsonSupplier {
    public final MainActivity activity;
    public final int kind;
    public final JSONObject params;

    public JsonFetchTask(MainActivity activity, JSONObject params, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (this.kind) {
            case 0:
                // The anime id is URL-encoded into the path, and the body is {"enabled": false},
                // so this turns the favorite off rather than toggling it.
                return this.activity.apiClient.selectProfile("animes/" + ApiClient.encodeParam(BerryUtils.getAnimeId(this.params)) + "/favorite", BerryUtils.jsonOf("enabled", Boolean.FALSE));
            default:
                // optInt returns 0 when nextOffset is absent, so missing paging data reloads the
                // first page. For example, nextOffset 12 gives "home?offset=12&take=6".
                return this.activity.apiClient.getRequest("home?offset=" + this.params.optInt("nextOffset") + "&take=6");
        }
    }
}
