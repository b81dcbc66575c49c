package app.lot.holder;

import com.rendarel.android.geneticssale.R;

import app.lot.item.BoughtItem;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Bought Ticket UI Model
 *
 */
public class BoughtTicketModel extends BoughtItemModel implements w<BoughtItemHolder>,
  BoughtTicketModelBuilder {

  /**
   * Listeners are optional and null means none. equals and hashCode look only at whether each one
   * is set.
   */
  public h0<BoughtTicketModel, BoughtItemHolder> boundListener;
  public j0<BoughtTicketModel, BoughtItemHolder> clickListener;
  public k0<BoughtTicketModel, BoughtItemHolder> visibilityChangedListener;
  public l0<BoughtTicketModel, BoughtItemHolder> visibilityStateListener;

  @Override
  public void Q0(BoughtItemHolder view) {
    // The click listener fires only after super.Q0 has handled the view.
    super.Q0(view);
    if (clickListener != null) {
      clickListener.a(this, view);
    }
  }

  @Override
  public BoughtItemHolder V0() {
    // A new holder is made on every call, so none is shared.
    return new BoughtItemHolder();
  }

  @Override
  public void s(BoughtItemHolder holder, int position) {
    // The bound listener runs before R0, so R0 sees the model as the listener left it.
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BoughtTicketModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    BoughtTicketModel that = (BoughtTicketModel) obj;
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
    // getListener counts only by presence, like the four listener fields.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public void f0(v_2 holder, BoughtItemHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BoughtTicketModel E0(long id) {
    super.E0(id);
    return this;
  }

  @Override
  public BoughtTicketModel ids(Number... numbers) {
    super.H0(numbers);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // The hash mirrors equals, with the listener counted as 1 or 0, so equal models hash alike.
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public BoughtTicketModel setItem(BoughtItem item) {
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
    return "BoughtTicketModel_{" +
      "item=" + item +
      "}" + super.toString();
  }

  @Override
  public int x0() {
    return R.layout.ticket_bought_item_layout;
  }
}
