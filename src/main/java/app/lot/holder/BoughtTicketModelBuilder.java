package app.lot.holder;

import app.lot.item.BoughtItem;

public interface BoughtTicketModelBuilder {
  /**
   * Setters return the builder so calls can be chained.
   */
  BoughtTicketModelBuilder setItem(BoughtItem item);

  BoughtTicketModelBuilder ids(Number... number);
}
