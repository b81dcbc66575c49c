package app.auctions.list.item;

import com.rendarel.android.data.models.local.Auction;
import com.rendarel.android.geneticssale.R;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AuctionItemModel
        extends AuctionItem2
        implements w<AuctionItem2.AuctionItemHolder>, AuctionItemModelBuilder {
    public h0<AuctionItemModel, AuctionItem2.AuctionItemHolder> bindListener;
    public j0<AuctionItemModel, AuctionItem2.AuctionItemHolder> unbindListener;
    public l0<AuctionItemModel, AuctionItem2.AuctionItemHolder> visibilityListener;
    public k0<AuctionItemModel, AuctionItem2.AuctionItemHolder> swipeListener;


    @Override
    public void r0(n_2 itemView) {
        super.r0(itemView);
        s0(itemView);
    }

    @Override
    public void f0(v_2 holder, AuctionItem2.AuctionItemHolder object, int position) {
        R0("The model was changed between being added to the controller and being bound.",
                position);
    }

    /**
     * The bind listener runs before the check, with the same position.
     */
    @Override
    public void s(AuctionItem2.AuctionItemHolder object, int position) {
        if (bindListener != null) {
            bindListener.a(this, object, position);
        }
        R0("The model was changed during the bind call.", position);
    }


    /**
     * Superclass unbind runs first, then the unbind listener.
     */
    @Override
    public void Q0(AuctionItem2.AuctionItemHolder object) {
        super.Q0(object);
        if (unbindListener != null) {
            unbindListener.a(this, object);
        }
    }

    @Override
    public AuctionItemModel setAuction(Auction auction) {
        L0();
        this.auction = auction;
        return this;
    }


    @Override
    public AuctionItemModel setIds(Number... ids) {
        super.H0(ids);
        return this;
    }


    /**
     * Callbacks count only by whether they are set, so swapping one non-null callback for another
     * leaves two models equal; the auction is compared with its own equals.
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
        return (getImageLoader() == null) == (that.getImageLoader() == null);
    }

    /**
     * Must stay in step with equals. Each callback and the swipe flag add 1 or 0, and the auction
     * adds its own hash or 0 when null.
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
     * Callbacks are left out; only the auction, swipe flag and loader are printed.
     */
    @Override
    public String toString() {
        return "AuctionItemModel_{" +
                "auction=" + auction +
                ", swipeEnabled=" + isSwipeable() +
                ", swipeBindHelper=" + getImageLoader() +
                "}" + super.toString();
    }

    @Override
    public int x0() {
        return R.layout.auctions_item_layout;
    }

    @Override
    public AuctionItemModel E0(long id) {
        super.E0(id);
        return this;
    }

    /**
     * Stored as the onEdit callback, so equals and hashCode see it through getOnEdit().
     */
    @Override
    public AuctionItemModel setOnBindListener(Function1<? super Auction, Unit> clicked) {
        L0();
        super.setOnEdit(clicked);
        return this;
    }

    /**
     * Stored as the onDetails callback, which equals checks through getOnDetails().
     */
    @Override
    public AuctionItemModel setOnVisibilityListener(Function1<? super Auction, Unit> clicked) {
        L0();
        super.setOnDetails(clicked);
        return this;
    }

    @Override
    public AuctionItemModel setSwipeEnabled(boolean value) {
        L0();
        super.setSwipeable(value);
        return this;
    }

    /**
     * Stored as the image loader; toString prints it under swipeBindHelper.
     */
    @Override
    public AuctionItemModel setSwipeBindHelper(g.e.a.b loader) {
        L0();
        super.setImageLoader(loader);
        return this;
    }
}
