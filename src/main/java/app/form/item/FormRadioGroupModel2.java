/*
 * Describes one radio button of a form group, bound to a RadioButton in an Epoxy list.
 * setFormItem, setItem and the checked callback setter call onMutation before writing the group,
 * the option value and the callback to the parent model. addTo stores the hash that handlePreBind
 * and handlePostBind re-check around each bind. Unlike the check-box model, equals and hashCode
 * compare both the group and the value by equals, while the hooks and the callback count only by
 * presence.
 */
package app.form.item;

import android.widget.RadioButton;

import com.rendarel.android.data.models.local.FormRadioGroup;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;

public class FormRadioGroupModel2 extends FormRadioGroupModel implements com.airbnb.epoxy.GeneratedModel<RadioButton>, FormRadioGroupModelBuilder {
   /**
    * Optional bind hook, null unless assigned directly; no setter here covers the hook fields.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormRadioGroupModel2, RadioButton> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormRadioGroupModel2, RadioButton> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormRadioGroupModel2, RadioButton> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormRadioGroupModel2, RadioButton> onVisibilityStateChangedListener;

   @Override
   public FormRadioGroupModel2 setFormItem(FormRadioGroup formItem) {
      this.onMutation();
      super.formItem = formItem;
      return this;
   }

   @Override
   public void handlePostBind(RadioButton object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormRadioGroupModel2, RadioButton> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so changes made while binding throw here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, RadioButton object, int position) {
      // Compares the current hash with the one stored by addTo, catching changes made between
      // adding and binding.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormRadioGroupModel2 id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormRadioGroupModel2 id(CharSequence key, CharSequence... otherKeys) {
      // The keys combine into one model id; this is the id form the builder interface offers.
      super.id(key, otherKeys);
      return this;
   }

   @Override
   public FormRadioGroupModel2 setItem(FormValue item) {
      this.onMutation();
      super.item = item;
      return this;
   }

   @Override
   public FormRadioGroupModel2 setOnCheckedChangeListener(kotlin.jvm.functions.Function3<? super FormRadioGroup, ? super FormValue, ? super Boolean, Unit> onCheckedChangeListener) {
      this.onMutation();
      // The callback gets the group, the option value and a Boolean, and is stored through the
      // parent's setter.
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

         if (super.item != null) {
            if (!super.item.equals(that.item)) {
               return false;
            }
         } else if (that.item != null) {
            return false;
         }

         // Only whether a callback is set is compared, so a fresh lambda on each build is not a
         // change.
         if ((this.getOnCheckedListener() == null) != (that.getOnCheckedListener() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void unbind(RadioButton object) {
      // The parent's unbind runs before the hook is told.
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormRadioGroupModel2, RadioButton> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      // Hashing the group by value keeps hashCode in step with equals above, so equal models hash
      // alike.
      result = 31 * result + (super.formItem != null ? super.formItem.hashCode() : 0);
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      result = 31 * result + (this.getOnCheckedListener() != null ? 1 : 0);
      return result;
   }

   @Override
   public void addTo(com.airbnb.epoxy.EpoxyController controller) {
      super.addTo(controller);
      // Runs after super.addTo and stores the controller and the current hash for the bind-time
      // checks.
      this.addWithDebugValidation(controller);
   }

   @Override
   public String toString() {
      return "FormRadioGroupModel_{formItem=" + super.formItem + ", item=" + super.item + "}" + super.toString();
   }

    // The view is built in code (buildView), as in Epoxy's generated models for programmatic
    // views: there is no layout, and view type 0 lets Epoxy give this model class its own type.
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
