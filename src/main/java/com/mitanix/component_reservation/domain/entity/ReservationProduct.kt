/*
 * Carries one reservable item for the domain layer: descriptive text, images, booking limits, the
 * next open frame, company and add-on form fields. Two read-only properties expose existing fields
 * under form- and navigation-oriented names. Equality, hashing and the text form each cover all
 * nineteen constructor values.
 */
package com.mitanix.component_reservation.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import reservation.ReservationAddOnField
import reservation.ReservationCompany
import java.io.Serializable

/**
 * Only id, isAdditionalInfoRequired and isBookable are non-null; every other value may be absent,
 * and equals and hashCode handle each null.
 */
class ReservationProduct(
    val annotation: String?,
    val id: Long,
    val images: List<Image>?,
    val location: String?,
    val maxReservationBefore: Int?,
    val name: String?,
    val nextAvailableFrame: ReservationFrame?,
    val status: String?,
    val weekStatus: String?,
    val type: ReservationAssetType?,
    val count: Int?,
    val timeFrom: String?,
    val timeTo: String?,
    val company: ReservationCompany?,
    val isAdditionalInfoRequired: Boolean,
    val additionalInfoQuestion: String?,
    val sensitive: Boolean?,
    val isBookable: Boolean,
    val fields: List<ReservationAddOnField>?,
) : Serializable {
    /** The item asks for the additional-information form before a booking is sent. */
    val requiresForm: Boolean get() = isAdditionalInfoRequired

    /** The frame the "next available day" action jumps to. */
    val currentFrame: ReservationFrame? get() = nextAvailableFrame

    /**
     * Checks fields in declaration order and returns at the first difference; the identity check
     * skips the work when both sides are the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReservationProduct) return false

        if (annotation != other.annotation) return false
        if (id != other.id) return false
        if (images != other.images) return false
        if (location != other.location) return false
        if (maxReservationBefore != other.maxReservationBefore) return false
        if (name != other.name) return false
        // Relies on ReservationFrame equality, which checks only start and end, so products whose
        // next frame differs just in status or reservations still compare equal here.
        if (nextAvailableFrame != other.nextAvailableFrame) return false
        if (status != other.status) return false
        if (weekStatus != other.weekStatus) return false
        if (type != other.type) return false
        if (count != other.count) return false
        if (timeFrom != other.timeFrom) return false
        if (timeTo != other.timeTo) return false
        if (company != other.company) return false
        if (isAdditionalInfoRequired != other.isAdditionalInfoRequired) return false
        if (additionalInfoQuestion != other.additionalInfoQuestion) return false
        if (sensitive != other.sensitive) return false
        if (isBookable != other.isBookable) return false
        if (fields != other.fields) return false

        return true
    }

    /**
     * Folds each field in with the 31 multiplier, over the same fields and in the same order as
     * equals, so equal products get equal hashes.
     */
    override fun hashCode(): Int {
        // A null field contributes 0, so a product whose nullable fields are all null hashes from
        // id and the two booleans alone.
        var result = annotation?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (maxReservationBefore?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (nextAvailableFrame?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (weekStatus?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (timeFrom?.hashCode() ?: 0)
        result = 31 * result + (timeTo?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (if (isAdditionalInfoRequired) 1 else 0)
        result = 31 * result + (additionalInfoQuestion?.hashCode() ?: 0)
        result = 31 * result + (sensitive?.hashCode() ?: 0)
        result = 31 * result + (if (isBookable) 1 else 0)
        result = 31 * result + (fields?.hashCode() ?: 0)
        return result
    }

    /**
     * Nests the frame's own text form, which also prints its status and reservations.
     */
    override fun toString(): String {
        return "ReservationProduct(annotation=$annotation, id=$id, images=$images, location=$location, maxReservationBefore=$maxReservationBefore, name=$name, nextAvailableFrame=$nextAvailableFrame, status=$status, weekStatus=$weekStatus, type=$type, count=$count, timeFrom=$timeFrom, timeTo=$timeTo, company=$company, isAdditionalInfoRequired=$isAdditionalInfoRequired, additionalInfoQuestion=$additionalInfoQuestion, sensitive=$sensitive, isBookable=$isBookable, fields=$fields)"
    }
}
