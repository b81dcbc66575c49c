/*
 * Describes one date field of a form for an Epoxy list, shown through a FormDateHolder over the
 * date picker layout rather than a view built in code. setFormItem and the date callback setter
 * call onMutation before writing to the parent model. addTo stores the hash that handlePreBind and
 * handlePostBind re-check around each bind. equals and hashCode compare the date by value and the
 * hooks and callback by presence only.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormDate;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FormDatePickerModel extends FormDateModel implements com.airbnb.epoxy.GeneratedModel<FormDateHolder>, FormDatePickerModelBuilder {
   /**
    * Optional bind hook, null unless assigned by direct write; the hook fields have no setters
    * here.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormDatePickerModel, FormDateHolder> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormDatePickerModel, FormDateHolder> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormDatePickerModel, FormDateHolder> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormDatePickerModel, FormDateHolder> onVisibilityStateChangedListener;

   @Override
   public void unbind(FormDateHolder object) {
      // The parent's unbind runs before the hook is told.
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormDatePickerModel, FormDateHolder> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public FormDateHolder createNewHolder(android.view.ViewParent parent) {
      // Each new view gets a fresh holder; the parent argument is not used.
      return new FormDateHolder();
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormDatePickerModel)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormDatePickerModel that = (FormDatePickerModel)o;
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

         // Only whether an accept callback is set is compared, matching the 0 or 1 it adds in
         // hashCode, so a new lambda on each build is not a change.
         if ((this.getOnAccept() == null) != (that.getOnAccept() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public FormDatePickerModel setOnDateChangedListener(final Function2<? super FormDate, ? super String, Unit> onAccept) {
      this.onMutation();
      // The callback gets the date item and a string. The model keeps it through the parent's
      // setter rather than a field written here.
      super.setOnAccept(onAccept);
      return this;
   }

   @Override
   public void handlePostBind(FormDateHolder object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormDatePickerModel, FormDateHolder> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so changes made while binding throw here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, FormDateHolder object, int position) {
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      // Only the date item is hashed by value; every other line adds 0 or 1 for presence.
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      result = 31 * result + (this.getOnAccept() != null ? 1 : 0);
      return result;
   }

   @Override
   public FormDatePickerModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormDatePickerModel id(Number... ids) {
      // The numbers combine into one model id; this is the only id form the builder interface
      // offers.
      super.id(ids);
      return this;
   }

   @Override
   public FormDatePickerModel setFormItem(FormDate item) {
      this.onMutation();
      super.item = item;
      return this;
   }

   @Override
   public int getDefaultLayout() {
      // Unlike the models that build their views in code, this one inflates a layout. Epoxy uses
      // the layout id as the view type by default, so no view type override is needed here.
      return R.layout.form_date_picker_layout;
   }

   @Override
   public void addTo(com.airbnb.epoxy.EpoxyController controller) {
      super.addTo(controller);
      // Stores the controller and the current hash after super.addTo, the base for the bind-time
      // checks.
      this.addWithDebugValidation(controller);
   }

   @Override
   public String toString() {
      return "FormDatePickerModel_{item=" + super.item + "}" + super.toString();
   }
}
