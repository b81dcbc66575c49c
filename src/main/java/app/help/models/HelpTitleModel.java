/*
 * Shows a help entry's name with an up or down arrow and forwards taps on the whole row to an
 * expand listener. bind copies the listener and the expanded flag onto the holder before setItem,
 * because setItem reads holder.expanded to choose the arrow. In the other order, the arrow would
 * be drawn from the previous binding's state. unbind clears the listener and the flag so that a
 * recycled row does not report taps for an old model.
 */
package app.help.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.fragments.help.adapter.EpoxyHelpController;

import app.ui.dialog.click.ClickBinder;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class HelpTitleModel extends EpoxyModelWithHolder<HelpTitleModel.HelpTitleHolder> {

    public Help help;
    public boolean expanded;
    public EpoxyHelpController.ExpandListener expandListener;


    @Override
    public void bind(HelpTitleHolder holder) {
        super.bind(holder);
        holder.expandListener = expandListener;
        holder.expanded = expanded;
        holder.setItem(help);
    }

    @Override
    public void unbind(HelpTitleHolder holder) {
        super.unbind(holder);
        holder.expandListener = null;
        holder.expanded = false;
    }


    public static class HelpTitleHolder extends EpoxyHolder implements View.OnClickListener {
        public TextView title;
        public Help item;
        public ImageView arrow;
        public boolean expanded;
        public EpoxyHelpController.ExpandListener expandListener;

        @Override
        public void bindView(View itemView) {
            title = itemView.findViewById(R.id.tv_help_title);
            arrow = itemView.findViewById(R.id.iv_help_arrow);
            // The whole row, not just the arrow, is the click target, with this holder as its
            // listener.
            ClickBinder.setClickListener(itemView, this);
        }

        @Override
        public void onClick(View v) {
            if (expandListener != null) {
                // Passes the item from the last setItem; whether the row opens or closes is left
                // to the listener.
                expandListener.onExpandToggled(item);
            }
        }

        public final void setItem(Help item) {
            // Uses the flag already copied from the model: true gives the up arrow, false the down
            // arrow.
            int arrowDrawable = this.expanded ? R.drawable.help_arrow_up : R.drawable.help_arrow_down;
            arrow.setImageResource(arrowDrawable);
            this.item = item;
            // item must not be null, because getName is called on it.
            title.setText(item.getName());
        }
    }
}
