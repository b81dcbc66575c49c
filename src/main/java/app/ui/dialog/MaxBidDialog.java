/*
 * A dialog with no title bar that wraps a BidView inflated from the max-bid layout. Callers set
 * the maximum bid, minimum bid, step and currency, and the button sends the current value to the
 * listener. It matches BidDialog except that it also sets a maximum bid and takes its currency
 * rate as a double. initViews runs from the constructor, so bidView exists before any setter is
 * called.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.ui.BidView;

import app.ui.dialog.click.ClickBinder;
import app.util.AppUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class MaxBidDialog extends Dialog {
	
	public BidView     bidView;
	public MaxBidListener listener;
	
	public MaxBidDialog(Context context) {
		super(context);
		initViews();
	}
	
	public static MaxBidDialog create(Context context) {
		return new MaxBidDialog(context);
	}
	
	public final void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View v = View.inflate(getContext(), R.layout.max_bid_dialog_layout, null);
		setContentView(v);
		bidView = (BidView) v.findViewById(R.id.bv_max_bid);
		
		Button bidBtn = (Button) v.findViewById(R.id.btn_dialog_max_bid);
		// The click goes to onMaxBidClicked, which does nothing if no listener is set.
		ClickBinder.bind(bidBtn, v2 -> onMaxBidClicked(v2));
	}
	
	/**
	 * Only this dialog passes an upper bound to the BidView.
	 */
	public void setMaxBid(int maxBid) {
		bidView.setMaxBid(maxBid);
	}
	
	public void setCurrencyValue(double rate, NumberFormat defaultFormat) {
		// The rate is a double here, and the symbol comes from the format's currency rendered for
		// the default locale.
		bidView.setup(defaultFormat, rate, defaultFormat.getCurrency().getSymbol(Locale.getDefault()));
	}
	
	private void onMaxBidClicked(View v) {
		if (listener != null) {
			listener.onBid(bidView.getCurrentValue());
		}
	}
	
	public void setListener(MaxBidListener listener) {
		this.listener = listener;
	}
	
	public void setMinBid(int minBid) {
		bidView.setMinBid(minBid);
	}
	
	public void setBidStep(int bidStep) {
		bidView.setStep(bidStep);
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		// Every attribute change forces the window width to 300 dp, converted to pixels for the
		// screen density.
		params.width = (int) AppUtils.dpToPx(getContext(), 300);
		super.onWindowAttributesChanged(params);
	}
	
	public interface MaxBidListener {
		void onBid(double value);
	}
}
