/*
 * Declares chainable setters for a bid history row: the LotHistoryItem to show, and char-sequence
 * parts of its id.
 */
package app.lot.row;

import app.lotdetails.item.LotDetailsItem.LotHistoryItem;

/**
 * Builder for BidItemModel.
 */
public interface BidHistoryModelBuilder {
    BidHistoryModelBuilder item(LotHistoryItem item);
    BidHistoryModelBuilder addKeywords(java.lang.CharSequence keyword, java.lang.CharSequence... keywords);
}
