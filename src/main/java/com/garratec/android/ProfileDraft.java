/*
 * Holds the editable state of one profile, built from the server's profile JSON, or from null for
 * a new profile. Final original values sit beside their editable copies so hasChanges can compare
 * them. validate applies the name, username and PIN rules and returns either a message or an empty
 * string, and toJson builds the request body, throwing IllegalStateException when validate fails
 * or a protected profile lacks a 6-digit current PIN.
 */
package com.garratec.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileDraft {
    public final boolean isNew, isDefault, pinEnabled;
    public final String id;
    public final String originalName, originalUsername;
    public final boolean originalTeenProfile;
    public String avatarUrl, bannerUrl;
    public String name, username;
    public boolean teenProfile;
    public String avatarAssetId = "", bannerAssetId = "";
    public String currentPin = "", newPin = "", confirmPin = "";
    public boolean clearPin;

    public ProfileDraft(JSONObject profile) {
        // A null profile marks a new draft; every boolean below then defaults to false.
        isNew = profile == null;
        id = BerryUtils.optString("id", profile);
        isDefault = profile != null && profile.optBoolean("isDefault");
        pinEnabled = profile != null && profile.optBoolean("pinEnabled");
        originalName = BerryUtils.optString("name", profile);
        name = originalName;
        originalUsername = BerryUtils.optString("username", profile);
        username = originalUsername;
        originalTeenProfile = profile != null && profile.optBoolean("teenProfile");
        teenProfile = originalTeenProfile;
        avatarUrl = BerryUtils.optString("avatarUrl", profile);
        bannerUrl = BerryUtils.optString("bannerUrl", profile);
    }

    public final boolean hasChanges() {
        // Names are trimmed before comparing, so typing "Ana  " over an original "Ana" is not a
        // change.
        return !name.trim().equals(originalName)
                || !username.trim().equals(originalUsername)
                || teenProfile != originalTeenProfile
                || !avatarAssetId.isEmpty()
                || !bannerAssetId.isEmpty()
                || !newPin.isEmpty()
                || !confirmPin.isEmpty()
                || clearPin;
    }

    // Returns an empty string when the draft is valid, otherwise the message to show.
    public final String validate() {
        String trimmedName = name.trim();
        String trimmedUsername = username.trim();
        // Checked after trimming: "A" fails, 42 chars pass, 43 fail. Any control char from \x00 to
        // \x1f is rejected, and (?s) lets .* span newlines so one after a line break is still
        // found.
        if (trimmedName.length() < 2 || trimmedName.length() > 42 || trimmedName.matches("(?s).*[\\x00-\\x1f].*")) {
            return "Informe um nome de 2 a 42 caracteres.";
        }
        // An empty username is allowed; otherwise "ab" fails and "user_01" passes.
        if (!trimmedUsername.isEmpty() && !trimmedUsername.matches("[a-zA-Z0-9_]{3,24}")) {
            return "Use de 3 a 24 letras, numeros ou sublinhado no usuario.";
        }
        // Removing the PIN or leaving both PIN fields empty skips the PIN rules.
        if (clearPin || newPin.isEmpty() && confirmPin.isEmpty()) {
            return "";
        }
        // Only newPin's format is checked; equality covers confirmPin, so "123456" with "123456"
        // passes and "12345" fails.
        if (!newPin.matches("[0-9]{6}") || !newPin.equals(confirmPin)) {
            return "Confirme um PIN de 6 digitos.";
        }
        return "";
    }

    public final JSONObject toJson() throws JSONException {
        // A protected profile needs its 6-digit current PIN for any save, even a name-only change.
        if (!validate().isEmpty() || pinEnabled && !currentPin.matches("[0-9]{6}")) {
            throw new IllegalStateException("Invalid profile draft");
        }

        JSONObject data = BerryUtils.jsonOf(
                "name", name.trim(),
                "username", username.trim(),
                "teenProfile", teenProfile);
        if (!avatarAssetId.isEmpty()) data.put("avatarAssetId", avatarAssetId);
        if (!bannerAssetId.isEmpty()) data.put("bannerAssetId", bannerAssetId);
        if (pinEnabled) data.put("currentPin", currentPin);
        // An empty new PIN removes the PIN from a protected profile.
        if (pinEnabled && clearPin) {
            data.put("newPin", "");
        } else if (!newPin.isEmpty()) {
            data.put("newPin", newPin);
        }
        return data;
    }
}
