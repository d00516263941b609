package com.garratec.android;

import android.net.Uri;

import datasource.DataChannel;
import datasource.DataRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The HiDRM data channel: the manifest (streamUrl) passes through; every other request is read whole from
 * upstream and handed to the licence source for decryption. A request with a Range header is an
 * initialization segment.
 */
public final class WrappedDataChannel implements DataChannel {
    private static final int MAX_SEGMENT_BYTES = 32 * 1024 * 1024;
    public final DataChannel upstream;
    public final DrmLicenseSource licenseSource;
    public final String streamUrl;
    private byte[] plaintext;
    private int offset;
    private boolean passThrough;

    public WrappedDataChannel(DataChannel upstream, DrmLicenseSource licenseSource, String streamUrl) {
        this.upstream = upstream;
        this.licenseSource = licenseSource;
        this.streamUrl = streamUrl;
    }

    @Override public long open(DataRequest request) throws IOException {
        long length = upstream.open(request);
        passThrough = request.uri.toString().equals(streamUrl);
        if (passThrough) return length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int count; (count = upstream.read(buffer, 0, buffer.length)) != -1;) {
            out.write(buffer, 0, count);
            if (out.size() > MAX_SEGMENT_BYTES) throw new IOException("Segmento HiDRM grande demais.");
        }
        boolean initialization = request.headers.keySet().stream().anyMatch(new HeaderPredicate(0));
        plaintext = licenseSource.segment(request.uri.toString(), out.toByteArray(), initialization);
        offset = 0;
        return plaintext.length;
    }

    @Override public int read(byte[] buffer, int position, int length) throws IOException {
        if (passThrough) return upstream.read(buffer, position, length);
        if (offset >= plaintext.length) return -1;
        int count = Math.min(length, plaintext.length - offset);
        System.arraycopy(plaintext, offset, buffer, position, count);
        offset += count;
        return count;
    }

    @Override public Uri getUri() {
        return upstream.getUri();
    }

    @Override public void close() throws IOException {
        plaintext = null;
        upstream.close();
    }
}
