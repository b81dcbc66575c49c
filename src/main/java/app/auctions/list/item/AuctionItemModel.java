/*
 * Epoxy model for one auction row, built on AuctionItem2 with lifecycle listener fields, builder
 * setters and value equality. Each builder setter first records a change through onMutation and
 * then stores the value in the superclass, so setters belong before the model is added to an
 * EpoxyController. Epoxy then checks, before and after each bind, that the state covered by
 * hashCode has not changed since addTo registered it.
 */
package app.auctions.list.item;

import com.rendarel.android.data.models.local.Auction;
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

public class AuctionItemModel
        extends AuctionItem2
        implements GeneratedModel<AuctionItem2.AuctionItemHolder>, AuctionItemModelBuilder {
    /**
     * Optional lifecycle listeners; equals and hashCode look only at whether each is null, so
     * replacing one non-null listener with another leaves the model equal.
     */
    public OnModelBoundListener<AuctionItemModel, AuctionItem2.AuctionItemHolder> bindListener;
    public OnModelUnboundListener<AuctionItemModel, AuctionItem2.AuctionItemHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<AuctionItemModel, AuctionItem2.AuctionItemHolder> visibilityListener;
    public OnModelVisibilityChangedListener<AuctionItemModel, AuctionItem2.AuctionItemHolder> swipeListener;


    /**
     * The superclass adds the model first, then the debug validation registers it, which gives the
     * bind-time checks a baseline to compare against.
     */
    @Override
    public void addTo(EpoxyController itemView) {
        super.addTo(itemView);
        addWithDebugValidation(itemView);
    }

    /**
     * Runs before binding and fails if any state covered by hashCode changed after addTo, catching
     * setters called on a model already handed to the controller.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, AuctionItem2.AuctionItemHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public void handlePostBind(AuctionItem2.AuctionItemHolder object, int position) {
        // The bind listener runs before the second check, so a listener that changes the model
        // during bind is also caught.
        if (bindListener != null) {
            bindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }


    /**
     * The superclass unbind runs first, and only then is the optional unbind listener notified
     * with the same holder.
     */
    @Override
    public void unbind(AuctionItem2.AuctionItemHolder object) {
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    /**
     * onMutation comes before the assignment, so a change to an already added model is reported
     * before any state is touched.
     */
    @Override
    public AuctionItemModel setAuction(Auction auction) {
        onMutation();
        this.auction = auction;
        return this;
    }


    /**
     * All given numbers go to the superclass id, which folds them into a single model id.
     */
    @Override
    public AuctionItemModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }


    /**
     * Models are equal when the superclass agrees, the auctions are equal, and each listener or
     * callback is null in both or set in both; the lambdas themselves are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuctionItemModel)) return false;
        if (!super.equals(o)) return false;
        AuctionItemModel that = (AuctionItemModel) o;
        if ((bindListener == null) != (that.bindListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((swipeListener == null) != (that.swipeListener == null)) return false;
        if (auction != null ? !auction.equals(that.auction) : that.auction != null) return false;
        if ((getOnEdit() == null) != (that.getOnEdit() == null)) return false;
        if ((getOnDetails() == null) != (that.getOnDetails() == null)) return false;
        if (isSwipeable() != that.isSwipeable()) return false;
        // The helper kept through setImageLoader also counts only by whether it is present.
        return (getImageLoader() == null) == (that.getImageLoader() == null);
    }

    /**
     * Follows equals field by field with the 31 multiplier, so equal models hash alike; with a
     * super hash of 7 and only bindListener set, the first step gives 31*7+1 = 218.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (swipeListener != null ? 1 : 0);
        result = 31 * result + (auction != null ? auction.hashCode() : 0);
        result = 31 * result + (getOnEdit() != null ? 1 : 0);
        result = 31 * result + (getOnDetails() != null ? 1 : 0);
        result = 31 * result + (isSwipeable() ? 1 : 0);
        result = 31 * result + (getImageLoader() != null ? 1 : 0);
        return result;
    }

    /**
     * The swipeBindHelper label prints the value the superclass holds as its image loader, and the
     * superclass string follows the closing brace.
     */
    @Override
    public String toString() {
        return "AuctionItemModel_{" +
                "auction=" + auction +
                ", swipeEnabled=" + isSwipeable() +
                ", swipeBindHelper=" + getImageLoader() +
                "}" + super.toString();
    }

    /**
     * Layout Epoxy inflates for this model when no other layout is chosen.
     */
    @Override
    public int getDefaultLayout() {
        return R.layout.auctions_item_layout;
    }

    @Override
    public AuctionItemModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The callback is stored as the superclass edit callback, which equals and hashCode check only
     * for presence.
     */
    @Override
    public AuctionItemModel setOnBindListener(Function1<? super Auction, Unit> clicked) {
        onMutation();
        super.setOnEdit(clicked);
        return this;
    }

    /**
     * The callback is stored as the superclass details callback.
     */
    @Override
    public AuctionItemModel setOnVisibilityListener(Function1<? super Auction, Unit> clicked) {
        onMutation();
        super.setOnDetails(clicked);
        return this;
    }

    /**
     * Forwards to setSwipeable; the flag is part of equals and hashCode, so toggling it yields a
     * model Epoxy sees as changed.
     */
    @Override
    public AuctionItemModel setSwipeEnabled(boolean value) {
        onMutation();
        super.setSwipeable(value);
        return this;
    }

    /**
     * The swipe reveal ViewBinderHelper is kept through the superclass image loader setter.
     */
    @Override
    public AuctionItemModel setSwipeBindHelper(com.chauthai.swipereveallayout.ViewBinderHelper loader) {
        onMutation();
        super.setImageLoader(loader);
        return this;
    }
}
