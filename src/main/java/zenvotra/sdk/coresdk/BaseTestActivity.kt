/*
 * Base screen for the SDK's tests: it builds its Dagger graph lazily, injects subclasses, applies
 * the configured theme and language, then shows the view binding that the subclass supplies.
 */
package zenvotra.sdk.coresdk

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

abstract class BaseTestActivity : AppCompatActivity() {

  private val componentLazy =
    lazy {
      DaggerLaku6ComponentImpl.builder()
        .appContextModule(AppContextModule(this))
        .coreSdkModule(CoreSdkModule())
        .apiModule(ApiModule(this, this))
        .build()
    }

  /**
   * Built on the first read of injector, from the root component plus the dialog and test modules.
   */
  private val injectorLazy =
    lazy {
      componentLazy.value.createComponent(
        DialogActivityModule(this), TestModule()
      )
    }

  lateinit var viewControl: BaseViewBindingHandler<*>

  val injector: TestActivityComponent get() = injectorLazy.value

  var dialog : Dialog? = null


  protected abstract fun createViewControl(): BaseViewBindingHandler<*>

  protected open fun inject(injector: TestActivityComponent) {
    //no-op
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection and the theme and locale steps run before super.onCreate, so views inflated later
    // use them.
    inject(injector)
    /**
     * set theme
     */
    getThemeResId()?.let {
      setTheme(it)
    }

    val partnerConfigLanguage = CoreSDKConfig.get(this).uiConfig.languange
    // A null or empty language keeps the device locale; a code such as "de" becomes Locale("de").
    if (partnerConfigLanguage?.isNotEmpty() == true) {
      val locale = Locale(partnerConfigLanguage)
      Locale.setDefault(locale)
      val config = resources.configuration
      config.setLocale(locale)
      resources.updateConfiguration(config, resources.displayMetrics)
    }

    super.onCreate(savedInstanceState)

    viewControl = createViewControl()

    setContentView(viewControl.viewBinding.root)
  }

  @Suppress("VIRTUAL_MEMBER_HIDDEN")
  open fun getThemeResId(): Int? {
    val themeResValue = CoreSDKConfig.get(this).uiConfig.themeResValue
    // Zero means no theme is set, so null is returned and onCreate keeps the current theme.
    if(themeResValue == 0){
      Log.i("Core theme is zero","make sure you setup properly")
      return null
    } else {
      return themeResValue
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    dialog?.dismiss()
  }
}
