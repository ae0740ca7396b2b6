/*
 * Holds a single integrity verdict and parcels it as one int, 1 for true and 0 for false, nested
 * inside the data model's parcel when present.
 */
package zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation

import android.os.Parcel
import android.os.Parcelable

data class PlayIntegrityInfoModel(
    val isValidIntegrity: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isValidIntegrity) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayIntegrityInfoModel> {
            override fun createFromParcel(parcel: Parcel): PlayIntegrityInfoModel {
                // Any nonzero int reads back as true, so a written 1 gives true and a written 0
                // gives false.
                return PlayIntegrityInfoModel(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PlayIntegrityInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
