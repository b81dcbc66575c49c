/*
 * Describes a paragraph of text in a form, shown in a TextView in an Epoxy list. It has no
 * callback: setFormItem calls onMutation before writing the paragraph to the parent model, and
 * setText only feeds the model id. addTo stores the hash that handlePreBind and handlePostBind
 * re-check. equals and hashCode add the paragraph by value and the four hooks by presence to the
 * parent's result.
 */
package app.form.item;

import android.widget.TextView;

import com.rendarel.android.data.models.local.FormParagraph;

public class FormParagraphModel2 extends FormParagraphModel implements com.airbnb.epoxy.GeneratedModel<TextView>, FormParagraphModelBuilder {
   /**
    * Optional bind hook, null unless assigned directly; no setter here covers the hook fields.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormParagraphModel2, TextView> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormParagraphModel2, TextView> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormParagraphModel2, TextView> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormParagraphModel2, TextView> onVisibilityStateChangedListener;

   @Override
   public void handlePostBind(TextView object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormParagraphModel2, TextView> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so changes made while binding throw here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, TextView object, int position) {
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormParagraphModel2 id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormParagraphModel2 setText(CharSequence text) {
      // The text becomes the model id only. Nothing is stored for display here, and this method
      // does not call onMutation.
      super.id(text);
      return this;
   }

   @Override
   public FormParagraphModel2 setFormItem(FormParagraph item) {
      this.onMutation();
      // Writes the parent's field, which is what equals and hashCode compare.
      super.item = item;
      return this;
   }

   @Override
   public void unbind(TextView object) {
      // The parent's unbind runs before the hook is told.
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormParagraphModel2, TextView> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormParagraphModel2)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         FormParagraphModel2 that = (FormParagraphModel2)o;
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

         // No callback exists, so once the hooks and the paragraph match, the models are equal.
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      // The paragraph is hashed by value and the hooks by presence, matching equals so that equal
      // models hash alike.
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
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
      return "FormParagraphModel_{item=" + super.item + "}" + super.toString();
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
