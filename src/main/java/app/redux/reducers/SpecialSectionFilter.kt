package app.redux.reducers

import app.state2.CategoryItem

/** Matches the special section with ID = -4 */
object SpecialSectionFilter : (CategoryItem) -> Boolean {
    override fun invoke(item: CategoryItem): Boolean = item.categoryId == -4
}
