/*
 * Carries one boolean into three callbacks. b stores it as the proxy_retention preference. get
 * sends it as the autoplay field of a settings patch. run adds a refresh query to the flyght
 * request.
 */
package com.garratec.android;

import android.content.Context;
import android.content.SharedPreferences;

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

/**
 * One object serves three callbacks. get assumes a MainActivity context and run a
 * FlyghtActivity, so each caller must pass the matching activity, or a ClassCastException is
 * thrown.
 */
public final class ProxyRetentionTask implements JsonRequest, JsonSupplier, m7.e_2
{
    public final Context context;
    /**
     * Value written by b, sent by get and used by run to pick the request path.
     */
    public final boolean refresh;

    public ProxyRetentionTask(Context context, boolean refresh)
    {
        this.context = context;
        this.refresh = refresh;
    }

    @Override
    public void b(Object o)
    {
        // The argument of b is ignored; only refresh is written, and apply saves it in memory at
        // once and to disk in the background.
        SharedPreferences.Editor editor = x8.b_2.m(context).edit();
        editor.putBoolean("proxy_retention", refresh);
        editor.apply();
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException
    {
        // For example, refresh true sends the body built from autoplay: true to the settings path.
        return ((MainActivity) context).apiClient.patchSettings("settings", BerryUtils.jsonOf("autoplay", refresh));
    }

    @Override
    public JSONObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // refresh true requests "flyght?refresh=1"; false requests plain "flyght".
        return ((FlyghtActivity) context).sessionHelper.getRequest("flyght".concat(refresh ? "?refresh=1" : ""));
    }
}
