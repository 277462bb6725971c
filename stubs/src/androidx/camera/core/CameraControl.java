// Stand-in for CameraX's CameraControl (CameraX is not served here): the torch state is only recorded.
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    private volatile boolean torchOn;

    CameraControl() {
    }

    public ListenableFuture<Void> enableTorch(boolean torch) {
        torchOn = torch;
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(null));
    }

    /** Stand-in only: the state last asked for with enableTorch. */
    public boolean isTorchOn() {
        return torchOn;
    }
}
