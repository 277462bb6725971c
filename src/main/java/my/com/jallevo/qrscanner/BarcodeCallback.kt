package my.com.jallevo.qrscanner

/**
 * Receives a scanned result as a plain string.
 */
interface BarcodeCallback {
    fun barcodeResult(result: String)
}
