/*
 * Supplier that makes one authenticated API call whose fields are filled from key and value, with
 * kind choosing the endpoint.
 */
package com.garratec.android;

public final class RequestCall implements JsonSupplier {
    public final int kind;
    public final MainActivity activity;
    public final String key;
    public final String value;

    @Override public org.json.JSONObject get() throws java.io.IOException, java.security.InvalidAlgorithmParameterException, java.security.InvalidKeyException, java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException, java.security.UnrecoverableKeyException, java.security.cert.CertificateException, javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException, org.json.JSONException {
        switch (kind) {
            // For kind 0, key is the profile id and value is its PIN.
            case 0: return activity.apiClient.selectProfile("profiles/select", BerryUtils.jsonOf("profileId", key, "pin", value));
            // For every other kind, key is the reset token and value is the new password.
            default: return activity.apiClient.authenticate("password/reset", BerryUtils.jsonOf("token", key, "password", value));
        }
    }

    /**
     * The kind comes last in the parameter list but decides how key and value are read.
     */
    public RequestCall(MainActivity activityValue, String keyValue, String valueValue, int kindValue) { kind = kindValue; activity = activityValue; key = keyValue; value = valueValue; }
}
