package callback;

/**
 * Receives camera preview frames from face.preview.CameraDevice. Nothing in the tree calls a member
 * of it (CameraDevice.setPreviewCallback keeps nothing), so it declares none.
 */
public interface PreviewCallback {
}
