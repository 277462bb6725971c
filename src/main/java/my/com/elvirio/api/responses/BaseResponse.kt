/*
 * Shared base for the response classes; error stays empty when the reply omits it.
 */
package my.com.elvirio.api.responses

open class BaseResponse {
    var error: String = ""
}
