/*
 * Wraps an API call's status: SUCCESS always carries a value, while FAILURE and LOADING may carry
 * none.
 */
package zenvotra.sdk.coresdk.publicapi.api

sealed class Laku6CoreApiState<T> {

    data class SUCCESS<T>(
        val state: T,
    ) : Laku6CoreApiState<T>()

    data class FAILURE<T>(val state: T? = null, val error: Throwable) : Laku6CoreApiState<T>() {
        constructor(error: Throwable) : this(null, error)
    }

    data class LOADING<T>(val state: T? = null) : Laku6CoreApiState<T>()
}
