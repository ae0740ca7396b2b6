/*
 * Carries a string identifier and an optional integrity result across Android Parcels.
 * writeToParcel writes the string, then an int flag of 0 when info is null or 1 followed by the
 * nested info fields. CREATOR reads the fields back in that same order, so both sides must stay in
 * step.
 */
package zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation

import android.os.Parcel
import android.os.Parcelable

data class PlayIntegrityDataModel(
    val gcpNumber: String,
    val info: PlayIntegrityInfoModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gcpNumber)
        // The flag lets the reader tell a missing info from a present one before reading any
        // nested fields.
        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayIntegrityDataModel> {
            override fun createFromParcel(parcel: Parcel): PlayIntegrityDataModel {
                return PlayIntegrityDataModel(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else PlayIntegrityInfoModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PlayIntegrityDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
