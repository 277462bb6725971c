/*
 * Lists the three status values ERROR, EXPIRED and SUCCESS for tagging results.
 */
package my.com.elvirio.enums

enum class ApiStatus {
    ERROR,
    EXPIRED,
    SUCCESS
}
