// Stand-in for CameraX's ViewPort (CameraX is not served here): accepted and not applied.
package androidx.camera.core;

import android.util.Rational;

public final class ViewPort {
    public static final int FILL_CENTER = 1;

    private ViewPort() {
    }

    public static final class Builder {
        public Builder(Rational aspectRatio, int rotation) {
        }

        public Builder setScaleType(int scaleType) {
            return this;
        }

        public ViewPort build() {
            return new ViewPort();
        }
    }
}
