/*
 * Names the sign-in route as GOOGLE or FACEBOOK, or NONE.
 */
package my.com.elvirio.enums

enum class LoginType {
    GOOGLE,
    FACEBOOK,
    NONE
}
