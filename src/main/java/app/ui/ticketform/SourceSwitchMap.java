/*
 * Holds a table that turns a TicketFormFragment Source constant into a case number by its ordinal:
 * TICKETS reads 1, GUEST_CHECK_IN reads 2, and any other constant reads 0.
 */
package app.ui.ticketform;

import com.rendarel.android.screens.ticketform.TicketFormFragment;

/**
 * Ordinal-to-case table for switches over {@link TicketFormFragment.Source}.
 */
public final class SourceSwitchMap {
    /**
     * Sized to the number of Source constants, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$rendarel$android$screens$ticketform$TicketFormFragment$Source = new int[TicketFormFragment.Source.values().length];

    static {
        $SwitchMap$com$rendarel$android$screens$ticketform$TicketFormFragment$Source[TicketFormFragment.Source.TICKETS.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$screens$ticketform$TicketFormFragment$Source[TicketFormFragment.Source.GUEST_CHECK_IN.ordinal()] = 2;
    }
}
