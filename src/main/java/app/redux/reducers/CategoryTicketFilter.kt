package app.redux.reducers

import com.rendarel.android.data.models.local.Category
import com.rendarel.android.data.models.local.Lot

/** Filters categories by their items' hidden and ticket flags */
object CategoryTicketFilter : (Category) -> Boolean {
    override fun invoke(category: Category): Boolean {
        return category.items.orEmpty().asSequence()
            .filterNot(Lot::isHidden)
            .filterNot(Lot::isTicket)
            .toList()
            .isNotEmpty()
    }
}
