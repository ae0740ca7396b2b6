/*
 * Holds references to the camera-check screen's views, all set once by the constructor. The
 * included overlay, fail-info panel and top bar come as nested bindings, not plain views. getRoot
 * hands out the private rootView for setContentView, and the public fields are what the screen's
 * code reads and changes.
 */
package zenvotra.sdk.coresdk;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import zenvotra.sdk.coresdk.basecomponent.commonviews.widgets.CameraTextureView;

/**
 * View binding for core_activity_camera_check, built by CameraTestActivity from the layout's
 * views. The callers' other names for the same views (cameraView, header, cameraLabelText,
 * nextText, descriptionText, captureButton) point at the same views.
 */
public final class CameraCheckBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private. It is a separate constructor argument from the public
   * root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTakePhoto;

  @NonNull
  public final LinearLayout cameraCheckBottomContainer;

  /**
   * Nested binding of the included loading overlay; its text view is reached through its own
   * fields.
   */
  @NonNull
  public final OverlayFrameBinding cameraCheckProgressOverlay;

  @NonNull
  public final CameraTextureView cameraViewHardware;

  /**
   * Nested binding of the included fail-info panel, which holds the infoTestSuccess and
   * infoTestFail views.
   */
  @NonNull
  public final TestFailInfoBinding cm2InfoContainer;

  @NonNull
  public final TextView cm2Instruction;

  @NonNull
  public final TextView cm2InstructionFail;

  @NonNull
  public final TextView cm2Notice;

  @NonNull
  public final TextView cm2Subtitle;

  @NonNull
  public final TextView cm2Title;

  @NonNull
  public final CardView cvCamera;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding of the included top action bar.
   */
  @NonNull
  public final TopActionBarBinding topCustomActionBar;

  @NonNull
  public final CameraTextureView cameraView;

  @NonNull
  public final TopActionBarBinding header;

  @NonNull
  public final TextView cameraLabelText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button captureButton;

  public CameraCheckBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTakePhoto,
      @NonNull LinearLayout cameraCheckBottomContainer,
      @NonNull OverlayFrameBinding cameraCheckProgressOverlay,
      @NonNull CameraTextureView cameraViewHardware, @NonNull TestFailInfoBinding cm2InfoContainer,
      @NonNull TextView cm2Instruction, @NonNull TextView cm2InstructionFail,
      @NonNull TextView cm2Notice, @NonNull TextView cm2Subtitle, @NonNull TextView cm2Title,
      @NonNull CardView cvCamera, @NonNull ConstraintLayout root,
      @NonNull TopActionBarBinding topCustomActionBar) {
    // Every field is final, so the constructor is the only place views are set. The @NonNull marks
    // are annotations only, and nothing here rejects a null argument.
    this.rootView = rootView;
    this.btnTakePhoto = btnTakePhoto;
    this.cameraCheckBottomContainer = cameraCheckBottomContainer;
    this.cameraCheckProgressOverlay = cameraCheckProgressOverlay;
    this.cameraViewHardware = cameraViewHardware;
    this.cm2InfoContainer = cm2InfoContainer;
    this.cm2Instruction = cm2Instruction;
    this.cm2InstructionFail = cm2InstructionFail;
    this.cm2Notice = cm2Notice;
    this.cm2Subtitle = cm2Subtitle;
    this.cm2Title = cm2Title;
    this.cvCamera = cvCamera;
    this.root = root;
    this.topCustomActionBar = topCustomActionBar;
    // Alias pairings: cameraView is cameraViewHardware, header is topCustomActionBar,
    // cameraLabelText is cm2Title, nextText is cm2Subtitle, descriptionText is cm2Instruction and
    // captureButton is btnTakePhoto. Each blank final alias must be assigned here or the class
    // won't compile.
    this.cameraView = cameraViewHardware;
    this.header = topCustomActionBar;
    this.cameraLabelText = cm2Title;
    this.nextText = cm2Subtitle;
    this.descriptionText = cm2Instruction;
    this.captureButton = btnTakePhoto;
  }

  /**
   * Returns the private rootView, not the public root field.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
