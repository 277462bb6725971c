/*
 * Gives three gender choices, with OTHERS for anything beyond male and female.
 */
package my.com.elvirio.enums

enum class Gender {
    MALE,
    FEMALE,
    OTHERS
}
