package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import android.hardware.usb.UsbManager
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.reader.core.usb.UsbPowerCycleApi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileWriter
import java.io.IOException
import javax.inject.Inject

/**
 * Manages USB power cycling operations for device peripheral control.
 *
 * The power cycle operation writes to a specific system file that controls
 * the USB PD power cycling functionality at the hardware level.
 *
 * @param context Application context for accessing system services
 * @param configProvider Provider for application configuration flags
 */
class UsbPowerCycleManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val configProvider: ConfigProvider
) : UsbPowerCycleApi {

    // Only register apps without a connected USB device may power cycle
    private fun isPowerCycleEligible(): Boolean {
        // Non-register apps are refused before the USB service is queried.
        if (!configProvider.isRegisterApp()) return false
        return !isUsbDeviceConnected()
    }

    private fun isUsbDeviceConnected(): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // Any attached device counts, whatever its kind.
        return usbManager.deviceList.isNotEmpty()
    }

    @Throws(IOException::class)
    fun getFileWriter(file: File): FileWriter {
        // FileWriter creates or truncates the file before writing.
        return FileWriter(file)
    }

    override fun runUsbPowerCycle(): Boolean {
        if (!isPowerCycleEligible()) return false
        var powerCycled = false
        try {
            // The flag is set only after both write and flush succeed; an IOException, such as a
            // missing node or denied access, leaves it false, and use closes the writer either
            // way.
            getFileWriter(File(POWER_CYCLE_PD_FILE_PATH)).use { fileWriter ->
                fileWriter.write(CONTENT_TO_WRITE)
                fileWriter.flush()
                powerCycled = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return powerCycled
    }

    private companion object {

        const val CONTENT_TO_WRITE = "1"
        const val POWER_CYCLE_PD_FILE_PATH =
            "/sys/devices/platform/soc@0/30800000.bus/30a30000.i2c/i2c-1/1-0008/power_cycle_pd"
    }
}
