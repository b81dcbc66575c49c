/*
 * Fixed set of category kinds used as CategoryItem's optional type.
 */
package app.state2

enum class CategoryType{
    DASHBOARD, LIVESTREAM, FAVORITES, LOTS, EXTENDED, NO_BIDS
}
