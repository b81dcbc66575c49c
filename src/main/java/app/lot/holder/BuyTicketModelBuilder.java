/*
 * Chainable setters for a buy ticket model: its TicketItem.Buy, a numeric id, and a callback that
 * receives a Lot and returns Unit.
 */
package app.lot.holder;

import com.rendarel.android.data.models.local.Lot;

import app.lot.item.TicketItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BuyTicketModelBuilder {
  BuyTicketModelBuilder setItem(TicketItem.Buy item);

  BuyTicketModelBuilder ids(Number... number);

  BuyTicketModelBuilder setOnLotChanged(
      Function1<? super Lot, Unit> onLotChangedListener);
}
