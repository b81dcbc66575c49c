/*
 * Host hooks the lot screen calls as its header reaches or leaves the top.
 */
package app.lotdetails

interface LotDetailsCallbacks {
    fun onRefresh()

    fun onClose()
}
