/*
 * TlvNode is a tree node with a tag, value, label and child list, ordered by tag with case
 * ignored.
 */
package com.bbpos.audio;

import java.util.List;

public class TlvNode implements Comparable {
    public String label;
    public boolean constructed;
    public List<TlvNode> children;
    public String tag;
    public String value;

    public int compareByTag(TlvNode node) {
        return this.tag.compareToIgnoreCase(node.tag);
    }

    @Override
    public int compareTo(Object obj) {
        // A non-TlvNode argument makes the cast throw ClassCastException.
        return compareByTag((TlvNode) obj);
    }
}
