/*
 * Shows a tutorial button in the help list and, when tapped, calls the model's click listener.
 * bind hands the auction and the listener to the holder. unbind clears only the listener, so taps
 * on a recycled row do nothing until the next bind. The click listener objects are created once
 * per holder and read helpListener at tap time, so each tap uses the listener from the latest
 * setData.
 */
package app.help.models;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.rendarel.android.data.models.local.Auction;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.objects.NetworkUser;
import com.rendarel.android.screens.fragments.help.adapter.EpoxyHelpController;

import app.util.SessionPrefs;
import app.ui.dialog.click.ClickBinder;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class TutorialButtonModel extends EpoxyModelWithHolder<TutorialButtonModel.TutorialButtonHolder> {

    /**
     * Copied to the holder on bind; it may be null.
     */
    public Auction auction;
    public EpoxyHelpController.ClickListener helpListener;


    @Override
    public void bind(TutorialButtonHolder holder) {
        super.bind(holder);
        holder.setData(auction, helpListener);
    }

    @Override
    public void unbind(TutorialButtonHolder holder) {
        super.unbind(holder);
        // auction stays on the holder; only the callback is dropped.
        holder.helpListener = null;
    }

    public static class TutorialButtonHolder extends EpoxyHolder {
        public com.google.android.material.button.MaterialButton button;
        public Auction auction;
        public EpoxyHelpController.ClickListener helpListener;

        @Override
        public void bindView(View itemView) {
            button = itemView.findViewById(R.id.btn_help_tutorial);
            // The layout may lack this button, in which case no click listener is attached and
            // taps have no effect.
            if (button != null) {
                ClickBinder.setClickListener(button, tutorialClickListener);
            }
        }

        /**
         * Only stores the values; nothing on screen changes here.
         */
        public final void setData(Auction auction, EpoxyHelpController.ClickListener helpListener) {
            this.auction = auction;
            this.helpListener = helpListener;
        }

        // Passes the auction and current user details to the listener.
        public final View.OnClickListener contactClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUser user = SessionPrefs.getUser();
                Map<String, Object> data = new HashMap<>();
                if(TutorialButtonHolder.this.auction != null) {
                    data.put("auction.guid", TutorialButtonHolder.this.auction.getAuctionGuid());
                    data.put("auction.id", TutorialButtonHolder.this.auction.getId());
                    data.put("auction.name", TutorialButtonHolder.this.auction.getName());
                }
                data.put("user.guid", user.getUsersGuid());
                data.put("user.countryCode", user.getCountryCode());
                data.put("user.cellPhone", user.getUserCellPhone());
                if (helpListener != null) {
                    helpListener.onDataChanged(data);
                }
            }
        };

        public final View.OnClickListener tutorialClickListener  = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null after unbind or when the model had no listener, and in that case the tap is
                // ignored.
                if (helpListener != null) {
                    helpListener.onClick();
                }
            }
        };
    }
}
