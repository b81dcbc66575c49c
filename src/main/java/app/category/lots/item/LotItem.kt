/*
 * Bundles a lot with the viewer's user id and price formatter.
 */
package app.category.lots.item

import com.rendarel.android.data.models.local.Lot
import java.text.NumberFormat

data class LotItem(
        val userId: Int,
        val lot: Lot,
        val priceFormatter: NumberFormat
) {

}
