package app.lot.holder;

import com.rendarel.android.data.models.local.Lot;
import com.rendarel.android.geneticssale.R;

import app.lot.item.BuyItem;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Buy Ticket UI Model
 *
 */
public class BuyTicketModel extends BuyItemModel implements w<BuyItemHolder>,
  BuyTicketModelBuilder {

  /**
   * Listeners are optional and null means none. equals and hashCode look only at whether each one
   * is set.
   */
  public h0<BuyTicketModel, BuyItemHolder> boundListener;
  public j0<BuyTicketModel, BuyItemHolder> clickListener;
  public k0<BuyTicketModel, BuyItemHolder> visibilityChangedListener;
  public l0<BuyTicketModel, BuyItemHolder> visibilityStateListener;

  @Override
  public void Q0(BuyItemHolder view) {
    // The click listener fires only after super.Q0 has handled the view.
    super.Q0(view);
    if (clickListener != null) {
      clickListener.a(this, view);
    }
  }

  @Override
  public BuyTicketModel setOnLotChanged(Function1<? super Lot, Unit> onLotChangedListener) {
    // The callback is stored through setListener, and equals and hashCode then see only whether it
    // is null.
    L0();
    super.setListener(onLotChangedListener);
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BuyTicketModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    BuyTicketModel that = (BuyTicketModel) obj;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // The lot callback counts only by presence, like the four listener fields.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public BuyItemHolder V0() {
    return new BuyItemHolder();
  }

  @Override
  public void s(BuyItemHolder holder, int position) {
    // The bound listener runs before R0, so R0 sees the model as the listener left it.
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(v_2 holder, BuyItemHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // The hash mirrors equals, with the callback counted as 1 or 0, so equal models hash alike.
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public BuyTicketModel E0(long id) {
    super.E0(id);
    return this;
  }

  @Override
  public BuyTicketModel ids(Number... numbers) {
    super.H0(numbers);
    return this;
  }

  @Override
  public BuyTicketModel setItem(BuyItem item) {
    // L0 runs before the assignment, so it still sees the old item.
    L0();
    this.item = item;
    return this;
  }

  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public String toString() {
    return "BuyTicketModel_{" +
      "item=" + item +
      "}" + super.toString();
  }

  @Override
  public int x0() {
    return R.layout.ticket_buy_item_layout;
  }
}
