/*
 * Holds two lookup tables that turn a ServiceType constant into a case number by its ordinal. The
 * first gives WINNING, LOSING, and PURCHASE the numbers 1 to 3. The second gives those same three
 * plus five more constants the numbers 1 to 8. Both are filled once in the static block, and any
 * constant left out reads 0, which matches no case.
 */
package app.ui.click;

import com.rendarel.android.screens.servicemessage.ServiceMessageActivity;

/**
 * Ordinal-to-case tables for switches over {@link ServiceMessageActivity.ServiceType}.
 */
public final class ServiceMessageSwitchMaps {
    /**
     * Sized to the number of ServiceType constants, so every ordinal is a valid index. For
     * example, LOSING reads 2 wherever its ordinal falls.
     */
    public static final int[] $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType = new int[ServiceMessageActivity.ServiceType.values().length];
    /**
     * Assigned in the static block after the first table is filled.
     */
    public static final int[] $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$;

    static {
        // The constants are held in locals so both tables can use them. Indexing by ordinal keeps
        // the case numbers correct even if the enum's constant order changes.
        ServiceMessageActivity.ServiceType type = ServiceMessageActivity.ServiceType.WINNING;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType[type.ordinal()] = 1;
        ServiceMessageActivity.ServiceType type1 = ServiceMessageActivity.ServiceType.LOSING;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType[type1.ordinal()] = 2;
        ServiceMessageActivity.ServiceType type2 = ServiceMessageActivity.ServiceType.PURCHASE;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType[type2.ordinal()] = 3;
        // The second table repeats cases 1 to 3 in the same order before adding cases 4 to 8.
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$ = new int[ServiceMessageActivity.ServiceType.values().length];
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[type.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[type1.ordinal()] = 2;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[type2.ordinal()] = 3;
        // EXTENDED_BIDDING_HELP and the four constants after it are in this table only; the first
        // table leaves them at 0.
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[ServiceMessageActivity.ServiceType.EXTENDED_BIDDING_HELP.ordinal()] = 4;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[ServiceMessageActivity.ServiceType.BROADCAST.ordinal()] = 5;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[ServiceMessageActivity.ServiceType.LIVESTREAM.ordinal()] = 6;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[ServiceMessageActivity.ServiceType.CONFIRM_DONATION.ordinal()] = 7;
        $SwitchMap$com$rendarel$android$screens$servicemessage$ServiceMessageActivity$ServiceType$[ServiceMessageActivity.ServiceType.RESERVE_NOT_MET.ordinal()] = 8;
    }
}
