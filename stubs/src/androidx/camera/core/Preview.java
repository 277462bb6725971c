// Stand-in for CameraX's Preview (CameraX is not served here): the stand-in camera draws no preview.
package androidx.camera.core;

import android.view.Surface;

public final class Preview extends UseCase {

    public interface SurfaceProvider {
    }

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public int getTargetRotation() {
        return Surface.ROTATION_0;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
