/*
 * Holds one help entry and shows its description in a text view whose links can be tapped. bind
 * passes the item to the holder, which must have had bindView called first, because setHelp writes
 * straight into contentText.
 */
package app.help.models;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class HelpContentModel extends EpoxyModelWithHolder<HelpContentModel.HelpContentHolder> {

    public Help help;


    @Override
    public void bind(HelpContentModel.HelpContentHolder holder) {
        super.bind(holder);
        holder.setHelp(help);
    }

    @Override
    public void unbind(HelpContentModel.HelpContentHolder holder) {
        super.unbind(holder);
    }

    public static class HelpContentHolder extends EpoxyHolder {
        public TextView contentText;
        public Help help;

        @Override
        public void bindView(View itemView) {
            contentText = itemView.findViewById(R.id.tv_help_content);
            // Lets link spans in the description respond to taps instead of showing as plain text.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

        }

        public final void setHelp(Help help) {
            this.help = help;
            // help must not be null here, because getDescription is called on it without a check.
            contentText.setText(help.getDescription());
        }
    }
}
