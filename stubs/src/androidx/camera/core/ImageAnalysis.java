// Stand-in for CameraX's ImageAnalysis (CameraX is not served here): its analyzer gets the frames
// of CameraFrames, one open frame at a time.
package androidx.camera.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final AtomicBoolean frameOpen = new AtomicBoolean();
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Stand-in only, called by ProcessCameraProvider for each camera frame: dropped while the last one is open. */
    public void offerFrame() {
        CameraFrames frames = CameraFrames.current;
        Analyzer target = analyzer;
        if (frames == null || target == null || !frameOpen.compareAndSet(false, true)) return;
        ImageProxy image = frames.open(() -> frameOpen.set(false));
        executor.execute(() -> target.analyze(image));
    }

    public static final class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
