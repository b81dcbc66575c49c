/*
 * Chainable setters for a guest ticket model: its TicketItem.GuestItem, an id from character
 * sequences, and three callbacks that each receive the guest item.
 */
package app.lot.holder;

import app.lot.item.TicketItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TicketGuestModelBuilder {
  TicketGuestModelBuilder setItem(TicketItem.GuestItem item);

  TicketGuestModelBuilder setTexts(CharSequence text, CharSequence... texts);

  /**
   * Going by their parameters, the first, second and third setters take the form-click, edit-click
   * and item-click listeners, in that order.
   */
  TicketGuestModelBuilder setOnFirstFieldChanged(
      Function1<? super TicketItem.GuestItem, Unit> onFormClickListener);

  TicketGuestModelBuilder setOnSecondFieldChanged(
      Function1<? super TicketItem.GuestItem, Unit> onEditClickListener);

  TicketGuestModelBuilder setOnThirdFieldChanged(
      Function1<? super TicketItem.GuestItem, Unit> onItemClickListener);
}
