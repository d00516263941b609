package com.garratec.android;

/**
 * The type of owner depends on the method: segment needs a HiDrmProvider, get needs an
 * LibraryTabListener, run needs a FlyghtActivity.
 */
public final class DrmLicenseSource implements JsonRequest, JsonSupplier {
    public final Object owner;

    /**
     * Decrypts one segment under the provider's lock, so renewal, cache updates and the native
     * call never interleave.
     */
    public byte[] segment(String uri, byte[] ciphertext, boolean initialization) throws java.io.IOException {
        HiDrmProvider provider = (HiDrmProvider) owner;
        synchronized (provider) {
            provider.checkSession();
            if (provider.handle == 0L) throw new java.io.IOException("HiDRM encerrado.");
            long now = android.os.SystemClock.elapsedRealtime();
            // Renewal is tried within 30 s of expiry, and at most once every 10 s. For example,
            // with expiry at 100000 and now at 75000 a renewal is tried; if it fails,
            // issuedAt (the next try) becomes about 85000. A failure is tolerated until expiry itself
            // passes.
            if (now >= provider.expiry - 30_000L && now >= provider.issuedAt) {
                try { provider.acquire(); }
                catch (Exception ignored) { if (now >= provider.expiry) throw new java.io.IOException("Licenca HiDRM expirou."); }
                finally { provider.issuedAt = android.os.SystemClock.elapsedRealtime() + 10_000; }
            }
            byte[] previous = (byte[]) provider.segments.get(uri);
            if (initialization) {
                int entries = provider.segments.size();
                int used = provider.segmentCount;
                // -1 marks a uri that is not cached yet.
                int previousSize = previous == null ? -1 : previous.length;
                int incomingSize = ciphertext.length;
                // Caps the number of cached entries and their total size.
                if (entries < 0 || used < 0 || previousSize < -1 || incomingSize <= 0
                        || incomingSize > 4 * 1024 * 1024 || (previousSize < 0 && entries >= 32)
                        || (long) used - Math.max(0, previousSize) + incomingSize > 4 * 1024 * 1024L) {
                    // The limits are 32 entries and 4 MiB in total. Replacing an entry only adds
                    // the size difference, so with 3 MiB used, swapping a 1 MiB entry for 2 MiB
                    // gives 4 MiB and passes.
                    throw new java.io.IOException("Limite de faixas HiDRM.");
                }
            }
            // Decryption runs before caching, so a native failure leaves the segments and segmentCount
            // unchanged.
            byte[] plaintext = HiDrmNative.segment(provider.handle, uri, ciphertext, initialization);
            if (initialization) {
                // A copy is stored, so later changes to the caller's array do not reach the cache.
                byte[] old = (byte[]) provider.segments.put(uri, ciphertext.clone());
                // Zero the replaced entry before dropping it.
                if (old != null) { provider.segmentCount -= old.length; java.util.Arrays.fill(old, (byte) 0); }
                provider.segmentCount += ciphertext.length;
            }
            return plaintext;
        }
    }

    @Override public org.json.JSONObject get() throws java.io.IOException, java.security.InvalidAlgorithmParameterException, java.security.InvalidKeyException, java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException, java.security.UnrecoverableKeyException, java.security.cert.CertificateException, javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException {
        // Authenticated GET of the home feed, limited to 12 entries.
        return ((LibraryTabListener) owner).activity.apiClient.request("GET", "home?take=12", null, true);
    }

    @Override public org.json.JSONObject run() throws java.io.IOException, java.security.InvalidAlgorithmParameterException, java.security.InvalidKeyException, java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException, java.security.UnrecoverableKeyException, java.security.cert.CertificateException, javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException, org.json.JSONException {
        return ((FlyghtActivity) owner).sessionHelper.selectProfile("flyght?action=checkout", new org.json.JSONObject());
    }
    public DrmLicenseSource(Object ownerValue) {
        owner = ownerValue;
    }
}
