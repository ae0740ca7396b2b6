/*
 * Runs a suspend request on the IO dispatcher and publishes its outcome as a one-shot Event on
 * LiveData. Any thrown error becomes a Failure state instead of escaping.
 */
package zenvotra.sdk.coresdk

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.testapplication.base_component.entities.ResourceState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class RequestRunner<PARAM, RESULT> : CoroutineScope {

    var job: CompletableJob = Job()
    val liveResult = MutableLiveData<Event<ResourceState<RESULT>>>()
    val result: LiveData<Event<ResourceState<RESULT>>> = liveResult
    /**
     * Every launch runs under job, so cancelling that job cancels all requests still in flight.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job


    fun execute(runApi: suspend () -> ResourceState<RESULT>) {
        launch(coroutineContext) {
            // Catching Throwable means observers always get a state, even when runApi crashes.
            val apiResult = try {
                runApi()
            } catch (e: Throwable) {
                ResourceState.Failure(e)
            }
            Log.d("Check", "execute: $apiResult")
            // The result is handed over from the Main dispatcher, so observers see the update on
            // the main thread.
            withContext(Dispatchers.Main) {
                liveResult.postValue(Event(apiResult))
            }
        }
    }
}
