/*
 * Lets a rationale continue a request with execute, or abandon it with cancel.
 */
package permission.request

interface RequestExecutor {
    fun execute()
    fun cancel()
}
