/*
 * Describes one check-box row of a form for an Epoxy list. The form group, the value and the
 * checked callback are written to fields of the parent model, and setFormItem, setFormValue and
 * the callback setter call onMutation first, so a model already handed to a controller can reject
 * the change. addTo records the model's hash, and handlePreBind and handlePostBind re-check it
 * around each bind. equals and hashCode also drive Epoxy's diffing and decide what counts as a
 * change.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormCheckBoxGroup;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;

public class FormCheckBoxModel extends FormCheckBoxGroupModel implements com.airbnb.epoxy.GeneratedModel<androidx.appcompat.widget.AppCompatCheckBox>, CheckBoxGroupModelBuilder {
   /**
    * Optional bind hook, null unless assigned. The four hook fields are public and have no setter
    * here, so they are set by direct assignment, which does not go through onMutation.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> onVisibilityStateChangedListener;

   @Override
   public FormCheckBoxModel setOnSelectionChangedListener(kotlin.jvm.functions.Function3<? super FormCheckBoxGroup, ? super FormValue, ? super Boolean, Unit> onCheckedListener) {
      // Runs before the write, so a rejected change leaves the model as it was.
      this.onMutation();
      super.setOnCheckedListener(onCheckedListener);
      return this;
   }

   @Override
   public FormCheckBoxModel setFormItem(FormCheckBoxGroup formItem) {
      this.onMutation();
      super.formItem = formItem;
      return this;
   }

   @Override
   public void handlePostBind(androidx.appcompat.widget.AppCompatCheckBox object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so a bind or hook that changes any field feeding hashCode throws
      // here rather than leaving the row out of step with its model.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, androidx.appcompat.widget.AppCompatCheckBox object, int position) {
      // Catches changes made after addTo but before binding, by comparing the current hash with
      // the one stored when the model was added.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormCheckBoxModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormCheckBoxModel setLabels(CharSequence key, CharSequence... otherKeys) {
      // The labels only make up the model id; no label is kept on the model.
      super.id(key, otherKeys);
      return this;
   }

   @Override
   public FormCheckBoxModel setFormValue(FormValue item) {
      this.onMutation();
      super.item = item;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormCheckBoxModel)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormCheckBoxModel that = (FormCheckBoxModel)o;
         if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
         } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
         } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
         } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
         // formItem is compared by presence only
         } else if ((super.formItem == null) != (that.formItem == null)) {
            return false;
         } else if (super.item != null) {
            if (!super.item.equals(that.item)) {
               return false;
            }
         } else if (that.item != null) {
            return false;
         }

         // Callbacks are usually new lambdas on each build, so only whether one is set is
         // compared; replacing one callback with another is not a change.
         if ((this.getOnCheckedListener() == null) != (that.getOnCheckedListener() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void unbind(androidx.appcompat.widget.AppCompatCheckBox object) {
      // The parent's unbind runs before the hook, so the hook sees the view after that work.
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormCheckBoxModel, androidx.appcompat.widget.AppCompatCheckBox> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Each presence flag adds 0 or 1 before the next multiply. With a parent hash of 2 and only
      // this hook set, this line gives 2*31+1 = 63, and later lines multiply on from there.
      // Wrapping on int overflow is harmless for a hash.
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      result = 31 * result + (super.formItem != null ? 1 : 0);
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      result = 31 * result + (this.getOnCheckedListener() != null ? 1 : 0);
      return result;
   }

   @Override
   public void addTo(com.airbnb.epoxy.EpoxyController controller) {
      super.addTo(controller);
      // Runs after super.addTo and stores the controller and the current hash, the base that the
      // bind-time checks compare against.
      this.addWithDebugValidation(controller);
   }

   @Override
   public String toString() {
      return "FormCheckBoxModel_{formItem=" + super.formItem + ", item=" + super.item + "}" + super.toString();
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
