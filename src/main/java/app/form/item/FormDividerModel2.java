package app.form.item;

import android.view.View;

/**
 * Model for a divider View. It has no data fields, so its state is the parent's state plus which
 * listeners are set.
 */
public class FormDividerModel2 extends FormDividerModel implements g.a.a.w<View>, FormDividerModelBuilder {
   public g.a.a.h0<FormDividerModel2, View> onBindListener;
   public g.a.a.j0<FormDividerModel2, View> onUnbindListener;
   public g.a.a.l0<FormDividerModel2, View> onVisibilityChangedListener;
   public g.a.a.k0<FormDividerModel2, View> onVisibilityStateChangedListener;

   @Override
   public void s(View object, int position) {
      // A null bind listener is skipped. R0 still runs after it with the during-bind message.
      g.a.a.h0<FormDividerModel2, View> listener = this.onBindListener;
      if (listener != null) {
         listener.a(this, object, position);
      }

      this.R0("The model was changed during the bind call.", position);
   }

   @Override
   public void f0(g.a.a.v_2 holder, View object, int position) {
      this.R0("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormDividerModel2 E0(long id) {
      super.E0(id);
      return this;
   }

   @Override
   public FormDividerModel2 id(Number... ids) {
      super.H0(ids);
      return this;
   }

   @Override
   public void Q0(View object) {
      super.Q0(object);
      g.a.a.j0<FormDividerModel2, View> listener = this.onUnbindListener;
      if (listener != null) {
         listener.a(this, object);
      }

   }

   /**
    * Two dividers are equal when their parents are equal and the same listeners are set. Listener
    * instances do not matter.
    */
   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormDividerModel2)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormDividerModel2 that = (FormDividerModel2)o;
         if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
         } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
         } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
         } else {
            return (this.onVisibilityStateChangedListener == null) == (that.onVisibilityStateChangedListener == null);
         }
      }
   }

   @Override
   public int hashCode() {
      // Four 0-or-1 terms. Example: with super.hashCode() at 0 and all four listeners set, the
      // result steps through 1, 32, 993 and 30784.
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      return result;
   }

   @Override
   public void r0(g.a.a.n_2 controller) {
      super.r0(controller);
      this.s0(controller);
   }

   @Override
   public String toString() {
      return "FormDividerModel_{}" + super.toString();
   }
}
