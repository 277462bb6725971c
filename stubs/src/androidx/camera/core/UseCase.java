// Stand-in for CameraX's UseCase (CameraX is not served here): what ProcessCameraProvider binds.
package androidx.camera.core;

public abstract class UseCase {
}
