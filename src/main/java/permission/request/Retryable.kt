/*
 * Requests use this to recheck their permission state after a short delay.
 */
package permission.request

interface Retryable {
    fun retry()
}
