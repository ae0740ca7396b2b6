/*
 * Runs a suspending call and maps its outcome to a NetworkResult: HTTP errors become Error,
 * cancellation is rethrown, and any other throwable becomes Exception.
 */
@file:JvmName("NetworkResultKt")

package zenvotra.sdk.coresdk.basecomponent.data.remote.model

import com.google.gson.Gson
import kotlin.coroutines.cancellation.CancellationException
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base.BaseAttestationResponse
import retrofit2.HttpException

suspend fun <T : Any> handleApi(
    execute: suspend () -> T
): NetworkResult<T> {
    return try {
        NetworkResult.Success(execute.invoke())
    } catch (e: HttpException) {
        var errorResponse: BaseAttestationResponse<*>? = null
        try {
            val jsonError = e.response()?.errorBody()?.string()
            // Reads the error body as the attestation envelope so its message and code can be
            // reported.
            errorResponse = Gson().fromJson(
                jsonError,
                BaseAttestationResponse::class.java
            )
        } catch (e: Exception) {
            // An unreadable error body falls back to the default message
        }
        // For example, message "Denied" and errorCode "E1" give "Denied code E1".
        val errorMessage = errorResponse?.let {
            "${it.message} code ${it.errorCode}"
        } ?: "Please check your network"
        NetworkResult.Error(e.code(), errorMessage)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        NetworkResult.Exception(e)
    }
}
