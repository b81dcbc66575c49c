/*
 * Chainable setters for a bought ticket model: its TicketItem.Bought and a numeric id.
 */
package app.lot.holder;

import app.lot.item.TicketItem;

public interface BoughtTicketModelBuilder {
  BoughtTicketModelBuilder setItem(TicketItem.Bought item);

  BoughtTicketModelBuilder ids(Number... number);
}
