package app.form.item;

import android.widget.RadioButton;

import com.rendarel.android.data.models.local.FormRadioGroup;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;

/**
 * Model for one radio button in a group. Unlike the check box model, formItem is compared by value
 * here, and item is compared by value as well.
 */
public class FormRadioGroupModel2 extends FormRadioGroupModel implements g.a.a.w<RadioButton>, FormRadioGroupModelBuilder {
   public g.a.a.h0<FormRadioGroupModel2, RadioButton> onBindListener;
   public g.a.a.j0<FormRadioGroupModel2, RadioButton> onUnbindListener;
   public g.a.a.l0<FormRadioGroupModel2, RadioButton> onVisibilityChangedListener;
   public g.a.a.k0<FormRadioGroupModel2, RadioButton> onVisibilityStateChangedListener;

   @Override
   public FormRadioGroupModel2 setFormItem(FormRadioGroup formItem) {
      this.L0();
      super.formItem = formItem;
      return this;
   }

   @Override
   public void s(RadioButton object, int position) {
      // A null bind listener is skipped. R0 runs after it with the during-bind message.
      g.a.a.h0<FormRadioGroupModel2, RadioButton> listener = this.onBindListener;
      if (listener != null) {
         listener.a(this, object, position);
      }

      this.R0("The model was changed during the bind call.", position);
   }

   @Override
   public void f0(g.a.a.v_2 holder, RadioButton object, int position) {
      this.R0("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormRadioGroupModel2 E0(long id) {
      super.E0(id);
      return this;
   }

   @Override
   public FormRadioGroupModel2 id(CharSequence key, CharSequence... otherKeys) {
      // The first key is required and any others follow; both go to G0 unchanged.
      super.G0(key, otherKeys);
      return this;
   }

   @Override
   public FormRadioGroupModel2 setItem(FormValue item) {
      this.L0();
      // setItem stores into item, the second field compared by value in equals.
      super.item = item;
      return this;
   }

   @Override
   public FormRadioGroupModel2 setOnCheckedChangeListener(m.e0.c.n_2<? super FormRadioGroup, ? super FormValue, ? super Boolean, Unit> onCheckedChangeListener) {
      this.L0();
      // The listener is stored through the parent's setter. equals and hashCode only check whether
      // it is set.
      super.setOnCheckedListener(onCheckedChangeListener);
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormRadioGroupModel2)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormRadioGroupModel2 that = (FormRadioGroupModel2)o;
         if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
         } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
         } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
         } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
         } else if (super.formItem != null) {
            if (!super.formItem.equals(that.formItem)) {
               return false;
            }
         } else if (that.formItem != null) {
            return false;
         }

         // item follows the same null rule as formItem.
         if (super.item != null) {
            if (!super.item.equals(that.item)) {
               return false;
            }
         } else if (that.item != null) {
            return false;
         }

         if ((this.getOnCheckedListener() == null) != (that.getOnCheckedListener() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void Q0(RadioButton object) {
      super.Q0(object);
      g.a.a.j0<FormRadioGroupModel2, RadioButton> listener = this.onUnbindListener;
      if (listener != null) {
         listener.a(this, object);
      }

   }

   @Override
   public int hashCode() {
      // Both formItem and item contribute their own hashes, to match equals. Any other change here
      // must stay in step with equals.
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      result = 31 * result + (super.formItem != null ? super.formItem.hashCode() : 0);
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      result = 31 * result + (this.getOnCheckedListener() != null ? 1 : 0);
      return result;
   }

   @Override
   public void r0(g.a.a.n_2 controller) {
      super.r0(controller);
      this.s0(controller);
   }

   @Override
   public String toString() {
      return "FormRadioGroupModel_{formItem=" + super.formItem + ", item=" + super.item + "}" + super.toString();
   }
}
