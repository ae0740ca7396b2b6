/*
 * Two-outcome result type with singleton Success and Failure cases.
 */
package zenvotra.sdk.coresdk

sealed class ActionResult{
   object Success:ActionResult()
    object Failure:ActionResult()
}
