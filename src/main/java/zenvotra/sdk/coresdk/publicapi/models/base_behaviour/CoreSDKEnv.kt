package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcel
import android.os.Parcelable

/**
 * The API environment of CoreSDKConfig: staging or production, and the base URL the Retrofit
 * services use. Stored as JSON by Gson with the rest of the config.
 */
data class CoreSDKEnv @JvmOverloads constructor(
    val isUseStagingApi: Boolean = false,
    val apiUrl: String = "https://www.service.example/"
) : Parcelable {
    /**
     * serverUrl lives in the companion, so it overrides apiUrl for every instance at once.
     */
    val baseUrl: String get() = serverUrl ?: apiUrl

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads the fields in this same order, so the two must change together.
        // serverUrl is not parcelled.
        parcel.writeInt(if (isUseStagingApi) 1 else 0)
        parcel.writeString(apiUrl)
    }

    companion object CREATOR : Parcelable.Creator<CoreSDKEnv> {
        /**
         * When set, coresdk calls this server instead of apiUrl (tests and the demo: the local
         * server on 127.0.0.1); null keeps the configured environment.
         */
        @JvmStatic
        var serverUrl: String? = null

        override fun createFromParcel(parcel: Parcel) = CoreSDKEnv(
            isUseStagingApi = parcel.readInt() != 0,
            apiUrl = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CoreSDKEnv?> = arrayOfNulls(size)
    }
}
