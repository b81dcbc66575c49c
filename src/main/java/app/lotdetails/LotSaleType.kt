/*
 * Status-panel pages; each ordinal is a flipper child index, so order matters.
 */
package app.lotdetails

enum class LotSaleType {
    REGULAR_BID,
    BUY_NOW,
    FOR_SALE,
    NOT_ONLINE,
    NOT_PROMOTED_LIVE,
    REGULAR_SOLD,
    FOR_SALE_SOLD,
    BUY_NOW_SOLD,
    EVENT_ONLY,
    BAD_TYPE
}
