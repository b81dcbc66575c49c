/*
 * Epoxy model for one guest row in the check-in list, layered on GuestItem. It stores the guest
 * and a click callback in the superclass and supplies a fresh ViewHolder and the row layout. It
 * calls onMutation before each change and checks around bind that the state covered by hashCode
 * has not changed since addTo.
 */
package guestlist.item;

import com.rendarel.android.data.models.local.AuctionGuest;
import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model for a guest row in the check-in guest list.
 */
public class AuctionGuestModel
        extends GuestItem
        implements GeneratedModel<GuestItem.ViewHolder>, AuctionGuestModelBuilder {
    /**
     * Lifecycle listeners that equals and hashCode compare only by whether they are set.
     */
    public OnModelBoundListener<AuctionGuestModel, GuestItem.ViewHolder> bindListener;
    public OnModelUnboundListener<AuctionGuestModel, GuestItem.ViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<AuctionGuestModel, GuestItem.ViewHolder> visibilityListener;
    public OnModelVisibilityChangedListener<AuctionGuestModel, GuestItem.ViewHolder> swipeListener;

    /**
     * No-argument constructor; all state arrives afterwards through the builder setters.
     */
    public AuctionGuestModel() {
    }

    /**
     * The model is registered for debug validation after the superclass adds it, giving the bind
     * checks their baseline.
     */
    @Override
    public void addTo(EpoxyController itemView) {
        super.addTo(itemView);
        addWithDebugValidation(itemView);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, GuestItem.ViewHolder object, int position) {
        // Fails if the guest or the presence of a callback changed between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public void handlePostBind(GuestItem.ViewHolder object, int position) {
        // The listener runs before the second check, so a listener that changes the model is
        // caught.
        if (bindListener != null) {
            bindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }


    @Override
    public void unbind(GuestItem.ViewHolder object) {
        // The superclass unbind finishes before the optional unbind listener is notified.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public AuctionGuestModel setGuest(AuctionGuest guest) {
        // The model is marked as mutated first, then the guest is written straight into the
        // superclass field guestItem.
        onMutation();
        this.guestItem = guest;
        return this;
    }


    /**
     * Equality rests on the guest value and on the presence of each listener and the click
     * callback; a new lambda alone leaves the model equal, so Epoxy does not rebind for it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuctionGuestModel)) return false;
        if (!super.equals(o)) return false;
        AuctionGuestModel that = (AuctionGuestModel) o;
        if ((bindListener == null) != (that.bindListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((swipeListener == null) != (that.swipeListener == null)) return false;
        if (guestItem != null ? !guestItem.equals(that.guestItem) : that.guestItem != null)
            return false;
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; each unset listener still multiplies by 31, so four
        // unset listeners turn a super hash of 1 into 923521 before the guest hash is added.
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (swipeListener != null ? 1 : 0);
        result = 31 * result + (guestItem != null ? guestItem.hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the guest is printed before the superclass string is appended.
        return "AuctionGuestModel_{" +
                "guestItem=" + guestItem +
                "}" + super.toString();
    }

    @Override
    public GuestItem.ViewHolder createNewHolder(android.view.ViewParent parent) {
        // Each holder starts empty; the parent is not used to create it.
        return new GuestItem.ViewHolder();
    }

    @Override
    public int getDefaultLayout() {
        // Row layout inflated for each guest.
        return R.layout.checkin_guest_list_item;
    }

    @Override
    public AuctionGuestModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AuctionGuestModel setNameFilter(CharSequence charSequence) {
        // The text itself becomes the model id, so two models given equal text get the same id.
        super.id(charSequence);
        return this;
    }

    @Override
    public AuctionGuestModel setOnBindListener(Function1<? super AuctionGuest, Unit> clicked) {
        // The callback is stored as the superclass click listener and counts only by presence in
        // equals and hashCode.
        onMutation();
        super.setClickListener(clicked);
        return this;
    }
}
