package zenvotra.sdk.coresdk

/**
 * Four stateless outcomes; being objects, they are compared by identity.
 */
sealed class ResultState2 {
	object Idle : ResultState2()
	object Finished : ResultState2()
	object Cancelled : ResultState2()
	object Failed : ResultState2()
}
