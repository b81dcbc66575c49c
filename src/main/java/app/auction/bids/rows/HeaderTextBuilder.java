package app.auction.bids.rows;

/**
 * Chainable setters for the bids-total header row (BidsTotalModel): its id, the id text and the
 * price label. Each call returns the builder so all settings fit in one expression.
 */
public interface HeaderTextBuilder {

  HeaderTextBuilder id(long id);

  HeaderTextBuilder setIdText(CharSequence idText);

  HeaderTextBuilder setLabel(String label);

}
