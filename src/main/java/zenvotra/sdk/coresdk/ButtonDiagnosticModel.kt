package zenvotra.sdk.coresdk

/**
 * [ButtonDiagnosticModel] adalah data class untuk melakukan testing tombol (connected to hardware buttons)
 * @param buttonType: tipe tombol
 * @property buttonState: state listener untuk tombol (pressed / released), bersifat callback datanya akan terupdate saat ada perubahan state.
 * @property hardwareKeyDispatcher: Callback untuk setHardwareKeyDispatcher didalam
 * ``Activity`` untuk handle keydown/keyup
 */
data class ButtonDiagnosticModel(
    val buttonType: Int,
    val buttonState: (ButtonState) -> Unit,
    val hardwareKeyDispatcher: ((Int) -> Unit) -> Unit
) :
    TestModel
