package androidx.camera.core;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's ImageCapture (androidx.camera is not served here), a plain stand-in for
 * the camera device with only the members the SDK calls. It is bound to one lens of the device's
 * cameras, as CameraManager lists them (under test, Robolectric's CameraManager). takePicture
 * writes an ordinary baseline JPEG as wide and high as that lens's sensor (its pixel array size,
 * 640x480 when it gives none) into the requested file and reports it on the executor; with no
 * camera for the lens, or when the file cannot be written, it reports the error instead.
 */
public final class ImageCapture {
  public static final int ERROR_FILE_IO = 1;
  public static final int ERROR_INVALID_CAMERA = 4;

  private final Context context;
  private final CameraSelector cameraSelector;

  /** An image capture bound to the camera of the selector's lens. */
  public ImageCapture(@NonNull Context context, @NonNull CameraSelector cameraSelector) {
    this.context = context;
    this.cameraSelector = cameraSelector;
  }

  /**
   * Unlike CameraX, this stub opens no camera: it writes a generated grey JPEG rather than a
   * captured frame, and ignores the metadata.
   */
  public void takePicture(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
      @NonNull OnImageSavedCallback callback) {
    Size size = null;
    boolean found = false;
    try {
      CameraManager manager = context.getSystemService(CameraManager.class);
      for (String id : manager.getCameraIdList()) {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == cameraSelector.getLensFacing()) {
          size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
          found = true;
          break;
        }
      }
    } catch (Exception e) {
      executor.execute(() -> callback.onError(
          new ImageCaptureException(ERROR_INVALID_CAMERA, "Camera unavailable", e)));
      return;
    }
    if (!found) {
      executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA,
          "No camera with lens facing " + cameraSelector.getLensFacing(), null)));
      return;
    }
    File file = outputFileOptions.file;
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(size == null ? jpeg(640, 480) : jpeg(size.getWidth(), size.getHeight()));
    } catch (Exception e) {
      executor.execute(() -> callback.onError(
          new ImageCaptureException(ERROR_FILE_IO, "Cannot save " + file, e)));
      return;
    }
    executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
  }

  /**
   * A plain grey baseline JPEG of width x height: one component, quantisation all 1, and one
   * Huffman code each for "DC difference 0" and "end of block", so every 8x8 block is two 0 bits.
   */
  private static byte[] jpeg(int width, int height) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int[] head = {0xFF, 0xD8,
        0xFF, 0xDB, 0x00, 0x43, 0x00};
    for (int b : head) out.write(b);
    for (int i = 0; i < 64; i++) out.write(1);
    int[] frame = {0xFF, 0xC0, 0x00, 0x0B, 0x08, height >> 8, height & 0xFF, width >> 8,
        width & 0xFF, 0x01, 0x01, 0x11, 0x00};
    for (int b : frame) out.write(b);
    for (int table : new int[] {0x00, 0x10}) {
      int[] huffman = {0xFF, 0xC4, 0x00, 0x14, table, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0x00};
      for (int b : huffman) out.write(b);
    }
    int[] scan = {0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00};
    for (int b : scan) out.write(b);
    long bits = 2L * ((width + 7) / 8) * ((height + 7) / 8);
    for (long i = 0; i < bits / 8; i++) out.write(0x00);
    if (bits % 8 != 0) out.write(0xFF >> (bits % 8));
    out.write(0xFF);
    out.write(0xD9);
    return out.toByteArray();
  }

  /** Where a captured image was saved. */
  public static final class OutputFileResults {
    @Nullable
    private final Uri savedUri;

    public OutputFileResults(@Nullable Uri savedUri) {
      this.savedUri = savedUri;
    }

    @Nullable
    public Uri getSavedUri() {
      return savedUri;
    }
  }

  /** Metadata saved with the image. */
  public static final class Metadata {
  }

  /** Where and how to save a captured image. */
  public static final class OutputFileOptions {
    final File file;
    final Metadata metadata;

    OutputFileOptions(File file, Metadata metadata) {
      this.file = file;
      this.metadata = metadata;
    }

    public static final class Builder {
      private final File file;
      private Metadata metadata = new Metadata();

      public Builder(@NonNull File file) {
        this.file = file;
      }

      @NonNull
      public Builder setMetadata(@NonNull Metadata metadata) {
        this.metadata = metadata;
        return this;
      }

      @NonNull
      public OutputFileOptions build() {
        return new OutputFileOptions(file, metadata);
      }
    }
  }

  /** The result of takePicture. */
  public interface OnImageSavedCallback {
    void onImageSaved(@NonNull OutputFileResults outputFileResults);

    void onError(@NonNull ImageCaptureException exception);
  }
}
