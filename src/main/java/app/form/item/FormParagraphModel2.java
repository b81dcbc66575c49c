package app.form.item;

import android.widget.TextView;

import com.rendarel.android.data.models.local.FormParagraph;

/**
 * Model for a paragraph shown in a TextView. It has no callback field, so equality and hashing end
 * with the item.
 */
public class FormParagraphModel2 extends FormParagraphModel implements g.a.a.w<TextView>, FormParagraphModelBuilder {
   public g.a.a.h0<FormParagraphModel2, TextView> onBindListener;
   public g.a.a.j0<FormParagraphModel2, TextView> onUnbindListener;
   public g.a.a.l0<FormParagraphModel2, TextView> onVisibilityChangedListener;
   public g.a.a.k0<FormParagraphModel2, TextView> onVisibilityStateChangedListener;

   @Override
   public void s(TextView object, int position) {
      // A null bind listener is skipped. R0 still runs after it with the during-bind message.
      g.a.a.h0<FormParagraphModel2, TextView> listener = this.onBindListener;
      if (listener != null) {
         listener.a(this, object, position);
      }

      this.R0("The model was changed during the bind call.", position);
   }

   @Override
   public void f0(g.a.a.v_2 holder, TextView object, int position) {
      this.R0("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public FormParagraphModel2 E0(long id) {
      super.E0(id);
      return this;
   }

   @Override
   public FormParagraphModel2 setText(CharSequence text) {
      // The text goes to the parent through F0; the setter then returns this so calls chain.
      super.F0(text);
      return this;
   }

   @Override
   public FormParagraphModel2 setFormItem(FormParagraph item) {
      this.L0();
      // The item is compared by value in equals. A null item equals only another null item.
      super.item = item;
      return this;
   }

   @Override
   public void Q0(TextView object) {
      super.Q0(object);
      g.a.a.j0<FormParagraphModel2, TextView> listener = this.onUnbindListener;
      if (listener != null) {
         listener.a(this, object);
      }

   }

   /**
    * Listener instances never affect equality, only whether each one is set.
    */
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

         // No callback field exists here, so an equal item completes the check.
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Four 0-or-1 listener terms and the item hash, the same fields equals reads.
      int result = super.hashCode();
      result = 31 * result + (this.onBindListener != null ? 1 : 0);
      result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
      result = 31 * result + (super.item != null ? super.item.hashCode() : 0);
      return result;
   }

   @Override
   public void r0(g.a.a.n_2 controller) {
      super.r0(controller);
      this.s0(controller);
   }

   @Override
   public String toString() {
      return "FormParagraphModel_{item=" + super.item + "}" + super.toString();
   }
}
