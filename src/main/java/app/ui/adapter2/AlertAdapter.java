/*
 * Feeds alerts to a RecyclerView, showing either the full source collection or a filtered copy
 * that holds only alerts whose priority equals 1. The constructor builds the filtered copy and
 * shows it first. showAll and showPriorityOnly change which collection visibleAlerts points to,
 * and all counting and binding read through visibleAlerts. Each row's holder draws an icon chosen
 * by message type, a checkbox from priority, the body text and a relative time. Clicks on a row's
 * container go to the listener together with the alert that row last bound.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendarel.android.data.models.local.Alert;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.objects.AlertItemsCollection;

import app.ui.dialog.click.ClickBinder;
import app.util.AppUtils;

@Deprecated
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {

    /**
     * The same instance is reused: filtering clears and refills it, so while visibleAlerts points
     * here a refilter changes the shown list in place.
     */
    public AlertItemsCollection allAlerts = new AlertItemsCollection();
    public AlertItemsCollection sourceAlerts;
    public AlertItemsCollection visibleAlerts;
    public LayoutInflater inflater;
    public AlertClickListener listener;

    public AlertAdapter(AlertItemsCollection alerts, Context context, AlertClickListener
            listener) {
        this.sourceAlerts = alerts;
        // Runs before visibleAlerts is assigned, so the first display already holds only the
        // filtered alerts.
        filterPriorityAlerts();
        visibleAlerts = allAlerts;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Copies alerts with priority exactly 1 from sourceAlerts in their original order and drops
     * every other value; source priorities [1, 0, 1] leave two alerts.
     */
    public final void filterPriorityAlerts() {
        allAlerts.clear();
        int n = sourceAlerts.size();
        for (int i = 0; i < n; i++) {
            Alert alert = sourceAlerts.get(i);
            if (alert.getPriority() == 1) {
                allAlerts.add(alert);
            }
        }
    }

    /**
     * Reads allAlerts rather than visibleAlerts, so it still counts only priority-1 alerts while
     * showAll is active.
     */
    public int getPriorityCount() {
        return allAlerts.size();
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        Alert alert = visibleAlerts.get(position);
        holder.bind(alert);
    }

    @Override
    public int getItemCount() {
        return visibleAlerts.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an alert's id changes whenever the visible list changes.
        return position;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater is a public field set in the constructor; if it has become null it is rebuilt
        // from the parent's context.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return AlertViewHolder.create(inflater, parent, listener);
    }

    public void showAll() {
        visibleAlerts = sourceAlerts;
        notifyDataSetChanged();
    }

    public void showPriorityOnly() {
        filterPriorityAlerts();
        visibleAlerts = allAlerts;
        notifyDataSetChanged();
    }

    /**
     * Refilters and redraws; while showAll is active the screen shows sourceAlerts, and only
     * getPriorityCount reflects the new filter.
     */
    public void refresh() {
        filterPriorityAlerts();
        notifyDataSetChanged();
    }

    public interface AlertClickListener {
        void onAlertClick(Alert alert);
    }

    public static class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public ImageView iconView;
        public TextView titleView;
        public TextView dateView;
        public ImageView readStateView;
        public AlertClickListener listener;
        /**
         * Set on each bind so onClick reports the alert currently shown in this row; it is null
         * until the first bind.
         */
        public Alert alert;

        public AlertViewHolder(View view, AlertClickListener l) {
            super(view);
            this.listener = l;
            container = view.findViewById(R.id.ll_alert_item);
            titleView = view.findViewById(R.id.tv_alert_title);
            dateView = view.findViewById(R.id.tv_alert_date);
            iconView = view.findViewById(R.id.iv_alert_icon);
            readStateView = view.findViewById(R.id.iv_alert_read_state);
            // Only the container is clickable through this holder, not the whole item view.
            ClickBinder.bind(container,this);
        }

        public static AlertViewHolder create(LayoutInflater inflater, ViewGroup parent,
                                      AlertClickListener listener) {
            View v = inflater.inflate(R.layout.alert_item_layout, parent, false);
            AlertViewHolder holder = new AlertViewHolder(v, listener);
            return holder;
        }

        public void bind(Alert alert) {
            this.alert = alert;

            // icon
            int iconResource;
            // Three message types get their own drawable; any other type falls back to the mail
            // icon.
            switch (alert.getMessageType()) {
                case WINNING: {
                    iconResource = R.drawable.ic_winning;
                    break;
                }
                case LOSING: {
                    iconResource = R.drawable.ic_losing;
                    break;
                }
                case PURCHASED: {
                    iconResource = R.drawable.ic_purchased;
                    break;
                }
                default:
                    iconResource = R.drawable.ic_mail;
                    break;
            }
            iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext()
                    , iconResource));

            // read state icon
            if (alert.getPriority() == 0) {
                // Priority 0 shows a checked box; every other priority, including the 1 that the
                // filter keeps, shows an unchecked box.
                readStateView.setImageResource(R.drawable.green_checkbox_checked);
            } else {
                readStateView.setImageResource(R.drawable.green_checkbox_unchecked);
            }

            // title
            titleView.setText(alert.getBody());

            // date
            dateView.setText
                    (AppUtils.formatTimeAgo(alert.dateInMilliseconds(), itemView.getContext()));
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (listener != null) {
                listener.onAlertClick(alert);
            }
        }
    }
}
