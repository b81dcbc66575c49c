/*
 * Describes a select-one field of a form, shown in a TextView in an Epoxy list. setFormItem stores
 * the select item, setItem stores the chosen value in the parent's formValue field, and the select
 * callback setter stores a callback that receives only the select item; all three call onMutation
 * first. addTo stores the hash that handlePreBind and handlePostBind re-check around each bind.
 * equals and hashCode compare the item and the value by equals, and the hooks and callback by
 * presence.
 */
package app.form.item;

import android.widget.TextView;

import com.rendarel.android.data.models.local.FormSelect;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FormSelectOneModel2 extends FormSelectOneModel implements com.airbnb.epoxy.GeneratedModel<TextView>, FormSelectOneModelBuilder {
   /**
    * Optional bind hook, null unless assigned directly; no setter here covers the hook fields.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormSelectOneModel2, TextView> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormSelectOneModel2, TextView> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormSelectOneModel2, TextView> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormSelectOneModel2, TextView> onVisibilityStateChangedListener;

   @Override
   public void unbind(TextView object) {
      // The parent's unbind runs before the hook is told.
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormSelectOneModel2, TextView> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public FormSelectOneModel2 setFormItem(FormSelect formItem) {
      this.onMutation();
      super.formItem = formItem;
      return this;
   }

   @Override
   public FormSelectOneModel2 setItem(FormValue item) {
      this.onMutation();
      // The value lands in formValue, not in a field named item; equals, hashCode and toString all
      // read formValue.
      super.formValue = item;
      return this;
   }

   @Override
   public void handlePostBind(TextView object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormSelectOneModel2, TextView> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so changes made while binding throw here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, TextView object, int position) {
      // Compares the current hash with the one stored by addTo, catching changes made between
      // adding and binding.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormSelectOneModel2 id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormSelectOneModel2 id(Number... ids) {
      // The numbers combine into one model id; this is the id form the builder interface offers.
      super.id(ids);
      return this;
   }

   @Override
   public FormSelectOneModel2 setOnSelectChangeListener(Function1<? super FormSelect, Unit> onClickCallback) {
      this.onMutation();
      // The callback receives only the select item, not the chosen value, and is kept through the
      // parent's setter.
      super.setOnClickCallback(onClickCallback);
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormSelectOneModel2)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormSelectOneModel2 that = (FormSelectOneModel2)o;
         if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
         } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
         } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
         } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            // The select item is compared by equals; two nulls match, a single null does not.
            return false;
         } else if (super.formItem != null) {
            if (!super.formItem.equals(that.formItem)) {
               return false;
            }
         } else if (that.formItem != null) {
            return false;
         }

         if (super.formValue != null) {
            if (!super.formValue.equals(that.formValue)) {
               return false;
            }
         } else if (that.formValue != null) {
            return false;
         }

         // Only whether a callback is set is compared, so a fresh lambda on each build is not a
         // change.
         if ((this.getOnClickCallback() == null) != (that.getOnClickCallback() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      result = 31 * result + (super.formItem != null ? super.formItem.hashCode() : 0);
      // Both the select item and the chosen value are hashed by value, in step with equals.
      result = 31 * result + (super.formValue != null ? super.formValue.hashCode() : 0);
      result = 31 * result + (this.getOnClickCallback() != null ? 1 : 0);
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
      return "FormSelectOneModel_{formItem=" + super.formItem + ", formValue=" + super.formValue + "}" + super.toString();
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
