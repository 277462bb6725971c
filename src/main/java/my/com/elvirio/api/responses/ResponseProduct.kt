/*
 * Holds a Gson-decoded reply: the "session" status plus the "product" array read as Product items.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.Product

data class ResponseProduct(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("product")
    val products: ArrayList<Product> = ArrayList(),
) : BaseResponse()
