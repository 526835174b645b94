/*
 * Collection-style extensions over Android's SparseArray that walk it by position from 0 to size()
 * - 1, which visits entries in ascending key order. Each helper returns early, yielding null or
 * the untouched destination, when the array is empty.
 */
package util.collection

import android.util.SparseArray

/**
 * The key is the current size(): with keys 0 and 5, the new value goes under key 2, and if key 2
 * already exists its value is replaced.
 */
fun <E> SparseArray<E>.add(value: E) = append(size(), value)

fun <T> SparseArray<T>.firstOrNull(): T? = if (isEmpty()) null else valueAt(0)

/**
 * @return the first value matching [predicate], or null if there is none
 */
fun <T> SparseArray<T>.firstOrNull(predicate: (T) -> Boolean): T? {
    if (isEmpty()) return null

    for (i in 0 until size()) {
        val value: T = valueAt(i)
        if (predicate(value))
            return value
    }
    return null
}

/**
 * The action receives the key, not the position; forEachIndexed adds the position as its first
 * argument.
 */
inline fun <T> SparseArray<T>.forEach(action: (Int, T) -> Unit) {
    if (isEmpty()) return
    for (index in 0 until size()) {
        action(keyAt(index), valueAt(index))
    }
}

inline fun <T> SparseArray<T>.forEachIndexed(action: (Int, Int, T) -> Unit) {
    if (isEmpty()) return
    for (index in 0 until size()) {
        action(index, keyAt(index), valueAt(index))
    }
}

inline fun <T> SparseArray<T>.forEachValue(action: (T) -> Unit) {
    if (isEmpty()) return
    for (index in 0 until size()) {
        action(valueAt(index))
    }
}

fun <T> SparseArray<T>.lastIndex(): Int = size() - 1

fun <T> SparseArray<T>.isEmpty(): Boolean = size() == 0

fun <T> SparseArray<T>.lastOrNull(): T? = if (isEmpty()) null else valueAt(lastIndex())

/**
 * @return the last value matching [predicate], or null if there is none
 */
fun <T> SparseArray<T>.lastOrNull(predicate: (T) -> Boolean): T? {
    if (isEmpty()) return null

    // Scans from the highest key down, so the match with the largest key wins.
    for (i in lastIndex() downTo 0) {
        val value: T = valueAt(i)
        if (predicate(value))
            return value
    }
    return null
}

inline fun <T, R, C : MutableCollection<in R>> SparseArray<T>.mapTo(destination: C, transform: (T) -> R): C {
    if (isEmpty()) return destination
    for (index in 0 until size()) {
        destination.add(transform(valueAt(index)))
    }
    return destination
}

fun <T> SparseArray<T>.toMutableList(): MutableList<T> {
    return mutableListOf<T>().also { list ->
        for (index in 0 until size()) {
            list.add(valueAt(index))
        }
    }
}
