/*
 * Receives ScannerView's notices after it requests the torch on or off.
 */
package my.com.jallevo.qrscanner

interface TorchListener {
    fun onTorchOn()
    fun onTorchOff()
}
