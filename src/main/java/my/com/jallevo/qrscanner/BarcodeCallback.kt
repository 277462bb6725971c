/*
 * Single-method interface for a barcode result string, usable as a lambda.
 */
package my.com.jallevo.qrscanner

fun interface BarcodeCallback {
    fun barcodeResult(result: String)
}
