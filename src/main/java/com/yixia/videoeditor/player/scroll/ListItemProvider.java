package com.yixia.videoeditor.player.scroll;

import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

/**
 * Gives the calculators the list item at a position, or null when there is none.
 */
public interface ListItemProvider {

    ScrollItemCallback getListItem(int position);

    int listItemSize();
}
