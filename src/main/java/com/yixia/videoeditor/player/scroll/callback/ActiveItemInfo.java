/*
 * Mutable holder that set fills in place and returns for chaining. The changed flag is kept apart
 * from set and keeps its value across set calls.
 */
package com.yixia.videoeditor.player.scroll.callback;

import android.view.View;

/**
 * One list item the calculators track: its position, view and item, and whether it was newly
 * chosen.
 */
public class ActiveItemInfo {

    private int position;
    private View view;
    private ScrollItemCallback item;
    private boolean changed;

    public ActiveItemInfo set(int position, View view, ScrollItemCallback item) {
        this.position = position;
        this.view = view;
        this.item = item;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public ScrollItemCallback getItem() {
        return item;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean hasItem() {
        return item != null;
    }

    /**
     * True when it holds both an item and its view.
     */
    public boolean isActive() {
        return item != null && view != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActiveItemInfo)) {
            return false;
        }
        ActiveItemInfo other = (ActiveItemInfo) o;
        // View and item are compared by identity; changed is not part of equality.
        return position == other.position && view == other.view && item == other.item;
    }

    @Override
    public int hashCode() {
        // Item is left out of the hash but still checked by equals, so equal objects share a hash.
        // Example: position 2 with no view gives 62.
        return 31 * position + (view != null ? view.hashCode() : 0);
    }
}
