/*
 * Epoxy model base and holder that show an AuctionItem in search results as a title, a cover image
 * and a two-line code block styled with spans. bind gives the model's click listener and item to
 * the holder, and unbind clears the listener, so a recycled view drops taps until it is bound
 * again. bindView caches the views, the pixel text sizes, the colors and the label once per
 * holder. Taps on the front view call onItemSelected and taps on the delete view call
 * onItemClicked, each with the item bound last.
 */
package search.view.item;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.rendarel.android.data.db_models.AuctionItem;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.search.adapter.EpoxySearchController;

import app.util.AppUtils;
import app.ui.dialog.click.ClickBinder;

public abstract class SearchItemBase extends EpoxyModelWithHolder<SearchItemBase.SearchItemHolder> {
    /**
     * Set through the subclass setters; it must be non-null when bound, since bindItem reads its
     * name, image URL and code.
     */
    public AuctionItem auctionItem;
    public EpoxySearchController.ItemClickListener onItemClickListener;

    @Override
    public void bind(SearchItemBase.SearchItemHolder holder) {
        super.bind(holder);
        holder.setClickListener(onItemClickListener);
        holder.bindItem(auctionItem);
    }

    @Override
    public void unbind(SearchItemBase.SearchItemHolder holder) {
        super.unbind(holder);
        // With the listener cleared, the click handlers find null and ignore taps until the next
        // bind sets one.
        holder.setClickListener(null);
    }

    public static class SearchItemHolder extends EpoxyHolder {
        public AuctionItem auctionItem;
        public EpoxySearchController.ItemClickListener clickListener;
        public TextView titleView;
        public ImageView coverView;
        public TextView codeView;
        public String itemsLabel;
        /**
         * Both text sizes hold pixels, since the AbsoluteSizeSpans in formatItemCode take pixel
         * values.
         */
        public int titleTextSize;
        public int codeTextSize;
        public int titleColor;
        public int codeColor;

        @Override
        public void bindView(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_search_item_title);
            coverView = (ImageView) view.findViewById(R.id.iv_search_item_cover);
            codeView = (TextView) view.findViewById(R.id.tvSearchItemCode);
            Resources resources = view.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // applyDimension applies the font scale; at a scaled density of 2.0, 18sp gives 36px
            // and 14sp gives 28px, with any fraction cut off by the cast.
            titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics);
            codeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
            titleColor = ContextCompat.getColor(view.getContext(), R.color.viking);
            codeColor = ContextCompat.getColor(view.getContext(), R.color.juniper);
            ClickBinder.bindClick(view.findViewById(R.id.tvDeletedScanned), v -> onDeleteClick(v));
            View frontView = view.findViewById(R.id.searchFrontView);
            // toUpperCase() with no argument uses the default locale.
            itemsLabel = resources.getString(R.string.items_number).toUpperCase();
            ClickBinder.bindClick(frontView, v -> onFrontClick(v));
        }

        private void onFrontClick(View v) {
            // Reads the field once, so the null check and the call use the same reference.
            EpoxySearchController.ItemClickListener clickListener = this.clickListener;
            if (clickListener != null) {
                clickListener.onItemSelected(auctionItem);
            }
        }

        private void onDeleteClick(View v) {
            EpoxySearchController.ItemClickListener clickListener = this.clickListener;
            if (clickListener != null) {
                clickListener.onItemClicked(auctionItem);
            }
        }

        /**
         * Keeps the item so that later clicks report the item that was bound last.
         */
        public void bindItem(AuctionItem auctionItem) {
            this.auctionItem = auctionItem;
            titleView.setText(auctionItem.getName());
            AppUtils.loadImage(coverView, auctionItem.getImageUrl(), 0, 0, false, true);
            codeView.setText(formatItemCode(auctionItem.getItemCode()));
        }

        /**
         * Builds "code\nLABEL", with the code in titleColor at titleTextSize and the label in
         * codeColor at codeTextSize. Example: code "A12" and label "ITEMS" give "A12\nITEMS"; the
         * code spans cover 0 to 3, indexOf finds the label at 4, so the label spans cover 4 to 9
         * and the newline at 3 gets neither. itemCode must be non-null, since its length is read.
         */
        public final SpannableString formatItemCode(String itemCode) {
            String str = itemCode + "\n" + itemsLabel;
            SpannableString string = new SpannableString(str);
            string.setSpan(new ForegroundColorSpan(titleColor), 0, itemCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(titleTextSize, false), 0, itemCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            int codeIndex = str.indexOf(itemsLabel);
            string.setSpan(new ForegroundColorSpan(codeColor), codeIndex, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(codeTextSize), codeIndex, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return string;
        }

        public void setClickListener(EpoxySearchController.ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
