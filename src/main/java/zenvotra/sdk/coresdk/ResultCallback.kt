/*
 * Asynchronous lookup: fetchResult takes a query and reports an AsyncOutcome of String through
 * onResult.
 */
package zenvotra.sdk.coresdk

interface ResultCallback {
    fun fetchResult(query: String, onResult: (AsyncOutcome<String>) -> Unit)
}
