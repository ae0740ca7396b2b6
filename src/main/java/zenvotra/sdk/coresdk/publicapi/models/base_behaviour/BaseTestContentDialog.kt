/*
 * Parcelable contract for dialog content: an image by resource id or URL, plus integer title and
 * content ids.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcelable

interface BaseTestContentDialog:Parcelable{
    val dialogImageResId:Int
    val dialogImageImageUrl:String
    val dialogTitle:Int
    val dialogContent:Int
}
