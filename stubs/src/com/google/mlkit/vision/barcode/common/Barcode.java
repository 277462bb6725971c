// Stand-in for ML Kit's Barcode (ML Kit's decoder is a native library that cannot load on this JVM).
package com.google.mlkit.vision.barcode.common;

import androidx.annotation.Nullable;

public final class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(@Nullable String rawValue) {
        this.rawValue = rawValue;
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }
}
