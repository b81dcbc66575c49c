/*
 * Describes a form divider for an Epoxy list; it carries no form data of its own. Its methods only
 * add the four optional hooks to the parent's behaviour. handlePreBind and handlePostBind re-check
 * the hash that addTo stores, and equals and hashCode add nothing beyond the parent but whether
 * each hook is set.
 */
package app.form.item;

import android.view.View;

public class FormDividerModel2 extends FormDividerModel implements com.airbnb.epoxy.GeneratedModel<View>, FormDividerModelBuilder {
   /**
    * Optional bind hook, null unless assigned. The hook fields are written directly, not through
    * onMutation.
    */
   public com.airbnb.epoxy.OnModelBoundListener<FormDividerModel2, View> onBindListener;
   public com.airbnb.epoxy.OnModelUnboundListener<FormDividerModel2, View> onUnbindListener;
   public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FormDividerModel2, View> onVisibilityChangedListener;
   public com.airbnb.epoxy.OnModelVisibilityChangedListener<FormDividerModel2, View> onVisibilityStateChangedListener;

   @Override
   public void handlePostBind(View object, int position) {
      com.airbnb.epoxy.OnModelBoundListener<FormDividerModel2, View> listener = this.onBindListener;
      if (listener != null) {
         listener.onModelBound(this, object, position);
      }

      // Checked after the hook, so a hook or bind that alters hashed state throws here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, View object, int position) {
      // Compares the current hash with the one stored in addTo, catching changes made between
      // adding and binding.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormDividerModel2 id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public FormDividerModel2 id(Number... ids) {
      // The numbers combine into one model id; this is the form the builder interface offers.
      super.id(ids);
      return this;
   }

   @Override
   public void unbind(View object) {
      super.unbind(object);
      com.airbnb.epoxy.OnModelUnboundListener<FormDividerModel2, View> listener = this.onUnbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, object);
      }

   }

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
            // With no data fields, the last hook check is the final answer.
            return (this.onVisibilityStateChangedListener == null) == (that.onVisibilityStateChangedListener == null);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Only presence flags are mixed in. With a parent hash of 5 and only this hook set, the line
      // gives 5*31+1 = 156. With no hooks set, the result is the parent hash times 31^4 in int
      // arithmetic.
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      return result;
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
      return "FormDividerModel_{}" + super.toString();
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
