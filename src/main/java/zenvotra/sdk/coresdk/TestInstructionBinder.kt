/*
 * Fills a CommonTestingBinding for a hardware-button test step. The title and instruction come
 * from the presenter's label for buttonType, and the subtitle shows the next step if there is one.
 * It also sets the progress bar and shows either a bundled picture or a Lottie animation loaded
 * from lottieUrl. A fail line has a clickable skip word that runs onSkip, and the top bar's back
 * button runs onSkip too. Invoking it again rewrites the same views.
 */
package zenvotra.sdk.coresdk

import android.graphics.Typeface
import android.view.KeyEvent
import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.basecomponent.setVisible
import zenvotra.sdk.coresdk.basecomponent.setVisibleOrInvisible

class TestInstructionBinder(
    private val presenter: ButtonLabelDialog,
    private val buttonType: Int,
    private val nextLabel: String,
    private val progress: Int,
    private val lottieUrl: String,
    private val onSkip: () -> Unit
) : (CommonTestingBinding) -> Unit {

    /**
     * Adapts onSkip to a plain function object, passed as the click action of the skip word.
     */
    class SkipWrapper(private val onSkip: () -> Unit) : () -> Unit {
        override fun invoke() = onSkip()
    }

    override operator fun invoke(v: CommonTestingBinding) {
        v.buttonDetectTopCustomActionBar.topTitleText.text = v.root.context.getString(R.string.core_test_function_label)

        v.titleText.text = presenter.buttonLabel(buttonType)

        // An empty nextLabel leaves the subtitle blank; otherwise it is the next_on_label string,
        // a colon and nextLabel.
        v.subtitleText.text = if (nextLabel.isEmpty()) {
            ""
        } else {
            "${presenter.getString(R.string.next_on_label)}: $nextLabel"
        }

        v.instructionText.text =
            "${v.root.context.getString(R.string.core_press_button_label)} ${presenter.buttonLabel(buttonType)}"
        v.instructionText.textSize = 18f
        v.instructionText.typeface = Typeface.DEFAULT_BOLD

        v.buttonDetectTopCustomActionBar.topProgressBar.run {
            setVisible(true)
            setProgress(this@TestInstructionBinder.progress)
        }

        // Without a URL the picture is chosen by key code. Any key other than volume up, volume
        // down, back, home or power throws IllegalArgumentException.
        if (lottieUrl.isEmpty()) {
            v.bdImgView.setVisibleOrInvisible(true)
            v.bdLottieView.setVisibleOrInvisible(false)
            v.bdImgView.setImageResource(
                when (buttonType) {
                    KeyEvent.KEYCODE_VOLUME_UP -> R.drawable.core_volume_up_test_img
                    KeyEvent.KEYCODE_VOLUME_DOWN -> R.drawable.core_volume_down_test_img
                    KeyEvent.KEYCODE_BACK -> R.drawable.core_back_button_test_img
                    KeyEvent.KEYCODE_HOME -> R.drawable.core_home_button_test_img
                    KeyEvent.KEYCODE_POWER -> R.drawable.core_power_button_test_img
                    else -> throw IllegalArgumentException("unexpected test button type")
                }
            )
        } else {
            v.bdImgView.setVisibleOrInvisible(false)
            v.bdLottieView.setVisibleOrInvisible(true)
            v.bdLottieView.setAnimationFromUrl(lottieUrl)
        }

        v.actionButton.setVisible(true)
        // The sentence joins the if-button text, the lowercased button label, the not-work
        // instruction and the skip label. Only the skip label is clickable, drawn in the partner
        // primary color.
        v.bdInstructionFail.setClickableWord(
            "${v.root.context.getString(R.string.core_if_button_label)} ${presenter.buttonLabel(buttonType)
                .lowercase()} ${v.root.context.getString(R.string.core_button_not_work_instruct)
            } ${presenter.getString(R.string.skip_label)}",
            presenter.getString(R.string.skip_label),
            presenter.context.getAttrColor(R.attr.corePartnersPrimaryColor),
            SkipWrapper(onSkip))
        v.actionButton.setVisible(false)

        v.buttonDetectTopCustomActionBar.topBackButton.setOnClickListener {
            onSkip()
        }
    }


}
