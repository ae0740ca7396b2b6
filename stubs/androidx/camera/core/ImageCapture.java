package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's ImageCapture (androidx.camera is not served): only the members the SDK
 * calls. takePicture saves a plain JPEG to the requested file and reports it on the executor.
 */
public final class ImageCapture {

  public void takePicture(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
      @NonNull OnImageSavedCallback callback) {
    executor.execute(() -> {
      File file = outputFileOptions.file;
      Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } catch (Exception e) {
        callback.onError(new ImageCaptureException(0, "Cannot save " + file, e));
        return;
      }
      callback.onImageSaved(new OutputFileResults(Uri.fromFile(file)));
    });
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
