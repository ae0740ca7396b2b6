/*
 * Holds a lifecycle owner, a result callback and two use cases as one value, with no logic.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LifecycleOwner

class PlayIntegrityDependencies(
    val owner: LifecycleOwner,
    val playIntegrityServices: ResultCallback,
    val getPlayIntegrityInfoUseCase: PlayIntegrityUseCase,
    val sendPlayIntegrityTokenUseCase: PlayIntegrityTokenSender
)
