/*
 * Reads the available RAM from the service's memory hardware and reports it. A positive value
 * becomes Success, while zero, a negative value or any thrown Exception becomes Failure.
 */
package zenvotra.sdk.coresdk

class RamCheckCoroutine(private val resultSink: MemoryDiagnosticService) {
    fun run() {
        try {
            val totalRam = resultSink.memoryHw.getAvailableRamSpace()
            if (totalRam > 0) {
                resultSink.setState(ResultState.Success(totalRam))
            } else {
                resultSink.setState(ResultState.Failure(Throwable("Ram is zero")))
            }
        } catch (e: Exception) {
            resultSink.setState(ResultState.Failure(e))
        }
    }
}
