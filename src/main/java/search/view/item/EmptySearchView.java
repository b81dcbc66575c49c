/*
 * Epoxy model that builds its row in code rather than from a layout: a TextView that fills the
 * list area and shows the empty_search string centered, in juniper, at 16sp, with 16dp padding on
 * each side.
 */
package search.view.item;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModelWithView;
import com.rendarel.android.geneticssale.R;

import app.util.AppUtils;

public abstract class EmptySearchView extends EpoxyModelWithView<TextView> {
    @Override
    public TextView buildView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        // RecyclerView.LayoutParams with MATCH_PARENT on both axes makes the message take the
        // whole list area.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        // AppUtils.dpToPx converts the dp value, and the cast drops any fraction of a pixel.
        int padding = (int) AppUtils.dpToPx(parent.getContext(), 16);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.juniper));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setText(R.string.empty_search);
        return text;
    }
}
