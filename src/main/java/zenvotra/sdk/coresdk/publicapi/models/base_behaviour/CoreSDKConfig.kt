package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import zenvotra.sdk.coresdk.R

/**
 * Centralized SDK Configuration
 * Acts as the main access point for all environment and UI settings
 */
data class CoreSDKConfig @JvmOverloads constructor(
    val uiConfig: SDKUiConfig = SDKUiConfig(R.style.Theme_Core, false ,"id"),
    val env: CoreSDKEnv = CoreSDKEnv()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in order uiConfig then env, and createFromParcel reads them back in that
     * same order, so reordering either side corrupts the unparcelled config.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiConfig.writeToParcel(parcel, flags)
        env.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreSDKConfig> = object : Parcelable.Creator<CoreSDKConfig> {
            override fun createFromParcel(parcel: Parcel): CoreSDKConfig {
                return CoreSDKConfig(
                    SDKUiConfig.createFromParcel(parcel),
                    CoreSDKEnv.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<CoreSDKConfig?> {
                return arrayOfNulls(size)
            }
        }

        // -----------------------------------------------------------------------------
        // ----------------- SHARED PREF FUNCTIONALITY ---------------------------------
        // -----------------------------------------------------------------------------

        private const val PREF_NAME = "CoreSDKConfigPrefs"
        private const val CONFIG_KEY = "core_sdk_config"

        /**
         * Process-wide cache shared by every caller; not synchronized.
         */
        private var INSTANCE: CoreSDKConfig? = null

        /**
         * Save SDK Environment Configuration to SharedPreferences.
         * After saving, the singleton will be cleared so
         * the next access reloads from SharedPreferences.
         *
         * @param context Application context
         * @param isStage True for staging environment, False for production
         */
        @JvmStatic
        fun setupEnv(context: Context,isStage: Boolean ,themeResValue: Int,isSimMandatory: Boolean , language: String) {
            saveEnv(context,isStage,themeResValue,isSimMandatory, language)
        }

        /**
         * Get the current configuration instance globally.
         */
        @JvmStatic
        fun getInstanceConfig(context: Context): CoreSDKConfig {
            return loadConfig(context)
        }

        @JvmStatic
        fun setup(context: Context, isStage: Boolean, themeResValue: Int, isSimMandatory: Boolean, language: String) =
            setupEnv(context, isStage, themeResValue, isSimMandatory, language)

        @JvmStatic
        fun get(context: Context) = getInstanceConfig(context)

        @JvmStatic
        fun getInstance(context: Context) = getInstanceConfig(context)

        operator fun invoke(context: Context) = getInstanceConfig(context)

        /**
         * Caches the parsed config in INSTANCE; only the first call after a save or process start
         * reads SharedPreferences. On a fresh install, where setupEnv has never run, the default
         * config is saved first.
         */
        private fun loadConfig(context: Context): CoreSDKConfig {
            if (INSTANCE == null) {
                val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                if (!prefs.contains(CONFIG_KEY)) CoreSDKConfig().uiConfig.run { saveEnv(context, false, themeResValue, isSimMandatory, languange) }
                val json = prefs.getString(CONFIG_KEY, null)
                if (json != null ) {
                    // Gson builds the object by reflection from the stored JSON, so renaming a
                    // field of this class, SDKUiConfig or CoreSDKEnv makes older saved JSON load
                    // without that value.
                    INSTANCE = Gson().fromJson(json, CoreSDKConfig::class.java)
                } else {
                    throw IllegalArgumentException("Core Cannot Find The Env Data, Please Set It Up Correctly Before Starting SDK")
                }
            }
            // Only reachable if fromJson returned null, so a stored but unparseable-to-object
            // value fails with the same message as a missing one.
            return INSTANCE ?: throw IllegalArgumentException("Core Cannot Find The Env Data, Please Set It Up Correctly Before Starting SDK")
        }

        // Save new configuration
        private fun saveEnv(context: Context ,isUseStagingApi: Boolean, themeResValue: Int,isSimMandatory: Boolean, language: String) {
            val env = CoreSDKEnv(
                isUseStagingApi = isUseStagingApi,
                apiUrl = if (isUseStagingApi) "https://staging-api.example/" else "https://www.service.example/"
            )

            val uiConfig = SDKUiConfig(themeResValue,isSimMandatory,language)

            val config = CoreSDKConfig(
              uiConfig,
                env
            )

            // The whole config, including theme resource id and api url, is stored as one JSON
            // string under CONFIG_KEY; each save replaces the previous one entirely.
            val json = Gson().toJson(config)
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(CONFIG_KEY, json)
                .apply()

            // Without this reset, getInstanceConfig would keep returning the config cached before
            // this save.
            INSTANCE = null // clear cache so next getInstanceConfig() reloads updated config
        }
    }
}
