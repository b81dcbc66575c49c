/*
 * Handles an invoice event by posting the parsed local invoice on the default EventBus at once.
 * One second later it asks the store to reload the full invoice list.
 */
package app.events

import android.os.Handler
import com.rendarel.android.data.models.remote.RemoteInvoice
import com.rendarel.android.data.models.remote.toLocal
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.store.MainStore
import app.holder.InvoiceHolder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class InvoiceProcessor(val store: MainStore) : SocketEventProcessor() {

    override fun process(json: JSONObject?) {
        json?.let {
            val model = it.optJSONObject("values")
            val invoice = parseModel(RemoteInvoice::class.java, model).toLocal()

            EventBus.getDefault().post(InvoiceHolder(invoice))

            // Handler() binds to the calling thread's Looper, so the delayed reload runs on that
            // thread after 1000 ms.
            Handler().postDelayed({
                store.dispatch(
                    InvoicesAction.LoadList.All.Get()
                )
            }, 1000)
        }
    }
}
