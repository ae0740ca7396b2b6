/*
 * Reports free internal storage and free RAM in bytes. Each storage call builds a new StatFs for
 * the data directory, so the values are read at call time and not cached.
 */
package zenvotra.sdk.coresdk

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw

/**
 * Internal storage from StatFs on the data directory; RAM from ActivityManager.MemoryInfo.
 */
class MemoryHardware(private val context: Context) : MemoryHw {
    override fun getAvailableStorageSpace(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    override fun isStorageAvailable(): Boolean = StatFs(Environment.getDataDirectory().path).totalBytes > 0

    override fun getAvailableRamSpace(): Long {
        val info = ActivityManager.MemoryInfo()
        // If the service is null, getMemoryInfo is skipped and the fresh MemoryInfo's default
        // availMem of zero is returned.
        context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(info)
        return info.availMem
    }
}
