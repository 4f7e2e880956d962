package com.fenvevo.base.common.util

import android.graphics.Bitmap
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.fenvevo.android.logging.Log

/**
 * Generates a bitmap of the given [Barcode], or null if encoding fails.
 */
fun generateBarCode(barcode: Barcode, width: Int = 512, height: Int = 512): Bitmap? {
    val writer = MultiFormatWriter()
    return try {
        // Content the format cannot hold, such as a bad EAN-13 digit string, throws
        // WriterException or IllegalArgumentException here.
        val bitMatrix = writer.encode(barcode.code, barcode.format, width, height)
        val encoder = BarcodeEncoder()
        encoder.createBitmap(bitMatrix)
    } catch (e: Exception) {
        Log.e("Unable to create QR code")
        null
    }
}
