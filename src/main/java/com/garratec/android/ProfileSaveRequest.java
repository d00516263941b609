/*
 * Performs the network call behind a profile save or removal and returns the server's JSON. Kind 0
 * deletes the draft's profile with its current PIN in the body and, under ApiClient.sessionLock,
 * drops the active profile from the stored session when it was the one deleted. Any other kind
 * creates the profile through selectProfile when the draft is new, or sends the draft to
 * patchSettings at the profile path otherwise.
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

import ui.ActivityContext;

public final class ProfileSaveRequest implements JsonSupplier {
    public final int kind;
    public final ActivityContext target;
    public final ProfileDraft draft;

    public ProfileSaveRequest(ActivityContext activityContext, ProfileDraft profileDraft, int i) {
        kind = i;
        target = activityContext;
        draft = profileDraft;
    }

    @Override
    public final JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (kind) {
            case 0:
                ActivityContext activityContext2 = target;
                ProfileDraft profileDraft2 = draft;
                MainActivity mainActivity2 = (MainActivity) activityContext2.owner;
                ApiClient apiClient2 = mainActivity2.apiClient;
                // The id is encoded so it forms a single path segment.
                String path = "profiles/" + ApiClient.encodeParam(profileDraft2.id);
                JSONObject body = BerryUtils.jsonOf("currentPin", profileDraft2.currentPin);
                // Deleting the active profile also drops it from the stored session,
                // unless the session was replaced while the request ran.
                synchronized (ApiClient.sessionLock) {
                    // The session is read before the request so it can be compared with the one
                    // read after it.
                    JSONObject session = apiClient2.sessions.loadSession();
                    // If the request throws, the exception leaves the block before the session is
                    // changed.
                    JSONObject request = apiClient2.request("DELETE", path, body, true);
                    JSONObject session2 = apiClient2.sessions.loadSession();
                    if (BerryUtils.optString("sessionId", session).equals(BerryUtils.optString("sessionId", session2)) && path.equals("profiles/" + BerryUtils.optString("activeProfileId", session2))) {
                        session2.remove("activeProfile");
                        session2.remove("activeProfileId");
                        apiClient2.sessions.saveSession(session2);
                    }
                    // The delete response is returned whether or not the session was updated.
                    return request;
                }
            default:
                ActivityContext activityContext = target;
                ProfileDraft profileDraft = draft;
                MainActivity mainActivity = (MainActivity) activityContext.owner;
                boolean z = profileDraft.isNew;
                ApiClient apiClient = mainActivity.apiClient;
                // toJson runs before either call, so an invalid draft throws IllegalStateException
                // and no request is sent.
                return z ? apiClient.selectProfile("profiles", profileDraft.toJson()) : apiClient.patchSettings("profiles/" + ApiClient.encodeParam(profileDraft.id), profileDraft.toJson());
        }
    }
}
