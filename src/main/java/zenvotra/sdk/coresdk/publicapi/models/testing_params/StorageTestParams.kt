/*
 * Bundles the storage content model and the storage test model into one Parcelable. Both are
 * written back to back into one parcel, and the creator reads them back in the same order. Each
 * child creator consumes exactly the fields its writeToParcel wrote.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class StorageTestParams(
    override val uiModel: StorageContentData = StorageContentData(),
    override val testModel: StorageTestData = StorageTestData()
) : Parcelable, BaseTestParams {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // No length or marker separates the two models, so write order alone tells them apart.
        // Swapping these two lines without swapping the reads would corrupt both.
        uiModel.writeToParcel(this, flags)
        testModel.writeToParcel(this, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageTestParams> = StorageTestParamsCreator()

        class StorageTestParamsCreator: Parcelable.Creator<StorageTestParams> {
            // The content model is read first and the test data second, matching the write order.
            override fun createFromParcel(source: Parcel): StorageTestParams = source.run {
                StorageTestParams(
                    StorageContentData.CREATOR.createFromParcel(this),
                    StorageTestData.CREATOR.createFromParcel(this)
                )
            }

            override fun newArray(size: Int): Array<StorageTestParams?> = arrayOfNulls(size)
        }
    }
}
