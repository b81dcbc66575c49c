/*
 * Lists the two pricing modes: full price, or discount applied.
 */
package app.state2

enum class PriceType { FULL, DISCOUNT_APPLIED }
