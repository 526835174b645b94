/*
 * A request with nothing to ask: starting it reports granted at once.
 */
package permission.request.multi

internal class EmptyMultiRequest : BaseMultiRequest() {
    override fun start() {
        notifyGranted()
    }
}
