/*
 * Builds two remote calls and also acts as a continuation on a task. As a JsonSupplier, kind 0
 * sets an anime's favorite flag and any other kind patches the audio or subtitle language setting.
 * In d, an Integer of 402 from the task leads to a call to s9.h.a with the context, the Intent and
 * the flag, chained with c; any other value returns the task unchanged.
 */
package com.garratec.android;

import android.content.Context;
import android.content.Intent;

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

public final class RemoteRequest implements JsonSupplier, m7.a_2 {
    public final int kind;
    public final Context context;
    /**
     * Holds an anime id or a language code for get, and an Intent for d.
     */
    public final Object value;
    /**
     * Gives the favorite state for kind 0, chooses subtitles over audio for other kinds, and is
     * passed on in d.
     */
    public final boolean flag;

    public RemoteRequest(Context context, Object obj, boolean z, int i) {
        kind = i;
        this.context = context;
        value = obj;
        flag = z;
    }

    // Only a result code of 402 leads to a second attempt; any other result is passed on.
    @Override
    public Object d(m7.n_2 task) {
        // The Intent cast means d works only on instances built with an Intent value.
        Intent intent = (Intent) value;
        if (((Integer) task.f()).intValue() != 402) {
            return task;
        }
        return s9.h.a(context, intent, flag).c(new a4.d_2(0), new p0.b_2(9));
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) context;
                String str = (String) value;
                // With flag true the body is {"enabled": true}.
                return mainActivity.apiClient.selectProfile("animes/" + ApiClient.encodeParam(str) + "/favorite", BerryUtils.jsonOf("enabled", flag));
            default:
                MainActivity mainActivity2 = (MainActivity) context;
                String str2 = (String) value;
                // With flag true the body is {"subtitleLanguage": str}, and with false it is
                // {"audioLanguage": str}.
                return mainActivity2.apiClient.patchSettings("settings", BerryUtils.jsonOf(flag ? "subtitleLanguage" : "audioLanguage", str2));
        }
    }

    /**
     * This constructor always takes the language-setting branch of get.
     */
    public RemoteRequest(MainActivity activity, boolean z, String str) {
        kind = 1;
        context = activity;
        flag = z;
        value = str;
    }
}
