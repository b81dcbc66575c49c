/*
 * Describes a numeric input field of a form, shown in an EditText in an Epoxy list. setFormItem
 * and the value callback setter call onMutation before writing to the parent model. addTo stores
 * the hash that handlePreBind and handlePostBind re-check around each bind. equals and hashCode
 * compare the number item by value and the hooks and callback only by presence, so they decide
 * whether Epoxy sees a change.
 */
package app.form.item;

import android.widget.EditText;

import com.rendarel.android.data.models.local.FormNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FormNumberModel extends FormNumberFieldModel implements com.airbnb.epoxy.GeneratedModel<EditText>, NumberLongModelBuilder {
   /**
    * Optional bind hook, null unless assigned directly; no setter here covers the hook fields.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormNumberModel, EditText> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormNumberModel, EditText> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormNumberModel, EditText> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormNumberModel, EditText> onVisibilityStateChangedListener;

   @Override
   public void unbind(EditText object) {
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormNumberModel, EditText> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public FormNumberModel setOnValueChangedListener(Function2<? super FormNumber, ? super Long, Unit> onValueChanged) {
      // Lets a model already in a controller reject the change before the write. The callback gets
      // the number item and a Long.
      this.onMutation();
      super.setOnValueChanged(onValueChanged);
      return this;
   }

   @Override
   public void handlePostBind(EditText object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormNumberModel, EditText> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so changes made while binding throw here instead of going unseen.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, EditText object, int position) {
      // Compares the current hash with the one stored by addTo, catching changes made between
      // adding and binding.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormNumberModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormNumberModel setIds(Number... ids) {
      // The numbers combine into one model id; the builder interface exposes this under the name
      // setIds.
      super.id(ids);
      return this;
   }

   @Override
   public FormNumberModel setFormItem(FormNumber item) {
      this.onMutation();
      super.item = item;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormNumberModel)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormNumberModel that = (FormNumberModel)o;
         if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
         } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
         } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
         } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
         } else if (super.item != null) {
            if (!super.item.equals(that.item)) {
               return false;
            }
         } else if (that.item != null) {
            return false;
         }

         // Only whether a value callback is set is compared, so a fresh lambda on each build is
         // not a change; this matches the 0 or 1 it adds in hashCode.
         if ((this.getOnValueChanged() == null) != (that.getOnValueChanged() == null)) {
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
      // The number item is the only field hashed by value; the other lines add 0 or 1 before the
      // next multiply by 31.
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      result = 31 * result + (this.getOnValueChanged() != null ? 1 : 0);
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
      return "FormNumberModel_{item=" + super.item + "}" + super.toString();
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
