/*
 * Virtual card request states; UserMapper matches the API text to these names ignoring case.
 */
package com.mitanix.baseapp.domain.entity

enum class VirtualCardRequestStatus { SEND, NOT_SEND, APPROVED, REJECTED_BY_APPROVER }
