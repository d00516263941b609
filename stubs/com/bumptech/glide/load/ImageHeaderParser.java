// Stand-in for Glide's ImageHeaderParser; compile-only (merged library code names its ImageType).
package com.bumptech.glide.load;

public interface ImageHeaderParser {
    enum ImageType {
        UNKNOWN
    }
}
