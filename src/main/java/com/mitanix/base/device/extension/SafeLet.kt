package com.mitanix.base.device.extension

/** Runs block only when both values are non-null; otherwise returns null. */
inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

/** The same as safeLet, for callers that name it so. */
inline fun <A : Any, B : Any, R> whenNotNull(a: A?, b: B?, block: (A, B) -> R): R? = safeLet(a, b, block)

/** Runs block with this and other when both are non-null. */
inline fun <A : Any, B : Any, R> A?.unzipWith(other: B?, block: (A, B) -> R): R? = safeLet(this, other, block)

/** Runs block with latitude and longitude when both are known. */
inline fun <R> withLatLng(lat: Double?, lng: Double?, block: (Double, Double) -> R): R? = safeLet(lat, lng, block)
