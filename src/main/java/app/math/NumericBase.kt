package app.math

/**
 * Common base of the numeric helper objects.
 */
abstract class NumericBase
