/*
 * Helpers for null-or-empty checks and for syncing one list into another in place. Both copyTo
 * variants first trim the destination with removeLast to the source's size, then walk the source
 * by index, overwriting existing slots and appending the rest, so the destination ends with the
 * source's size.
 */
package util.collection

fun <T> Collection<T>?.isNotNullOrEmpty() = this?.isNotEmpty() ?: false

@JvmName("isNullOrEmptyObject")
fun <T> Collection<T>?.isNullOrEmpty() = this == null || this.isEmpty()

fun <T> MutableList<T>.removeLast(n: Int) {
    if (n < 0 || n > size) return
    val iterator = listIterator()
    // Elements past limit are removed: with size 5 and n 2, limit is 2, so indices 3 and 4 go.
    val limit = lastIndex - n
    iterator.withIndex().forEach {
        if (it.index > limit) {
            iterator.remove()
        }
    }
}

fun <E : Copyable<T>, T> List<E>.copyTo(destination: MutableList<T>) {
    if (isEmpty() && destination.isEmpty()) return // nothing to copy

    if (size < destination.size) {
        destination.removeLast(destination.size - size)
    }

    for ((index, source: E) in this.withIndex()) {
        // An existing element is passed to source.copyFrom and kept in its slot; past the old end,
        // source.copy() supplies a new one.
        val target: T = destination.getOrNull(index)?.also(source::copyFrom) ?: source.copy()
        if (index <= destination.lastIndex)
            destination[index] = target
        else
            destination.add(target)
    }
}

fun <SOURCE, TARGET> List<SOURCE>.copyTo(destination: MutableList<TARGET>, mapTo: (SOURCE, TARGET?) -> TARGET) {
    if (isEmpty() && destination.isEmpty()) return // nothing to copy

    if (this.size < destination.size) {
        destination.removeLast(destination.size - this.size)
    }

    for ((index, source: SOURCE) in this.withIndex()) {
        val target: TARGET = mapTo(source, destination.getOrNull(index))
        if (index <= destination.lastIndex)
            destination[index] = target
        else
            destination.add(target)
    }
}
