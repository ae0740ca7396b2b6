/*
 * Holds fingerprint-test progress content and writes it to a parcel that
 * FingerprintContentDataCreator reads back field by field.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

data class FingerprintContentData(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25
) : BaseTestContent {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The string goes before the int because the creator reads them in this order.
            writeString(nextTest)
            writeInt(currentProgressPercent)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FingerprintContentData> = FingerprintContentDataCreator()
    }
}
