/*
 * Builds one of two onboarding request bodies when get() is called and sends it through the
 * activity's apiClient. Mode 0 sends the identifier as email and the trimmed input text as code to
 * "register/verify" via authenticate. Any other mode sends the identifier as username and the
 * trimmed input as displayName to "onboarding/complete" via selectProfile, together with the
 * activity's current asset fields. The input and activity fields are read when get() runs, not
 * when the object is built.
 */
package com.garratec.android;

import android.widget.EditText;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnboardingRequest implements JsonSupplier {
    public final int mode;
    public final MainActivity activity;
    public final String identifier;
    public final EditText input;

    public OnboardingRequest(MainActivity activity, String identifier, EditText input, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.identifier = identifier;
        this.input = input;
    }

    @Override
    public final JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        MainActivity mainActivity = this.activity;
        String str = this.identifier;
        // Only 0 selects verification; every other value, negative ones included, falls to the
        // completion request.
        switch (this.mode) {
            case 0:
                return mainActivity.apiClient.authenticate("register/verify", BerryUtils.jsonOf(new Object[] {"email", str, "code", this.input.getText().toString().trim()}));
            default:
                // avatarAssetId comes from filterText and bannerAssetId from selectedFilter, both
                // read at call time. animePreferenceIds is always sent as an empty array.
                return mainActivity.apiClient.selectProfile("onboarding/complete", BerryUtils.jsonOf(new Object[] {"username", str, "displayName", this.input.getText().toString().trim(), "avatarAssetId", this.activity.filterText, "bannerAssetId", this.activity.selectedFilter, "animePreferenceIds", new JSONArray()}));
        }
    }
}
