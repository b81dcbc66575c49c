/*
 * Static table from each TicketFilter ordinal to a case number, with BUY mapped to 1 and MY to 2,
 * filled once at class load.
 */
package app.tickets;

import com.rendarel.android.redux.states.TicketFilter;

/**
 * Maps TicketFilter constants to switch case indices.
 */
public final class TicketFilterSwitchMap {
    /**
     * The array is sized by the enum's constant count, so any constant not assigned below reads 0.
     */
    public static final int[] $SwitchMap$com$rendarel$android$redux$states$TicketFilter = new int[TicketFilter.values().length];

    static {
        $SwitchMap$com$rendarel$android$redux$states$TicketFilter[TicketFilter.BUY.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$redux$states$TicketFilter[TicketFilter.MY.ordinal()] = 2;
    }
}
