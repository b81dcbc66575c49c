/*
 * A dialog with no title bar that wraps a BidView. Callers set the step, the minimum bid and the
 * currency, and the button sends the BidView's current value to the listener. initViews runs from
 * the constructor, so bidView exists before any setter is called.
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

public class BidDialog extends Dialog {
	
	public BidView     bidView;
	public BidListener listener;
	
	public BidDialog(Context context) {
		super(context);
		initViews();
	}
	
	public static BidDialog create(Context context) {
		return new BidDialog(context);
	}
	
	public final void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View v = View.inflate(getContext(), R.layout.bid_dialog_layout, null);
		setContentView(v);
		bidView = (BidView) v.findViewById(R.id.bv_max_bid);
		
		Button bidBtn = (Button) v.findViewById(R.id.btn_dialog_max_bid);
		// The click goes to onMaxBidClicked, which does nothing if no listener is set.
		ClickBinder.bind(bidBtn, v2 -> onMaxBidClicked(v2));
	}
	
	public void setCurrencyValue(int rate, NumberFormat defaultFormat) {
		// The symbol comes from the format's currency and is rendered for the device's default
		// locale.
		bidView.setup(defaultFormat, rate, defaultFormat.getCurrency().getSymbol(Locale.getDefault()));
	}
	
	private void onMaxBidClicked(View v) {
		if (listener != null) {
			listener.onBid(bidView.getCurrentValue());
		}
	}
	
	public void setBidStep(int bidStep) {
		bidView.setStep(bidStep);
	}
	
	public void setListener(BidListener listener) {
		this.listener = listener;
	}
	
	public void setMinBid(int minBid) {
		bidView.setMinBid(minBid);
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		// Every attribute change forces the window width to 300 dp, converted to pixels for the
		// screen density.
		params.width = (int) AppUtils.dpToPx(getContext(), 300);
		super.onWindowAttributesChanged(params);
	}
	
	public interface BidListener {
		void onBid(double value);
	}
}
