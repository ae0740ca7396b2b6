/*
 * Reads connectivity from the controller's network API in the calling coroutine, then posts the
 * resulting state to the controller on the main dispatcher.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckAndNotifyCoroutine(private val controller: SimTestController) {
    suspend fun checkAndNotify(scope: CoroutineScope){
            val isOnline = controller.networkApi.isOnline()
            scope.launch(Dispatchers.Main) {
                // Offline maps to Running and online maps to Paused.
                controller.setState(if (!isOnline) {
                    TestState.Running
                } else {
                    TestState.Paused
                })
            }
    }
}
