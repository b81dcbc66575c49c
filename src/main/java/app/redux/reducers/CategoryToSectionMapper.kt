package app.redux.reducers

import app.state2.CategoryItem
import app.state2.CategoryType
import com.rendarel.android.data.models.local.Category

/** Maps a Category entity to a CategoryItem for the sections list */
object CategoryToSectionMapper : (Category) -> CategoryItem {
    override fun invoke(category: Category): CategoryItem {
        return CategoryItem(category.name, category.id, CategoryType.LOTS)
    }
}
