// Stand-in for CameraX's ProcessCameraProvider (CameraX is not served here): while use cases are
// bound to a lifecycle that is at least STARTED, every 100 ms each bound ImageAnalysis is offered a
// frame of the image supplied to androidx.camera.core.CameraFrames. Runs on the main looper only.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final long FRAME_INTERVAL_MS = 100;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Camera camera = new Camera();
    private final List<UseCase> bound = new ArrayList<>();
    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) unbindAll();
        else schedule();
    };
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (UseCase useCase : bound) {
                if (useCase instanceof ImageAnalysis) ((ImageAnalysis) useCase).offerFrame();
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };
    private LifecycleOwner owner;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The future is already complete when it is returned, whereas CameraX completes it only
        // once camera initialization has finished.
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(INSTANCE));
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                  UseCaseGroup useCaseGroup) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Cannot bind to a destroyed lifecycle");
        }
        if (owner != lifecycleOwner) {
            unbindAll();
            owner = lifecycleOwner;
            owner.getLifecycle().addObserver(observer);
        }
        bound.addAll(useCaseGroup.getUseCases());
        schedule();
        return camera;
    }

    public void unbindAll() {
        bound.clear();
        if (owner != null) owner.getLifecycle().removeObserver(observer);
        owner = null;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(frame);
        if (owner != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            handler.postDelayed(frame, FRAME_INTERVAL_MS);
        }
    }
}
