/*
 * Postal address as optional parts, each defaulting to null when not given.
 */
package com.mitanix.component_about.domain.entity

data class Address(
    val street: String? = null,
    val descNumber: String? = null,
    val orientNumber: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val country: String? = null
)
