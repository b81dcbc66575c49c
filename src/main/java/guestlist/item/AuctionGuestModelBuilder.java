package guestlist.item;

import com.rendarel.android.data.models.local.AuctionGuest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for {@link AuctionGuestModel}
 */
public interface AuctionGuestModelBuilder {
      /**
     * Set the guest to display
     */
    AuctionGuestModelBuilder setGuest(AuctionGuest contact);


    /**
     * Sets the id of the model from a character sequence.
     */
    AuctionGuestModelBuilder setNameFilter(CharSequence charSequence);

    /**
     * Sets the click callback invoked with the guest.
     */
    AuctionGuestModelBuilder setOnBindListener(Function1<? super AuctionGuest, Unit> clicked);

}
