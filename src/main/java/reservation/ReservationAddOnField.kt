/*
 * One reservation add-on input, possibly nested through fields and parentId, whose mutable value
 * is checked by two validators.
 */
package reservation

import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType

data class ReservationAddOnField(
    val fields: List<ReservationAddOnField>?,
    val id: Int,
    val max: Int?,
    val min: Int?,
    val options: List<ReservationAddOnOption>?,
    val required: Boolean?,
    val type: ReservationAddOnFieldType?,
    val label: String?,
    val parentId: Int? = null,
    var value: Any? = null,
) {

    /**
     * Returns true only for a number field with bounds whose value lies outside min..max.
     * An optional field without a value is never reported.
     */
    fun isValueOutOfRange(): Boolean {
        if (required != true && (value == null || value.toString().isBlank())) {
            return false
        }
        // These local copies are null-checked below and then compared as non-null Int bounds.
        val max = max
        val min = min
        if (type == ReservationAddOnFieldType.NUMBER_FIELD && min != null && max != null) {
            // A value that does not parse as a whole number counts as 0. For example, "abc" with
            // bounds 1..5 is out of range, but with bounds 0..5 it passes.
            val valueLong = value?.toString()?.toLongOrNull() ?: 0
            if (valueLong > max || valueLong < min) {
                return true
            }
        }
        return false
    }

    fun isRequiredValueMissing(): Boolean {
        // A required toggle passes only when value equals Boolean true; the string "true" or null
        // counts as missing.
        if (type == ReservationAddOnFieldType.TOGGLE && required == true && value != true) {
            return true
        } else if (required == true && (value == null || value.toString().isBlank())) {
            return true
        }
        return false
    }
}
