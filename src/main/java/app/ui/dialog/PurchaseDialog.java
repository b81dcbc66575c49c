/*
 * A dialog with no title bar that wraps a PurchaseView from the buy-more layout. Callers set the
 * unit price with its format and the maximum count. The button passes the view's total price and
 * item count to the listener. initViews runs from the constructor, so purchaseView exists before
 * the setters are used.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.ui.PurchaseView;

import app.ui.dialog.click.ClickBinder;

import java.text.NumberFormat;

public class PurchaseDialog extends Dialog {
	public PurchaseView     purchaseView;
	public PurchaseListener listener;
	
	public PurchaseDialog(Context context) {
		super(context);
		initViews();
	}
	
	public static PurchaseDialog create(Context context) {
		return new PurchaseDialog(context);
	}
	
	public final void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View v = View.inflate(getContext(), R.layout.buy_more_dialog_layout, null);
		setContentView(v);
		purchaseView = (PurchaseView) v.findViewById(R.id.purchase_view);
		
		Button bidBtn = (Button) v.findViewById(R.id.btn_dialog_bid);
		// Despite the button's id, this click starts a purchase through onBuyClicked.
		ClickBinder.bind(bidBtn, v2 -> onBuyClicked(v2));
	}
	
	private void onBuyClicked(View v) {
		// With no listener set, the click does nothing.
		if (listener != null)
			listener.onPurchase(purchaseView.getTotalPrice(), purchaseView.getItemsCount());
	}
	
	public void setPriceFormat(int price, NumberFormat format) {
		purchaseView.setPriceWithFormat(price, format);
	}
	
	public void setMaxCount(int maxCount) {
		purchaseView.setMaxCount(maxCount);
	}
	
	public void setListener(PurchaseListener listener) {
		this.listener = listener;
	}
	
	public interface PurchaseListener {
		void onPurchase(double totalPrice, int count);
	}
}
