package util.collection

/**
 * Implemented by data-like classes that manage their own manual deep copy.
 */
interface Copyable<T> {
    /**
     * Returns a new copy of this instance.
     */
    fun copy(): T
    /**
     * Maps all properties between this instance and [other].
     */
    fun copyFrom(other: T)
}
