// Stand-in for ML Kit's InputImage (ML Kit's decoder is a native library that cannot load on this
// JVM): holds the bitmap for the stand-in BarcodeScanner.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The rotation is not applied: the stand-in decodes QR codes, which read at any rotation. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
