// Stand-in for chauthai's ViewBinderHelper (see SwipeRevealLayout): keeps each row's open state
// by id across recycling and, with setOpenOnlyOne, closes the other rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) { this.openOnlyOne = openOnlyOne; }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = null;
        Boolean open = openStates.get(id);
        layout.setOpened(open != null && open, false);
        layout.stateListener = (changed, opened) -> {
            openStates.put(id, opened);
            if (opened && openOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> other : layouts.entrySet()) {
                    if (!other.getKey().equals(id) && other.getValue().isOpened()) other.getValue().close(true);
                }
            }
        };
    }
}
