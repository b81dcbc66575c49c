/*
 * Binds a list of consumer payment accounts to RecyclerView rows, each showing a card-issuer icon,
 * the account type, the last four digits, a default marker and an optional arrow. Callers change
 * the list only through addAccounts, clearAccounts and removeAccount, and each of these sends the
 * matching RecyclerView notification. Taps and long presses go to the AccountListener along with
 * that row's account. The Context saved in onCreateViewHolder is reused during binding to load the
 * issuer icons.
 */
package com.bralavan.consumersdk.views.payment.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.domain.CCConsumerAccount;

import java.util.ArrayList;
import java.util.List;

public final class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    /**
     * Set on each onCreateViewHolder call. RecyclerView creates a holder before it binds it, so
     * this is filled before onBindViewHolder reads it.
     */
    private Context context;
    private boolean arrowsVisible;
    private final AccountListener listener;
    private List<CCConsumerAccount> accounts;

    public AccountAdapter(AccountListener listener, boolean arrowsVisible) {
        this.accounts = new ArrayList<>();
        this.listener = listener;
        this.arrowsVisible = arrowsVisible;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false);
        context = parent.getContext();
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        final CCConsumerAccount account = accounts.get(position);

        // Listeners are set on every bind, not once per holder, so a recycled row reports the
        // account it now shows rather than the one it was first bound to.
        holder.setListeners(account, this.listener);

        // An account type with no case below leaves this null, which clears the image view.
        Drawable cardTypeImage = null;
        /*
          setup card type icon (amex, discover, mastercard, etc.)
         */
        switch (account.getAccountType()) {
            case ISSUER_NONE:
            case ISSUER_OTHER:
                cardTypeImage = new ColorDrawable(Color.TRANSPARENT);
                break;
            case ISSUER_VISA:
                cardTypeImage = ContextCompat.getDrawable(this.context, R.drawable.ic_card_color_visa);
                break;
            case ISSUER_MASTERCARD:
                cardTypeImage = ContextCompat.getDrawable(this.context, R.drawable.ic_card_color_mastercard);
                break;
            case ISSUER_AMEX:
                cardTypeImage = ContextCompat.getDrawable(context, R.drawable.ic_card_color_amex);
                break;
            case ISSUER_JCB:
                cardTypeImage = ContextCompat.getDrawable(context, R.drawable.ic_card_color_jcb);
                break;
            case ISSUER_DISCOVER:
                cardTypeImage = ContextCompat.getDrawable(context, R.drawable.ic_card_color_discover);
                break;
            case ISSUER_DINERS:
                cardTypeImage = ContextCompat.getDrawable(context, R.drawable.ic_card_color_diners_club);
                break;
            case ISSUER_MAESTRO:
                cardTypeImage = ContextCompat.getDrawable(context, R.drawable.ic_card_color_maestro);
                break;
        }

        holder.cardTypeImage.setImageDrawable(cardTypeImage);

        /*
          setup account text and default account display
         */

        holder.typeText.setText(account.getAccountType().toString());

        holder.lastFourText.setText(account.getLast4());

        // Visibility is set in both branches because rows are recycled. Setting it in only one
        // branch would leave the state from the previous account in place, and the arrow below
        // follows the same rule.
        if (account.isDefaultAccount()) {
            holder.defaultText.setVisibility(View.VISIBLE);
        } else {
            holder.defaultText.setVisibility(View.GONE);
        }

        if (arrowsVisible) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    public void addAccounts(ArrayList<CCConsumerAccount> accounts) {
        // Example: with 3 rows and 2 new accounts, start is 3, so rows 3 and 4 are announced as
        // inserted. The parameter shadows the field, so accounts.size() on the notify line is the
        // number of accounts added, not the new total.
        int start = this.accounts.size();
        this.accounts.addAll(accounts);
        notifyItemRangeInserted(start, accounts.size());
    }

    public void setArrowsVisible(boolean visible) {
        this.arrowsVisible = visible;
        // Marks every row as changed so each one is rebound and picks up the new arrow visibility.
        notifyItemRangeChanged(0, this.accounts.size());
    }

    public boolean isArrowsVisible() {
        return arrowsVisible;
    }

    public void clearAccounts() {
        // The size must be read before clear. After clear it would be 0, and no rows would be
        // announced as removed.
        int oldSize = this.accounts.size();
        this.accounts.clear();
        notifyItemRangeRemoved(0, oldSize);
    }

    public void removeAccount(CCConsumerAccount account) {
        // Matches by equals. The index is taken before removal so the notification points at the
        // row that held the account.
        int index = accounts.indexOf(account);
        accounts.remove(account);
        notifyItemRemoved(index);
        // Rebinds the rows from that index onward, since they have each moved up by one position.
        notifyItemRangeChanged(index, accounts.size());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public interface AccountListener {
        void onAccountClick(CCConsumerAccount account);

        void onAccountLongClick(CCConsumerAccount account);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        private ImageView cardTypeImage;
        private ImageView arrowImage;
        private TextView typeText;
        private TextView lastFourText;
        private TextView defaultText;

        /**
         * Looks up the row's child views once per inflated row, so binding does not repeat
         * findViewById.
         */
        private AccountViewHolder(View itemView) {
            super(itemView);
            cardTypeImage = itemView.findViewById(R.id.image_view_card_type);
            arrowImage = itemView.findViewById(R.id.image_view_arrow);
            typeText = itemView.findViewById(R.id.text_view_account_type);
            lastFourText = itemView.findViewById(R.id.text_view_account_last_four);
            defaultText = itemView.findViewById(R.id.text_view_account_default);
        }

        private void setListeners(final CCConsumerAccount account, final AccountListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAccountClick(account);
                }
            });

            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onAccountLongClick(account);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }
    }
}
