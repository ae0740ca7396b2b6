package zenvotra.sdk.coresdk

/**
 * data class yang digunakan untuk BLE Diagnostic
 * bleState yang digunakan untuk mendefinisikan aksi atau tindakan saat ada perubahan state
 * @property bleState
 */
data class BleDiagnosticModel(
    val bleState: (UiState) -> Unit,
) : TestModel
