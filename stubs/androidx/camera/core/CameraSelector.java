package androidx.camera.core;

/**
 * Stand-in for CameraX's CameraSelector (androidx.camera is not served here), part of the plain
 * camera-device stand-in: the back or the front lens, numbered as CameraCharacteristics.LENS_FACING.
 */
public final class CameraSelector {
  public static final int LENS_FACING_FRONT = 0;
  public static final int LENS_FACING_BACK = 1;

  public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);
  public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);

  private final int lensFacing;

  private CameraSelector(int lensFacing) {
    this.lensFacing = lensFacing;
  }

  public int getLensFacing() {
    return lensFacing;
  }
}
