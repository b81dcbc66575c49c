/*
 * Declares the chainable setters a search lot model offers: the Lot, the swipe flag, the item and
 * delete callbacks that receive the Lot, and numeric id parts through setSpans.
 */
package search.view.item;

import com.rendarel.android.data.models.local.Lot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder for SearchLotModel.
 */
public interface SearchLotModelBuilder {
    SearchLotModelBuilder lot(Lot lot);
    SearchLotModelBuilder swipeEnabled(boolean swipeEnabled);
    SearchLotModelBuilder onItemClick(Function1<? super Lot, Unit> listener);
    SearchLotModelBuilder onDeleteClick(Function1<? super Lot, Unit> onDeleteClick);
    SearchLotModelBuilder setSpans(java.lang.Number... spans);
}
