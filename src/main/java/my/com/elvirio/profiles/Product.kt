package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A row of the Room table `product` and an item of the "product" list in products.php.
 */
data class Product(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "code") val code: String = "",
    @SerializedName(value = "name") val name: String = "",
    @SerializedName(value = "photo_url") val photoUrl: String = ""
): Serializable
