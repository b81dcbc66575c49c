/*
 * Immutable category entry with an optional title and type and a required Int id.
 */
package app.state2

data class CategoryItem(
    val title: String?,
    val categoryId: Int,
    val type: CategoryType?
)
