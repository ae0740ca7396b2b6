/*
 * An empty marker interface with no members for implementers to provide.
 */
package zenvotra.sdk.coresdk

interface TestModel {

}
