/*
 * Builds three lookup arrays, each indexed by an enum constant's ordinal, that turn a tab into a
 * small case number for a switch. TEXT, PUSH and MUTE map to 1, 2 and 3 in both
 * NotificationSettingsTab arrays, and UNREAD, ALL and SETTINGS map to 1, 2 and 3 in the AlertTab
 * array. Any constant not assigned here keeps the default 0, so a switch over it falls to its
 * default branch.
 */
package app.alerts.ui;

import com.rendarel.android.redux.states.AlertTab;
import com.rendarel.android.redux.states.NotificationSettingsTab;

/**
 * Ordinal lookup tables for switches over the notification settings tabs and the alert tabs.
 */
public final class TabSwitchMaps {
    /**
     * Sized from values().length so every ordinal of the enum is a valid index, including
     * constants that have no case.
     */
    public static final int[] $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab = new int[NotificationSettingsTab.values().length];
    public static final int[] $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab$;
    public static final int[] $SwitchMap$com$rendarel$android$redux$states$AlertTab;

    static {
        // The three tab locals are reused to fill the second NotificationSettingsTab array, so
        // both arrays hold identical numbers.
        NotificationSettingsTab tab = NotificationSettingsTab.TEXT;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab[tab.ordinal()] = 1;
        NotificationSettingsTab tab1 = NotificationSettingsTab.PUSH;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab[tab1.ordinal()] = 2;
        NotificationSettingsTab tab2 = NotificationSettingsTab.MUTE;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab[tab2.ordinal()] = 3;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab$ = new int[NotificationSettingsTab.values().length];
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab$[tab.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab$[tab1.ordinal()] = 2;
        $SwitchMap$com$rendarel$android$redux$states$NotificationSettingsTab$[tab2.ordinal()] = 3;
        $SwitchMap$com$rendarel$android$redux$states$AlertTab = new int[AlertTab.values().length];
        $SwitchMap$com$rendarel$android$redux$states$AlertTab[AlertTab.UNREAD.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$redux$states$AlertTab[AlertTab.ALL.ordinal()] = 2;
        $SwitchMap$com$rendarel$android$redux$states$AlertTab[AlertTab.SETTINGS.ordinal()] = 3;
    }
}
