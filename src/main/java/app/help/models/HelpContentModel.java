package app.help.models;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;

import g.a.a.q_2;
import g.a.a.t_2;

public abstract class HelpContentModel extends t_2<HelpContentModel.HelpContentHolder> {

    public Help help;


    @Override
    public void t0(HelpContentModel.HelpContentHolder holder) {
        super.t0(holder);
        holder.setHelp(help);
    }

    @Override
    public void Q0(HelpContentModel.HelpContentHolder holder) {
        super.Q0(holder);
    }

    public static class HelpContentHolder extends q_2 {
        public TextView contentText;
        public Help help;

        @Override
        public void a(View itemView) {
            // contentText is used without a null check, so the layout must contain
            // tv_help_content.
            contentText = itemView.findViewById(R.id.tv_help_content);
            // Makes links inside the description respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

        }

        public final void setHelp(Help help) {
            this.help = help;
            // help must not be null. Its description is shown as given.
            contentText.setText(help.getDescription());
        }
    }
}
