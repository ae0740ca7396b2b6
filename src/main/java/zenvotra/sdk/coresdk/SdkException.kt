/*
 * Exception whose message comes from the constructor, overriding the base message.
 */
package zenvotra.sdk.coresdk

class SdkException(override val message: String) : Exception()
