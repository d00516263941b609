// Stand-in for Glide's ParcelFileDescriptorRewinder (shrunk name); compile-only.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

public final class i {
    public i(ParcelFileDescriptor descriptor) {
    }

    public ParcelFileDescriptor e() {
        return null;
    }
}
