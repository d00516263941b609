/*
 * Opens a software HiDRM license session for one asset of an episode and ties it to the account
 * session that was active at construction. The constructor checks the key system and session,
 * loads or creates a keystore-protected device identity, enrolls its public part, verifies the
 * server trust root, creates a native handle and then calls acquire. acquire requests a challenge,
 * turns it into a native license request, opens the returned license and replays the staged
 * segments. checkSession guards each step against an account switch, stopSession reports an open
 * license as stopped, and close releases the native handle once.
 */
package com.garratec.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;


public final class HiDrmProvider implements AutoCloseable {
  /**
   * Expected trust_root from hidrm/config; a config that reports any other value is refused, and
   * the same constant is passed to the native create call.
   */
  private static final String TRUST = "b6WlPHA4SKrO48rdzDjRMTwDO7Y8w_Pep4P8PY7Vca0";
  public final String assetId;
  public final ApiClient api;
  public final String deviceId;
  public final String episodeId;
  public volatile long expiry;
  /**
   * Native session handle; 0 means none was created or it has already been released, which is how
   * close detects a repeat call.
   */
  public volatile long handle;
  public long issuedAt;
  public boolean opened;
  /**
   * Staged segments keyed by name, in insertion order; acquire replays them after each license
   * open, and close zeroes their bytes before clearing the map.
   */
  public final LinkedHashMap<String, byte[]> segments = new LinkedHashMap<>();
  public final String sessionId;

  public int segmentCount;

  public HiDrmProvider(Context context, ApiClient api, String episodeId, JSONObject selector) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, CertificateException, KeyStoreException, UnrecoverableKeyException, NoSuchProviderException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    this.api = new ApiClient(context, 10);
    this.episodeId = episodeId;
    JSONObject session = api.sessions.loadSession();
    this.sessionId = BerryUtils.optString("sessionId", session);
    assetId = selector.getString("assetId");
    String account = BerryUtils.optString("id", session.optJSONObject("user"));
    if (!"org.berry.hidrm.software.v1".equals(selector.optString("keySystem")) || sessionId.isEmpty() || account.isEmpty()) throw new IOException("HiDRM nao configurado.");
    JSONObject identity = identity(context.getApplicationContext(), account);
    // Only the public part of the identity, as returned by the native "public" call, is sent to
    // the enroll endpoint; the full identity stays on the device.
    deviceId = this.api.selectProfile("hidrm/enroll", HiDrmNative.call(0, "public", identity).getJSONObject("public")).getString("device_id");
    JSONObject config = this.api.selectProfile("hidrm/config", new JSONObject());
    // Checked before the native handle exists, so a mismatch throws without needing any cleanup.
    if (!TRUST.equals(config.optString("trust_root"))) throw new IOException("Raiz HiDRM nao confiavel.");
    try {
      handle = HiDrmNative.call(0, "create", BerryUtils.jsonOf("identity", identity, "device_id", deviceId, "trust_root", TRUST, "trust_bundle", config.getJSONObject("trust_bundle"))).getLong("handle");
      acquire();
    } catch (Exception error) {
      // Releases the handle if create succeeded and acquire failed; if create itself threw, handle
      // is still 0 and close returns at once.
      close();
      throw error;
    }
  }

  // Loads the per-account identity, kept encrypted under an Android keystore key, or generates and stores a new one.
  private static JSONObject identity(Context context, String account) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    if (account.isEmpty()) throw new IllegalArgumentException("Conta necessaria.");
    // Held across the whole read-or-generate step, so two concurrent callers for the same account
    // cannot both generate and store an identity.
    synchronized (BerryUtils.syncLock) {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(account.getBytes(StandardCharsets.UTF_8));
      // Flag 11 is URL_SAFE, NO_WRAP and NO_PADDING, so the preference key is the 43-character
      // Base64 form of the 32-byte account hash.
      String key = Base64.encodeToString(digest, 11);
      SharedPreferences prefs = context.getSharedPreferences("berry_hidrm", 0);
      java.security.KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load((java.security.KeyStore.LoadStoreParameter) null);
      if (!keyStore.containsAlias("berry.hidrm.identity.v1")) {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 is encrypt plus decrypt, and the key is created only once per device under a
        // fixed alias that all accounts share.
        generator.init(new android.security.keystore.KeyGenParameterSpec.Builder("berry.hidrm.identity.v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
        generator.generateKey();
      }
      SecretKey secret = (SecretKey) keyStore.getKey("berry.hidrm.identity.v1", (char[]) null);
      String stored = prefs.getString(key, "");
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // The account-derived key is bound in as GCM associated data, so a blob stored under one
      // account's key fails tag verification if it is read under another's.
      byte[] authData = key.getBytes(StandardCharsets.UTF_8);
      if (!stored.isEmpty()) {
        // Stored as "<iv>:<ciphertext>", both Base64.
        String[] parts = stored.split(":", 2);
        // Mode 2 is decrypt, with a 128-bit tag; a tampered blob or a mismatched key makes doFinal
        // throw instead of returning data.
        cipher.init(2, secret, new GCMParameterSpec(128, Base64.decode(parts[0], 2)));
        cipher.updateAAD(authData);
        byte[] restored = cipher.doFinal(Base64.decode(parts[1], 2));
        try {
          return new JSONObject(new String(restored, StandardCharsets.UTF_8));
        } finally {
          Arrays.fill(restored, (byte) 0);
        }
      } else {
        JSONObject generated = HiDrmNative.call(0, "generate", new JSONObject()).getJSONObject("identity");
        // Mode 1 is encrypt; no IV is supplied, so the keystore picks a fresh one, which getIV
        // reads back for storage.
        cipher.init(1, secret);
        cipher.updateAAD(authData);
        byte[] json = generated.toString().getBytes(StandardCharsets.UTF_8);
        try {
          String encoded = Base64.encodeToString(cipher.getIV(), 2) + ":" + Base64.encodeToString(cipher.doFinal(json), 2);
          // commit writes synchronously and reports failure, so an identity is returned only after
          // it has been persisted.
          if (!prefs.edit().putString(key, encoded).commit()) throw new IOException("Identidade nao foi armazenada.");
          return generated;
        } finally {
          Arrays.fill(json, (byte) 0);
        }
      }
    }
  }

  public final JSONObject baseParams() {
    return BerryUtils.jsonOf("deviceId", deviceId, "episodeId", episodeId, "assetId", assetId);
  }

  public final void acquire() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    // The first check rejects an account switch before any server call is made; stopSession then
    // closes out a previous license so only one is ever open.
    checkSession();
    stopSession();
    JSONObject challenge = api.selectProfile("hidrm/challenge", baseParams());
    JSONObject request = HiDrmNative.call(handle, "request", BerryUtils.jsonOf("asset", assetId, "challenge", challenge.getString("challenge"))).getJSONObject("request");
    JSONObject license = api.selectProfile("hidrm/license", baseParams().put("license", request));
    // Checked again after the network round trips, since the active account may change while the
    // license is fetched.
    checkSession();
    JSONObject opened = HiDrmNative.call(handle, "open", license);
    long expiresAt = opened.getLong("expiresAt");
    this.opened = true;
    // Pass every stored segment through the newly opened session.
    for (Map.Entry<String, byte[]> entry : segments.entrySet()) {
      byte[] staged = entry.getValue();
      // The replay output is not kept and is zeroed immediately.
      byte[] result = HiDrmNative.segment(handle, entry.getKey(), staged, true);
      Arrays.fill(result, (byte) 0);
    }
    long now = SystemClock.elapsedRealtime();
    // Expiry on the monotonic clock.
    this.expiry = now + Math.max(0, expiresAt - System.currentTimeMillis());
  }

  @Override
  public final synchronized void close() {
    // Makes close idempotent.
    if (handle == 0) return;
    // Stop and native close errors are swallowed, so the handle is always cleared and the segment
    // bytes are always wiped.
    try {
      checkSession();
      stopSession();
    } catch (Exception ignore) {}
    try {
      HiDrmNative.call(handle, "close", new JSONObject());
    } catch (Exception ignore) {}
    handle = 0;
    for (byte[] bytes : segments.values()) Arrays.fill(bytes, (byte) 0);
    segments.clear();
    segmentCount = 0;
  }

  public final void checkSession() throws IOException {
    String current = BerryUtils.optString("sessionId", api.sessions.loadSession());
    // The id captured at construction must still be the stored session's id; any difference ends
    // the DRM session's use.
    if (!sessionId.equals(current)) throw new IOException("A conta ativa mudou.");
  }

  public final void stopSession() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    if (!opened) return;
    // The native stop request is forwarded to the server, and opened is cleared only after that
    // call returns, so a failed report leaves it set and the next call to stopSession tries again.
    JSONObject request = HiDrmNative.call(handle, "stop", new JSONObject()).getJSONObject("request");
    api.selectProfile("hidrm/stop", baseParams().put("stop", request));
    opened = false;
  }
}
