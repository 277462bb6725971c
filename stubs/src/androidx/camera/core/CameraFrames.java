// Stand-in for the camera device behind CameraX: the host (a test or the start harness) supplies
// the image every camera frame shows, as YUV_420_888 with rotation 0.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import androidx.annotation.Nullable;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraFrames {
    static volatile CameraFrames current;

    private final int width;
    private final int height;
    private final byte[] y;
    private final byte[] u;
    private final byte[] v;

    /** Later frames show this image (cut to even sides); null: the camera gives no frames. */
    public static void supply(@Nullable Bitmap image) {
        current = image == null ? null : new CameraFrames(image);
    }

    private CameraFrames(Bitmap image) {
        width = image.getWidth() & ~1;
        height = image.getHeight() & ~1;
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        y = new byte[width * height];
        u = new byte[width * height / 4];
        v = new byte[width * height / 4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[row * width + col];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y[row * width + col] = clamp(0.299f * r + 0.587f * g + 0.114f * b);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int i = row / 2 * (width / 2) + col / 2;
                    u[i] = clamp(-0.1687f * r - 0.3313f * g + 0.5f * b + 128);
                    v[i] = clamp(0.5f * r - 0.4187f * g - 0.0813f * b + 128);
                }
            }
        }
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    ImageProxy open(Runnable onClose) {
        // The planes are tightly packed here, with pixel stride 1 and row stride equal to the
        // plane width. YUV_420_888 frames from a real camera may have padded rows and a chroma
        // pixel stride of 2.
        ImageProxy.PlaneProxy[] planes = {plane(y, width), plane(u, width / 2), plane(v, width / 2)};
        AtomicBoolean closed = new AtomicBoolean();
        return new ImageProxy() {
            @Override
            public void close() {
                if (closed.compareAndSet(false, true)) onClose.run();
            }

            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return planes;
            }

            @Override
            public ImageInfo getImageInfo() {
                // This is always 0 here, whereas CameraX reports the clockwise rotation needed to
                // show the frame upright.
                return () -> 0;
            }
        };
    }

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride) {
        ByteBuffer buffer = ByteBuffer.wrap(data).asReadOnlyBuffer();
        return new ImageProxy.PlaneProxy() {
            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }

            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }
        };
    }
}
