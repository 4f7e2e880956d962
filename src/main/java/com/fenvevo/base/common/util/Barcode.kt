/*
 * Pairs barcode content with a ZXing format; each subclass fixes the format, so picking the
 * subclass picks the encoding.
 */
package com.fenvevo.base.common.util

import com.google.zxing.BarcodeFormat

sealed class Barcode(
    open val code: String,
    val format: BarcodeFormat,
) {
    data class QrCode(override val code: String) : Barcode(code, BarcodeFormat.QR_CODE)
    data class EAN13Code(override val code: String) : Barcode(code, BarcodeFormat.EAN_13)
}
