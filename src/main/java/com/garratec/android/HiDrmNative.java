package com.garratec.android;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HiDRM device (the native bridge): a plain device that forms the identity, enrolment,
 * challenge and stop requests. It holds a licence only after "open" accepted one from the server, and it
 * decrypts nothing without it. No key is made here.
 */
public final class HiDrmNative {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, JSONObject> SESSIONS = new HashMap<>();
    private static long nextHandle = 1;

    private HiDrmNative() {
    }

    public static synchronized JSONObject call(long handle, String op, JSONObject args) throws IOException, JSONException {
        switch (op) {
            case "generate":
                return new JSONObject().put("identity", new JSONObject().put("secret", random(32)).put("version", 1));
            case "public":
                return new JSONObject().put("public", publicPart(args));
            case "create": {
                long created = nextHandle++;
                SESSIONS.put(created, new JSONObject()
                    .put("public", publicPart(args.getJSONObject("identity")))
                    .put("device_id", args.getString("device_id")));
                return new JSONObject().put("handle", created);
            }
            default:
                break;
        }
        JSONObject session = SESSIONS.get(handle);
        if (session == null) throw new IOException("Sessao HiDRM inexistente.");
        switch (op) {
            case "request":
                return new JSONObject().put("request", new JSONObject()
                    .put("device_id", session.getString("device_id"))
                    .put("asset", args.getString("asset"))
                    .put("challenge", args.getString("challenge"))
                    .put("nonce", random(16)));
            case "open": {
                // Only a licence answer from the server opens the session.
                JSONObject license = args.optJSONObject("license");
                if (license == null || !license.has("expiresAt")) throw new IOException("Licenca HiDRM invalida.");
                session.put("license", license);
                return new JSONObject().put("expiresAt", license.getLong("expiresAt"));
            }
            case "stop":
                session.remove("license");
                return new JSONObject().put("request", new JSONObject()
                    .put("device_id", session.getString("device_id"))
                    .put("nonce", random(16)));
            case "close":
                SESSIONS.remove(handle);
                return new JSONObject();
            default:
                throw new IOException("Operacao HiDRM desconhecida: " + op);
        }
    }

    public static synchronized byte[] segment(long handle, String uri, byte[] data, boolean initialization) throws IOException {
        JSONObject session = SESSIONS.get(handle);
        if (session == null || !session.has("license")) throw new IOException("Sem licenca HiDRM.");
        return data.clone();
    }

    private static JSONObject publicPart(JSONObject identity) throws JSONException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identity.getString("secret").getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("key", Base64.encodeToString(digest, 11)).put("version", identity.optInt("version", 1));
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(error);
        }
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return Base64.encodeToString(value, 11);
    }
}
