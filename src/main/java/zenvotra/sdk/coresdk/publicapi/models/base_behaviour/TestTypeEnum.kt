/*
 * Lists the device checks, pairing each with a string key and an Android string resource id for
 * its label.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import zenvotra.sdk.coresdk.R

/**
 * stringId is a var, and each enum constant is one shared instance, so assigning it changes that
 * check's label everywhere in the process.
 */
enum class TestTypeEnum(val type: String, var stringId: Int) {
    BLUETOOTH("bluetooth", R.string.bluetooth_label),
    FLASHLIGHT("flashlight", R.string.flashlight_label),
    FINGERPRINT("fingerprint", R.string.fingerprint_label),
    VOLUME_UP("volume_up", R.string.core_volume_up_label),
    VOLUME_DOWN("volume_down", R.string.core_volume_down_label),
    BACK_BUTTON("back_button", R.string.core_back_buton_label),
    HOME_BUTTON("home_button", R.string.core_home_button_label),
    POWER_BUTTON("power_button", R.string.core_power_buton_label),
    VIBRATION("vibrate", R.string.core_vibration_label),
    /**
     * Key spellings are mixed: Wifi, Sim, Accelerometer, Memory and Storage are capitalized, and
     * VIBRATION's key is vibrate, so an exact key lookup must use these spellings.
     */
    WIFI("Wifi", R.string.wifi),
    SIM("Sim", R.string.core_sim_card_label),
    ACCELEROMETER("Accelerometer", R.string.accelerometer),
    MEMORY("Memory", R.string.memory),
    STORAGE("Storage", R.string.storage),
    BACK_CAMERA("back_camera", R.string.core_back_camera),
    FRONT_CAMERA("front_camera", R.string.core_front_camera_label),
    FRONT_SCREEN("front_screen", R.string.main_screen),
    BACK_SCREEN("back_screen", R.string.secondary_screen)
}
