/*
 * Pairs a camera capture result with a handler for OperationState updates.
 */
package zenvotra.sdk.coresdk

import androidx.camera.core.ImageCapture

data class CameraDiagnosticModel(
    val imageData: ImageCapture.OutputFileResults,
    val event: (OperationState) -> Unit
) : TestModel
