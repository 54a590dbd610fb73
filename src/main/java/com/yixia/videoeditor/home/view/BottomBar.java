/*
 * Builds a horizontal row of equal-width tabs inside a vertical container and tracks which one is
 * selected. addTab gives each tab the next index as its position, stores it in tabs under that
 * key, and installs a click handler that reports to the OnTabSelectedListener and moves the
 * selected flag. setCurrentItem replays such a click later. currentItem is the state shared by the
 * click handlers, setCurrentItem and the save/restore pair, which carry it through SavedState.
 * Tabs added with addButtonTab sit in the same row but are not stored in tabs and get no selection
 * handler here.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean animateEnabled = true;
    public LayoutParams tabLayoutParams;
    private OnTabSelectedListener tabSelectedListener;
    private LinearLayout tabContainer;

    /**
     * use for save instance state，starting with 0
     */
    private int currentItem = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setBackgroundColor(Color.WHITE);
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every tab shares this one instance. Width 0 with weight 1 splits the row evenly, so four
        // tabs each get a quarter of its width.
        tabLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tabLayoutParams.weight = 1;
    }

    public void setAllBackGroundColor(int color) {
        tabContainer.setBackgroundColor(color);
    }

    /**
     * Maps tab position to tab. Only addTab puts entries, using the current size as the next key,
     * so the keys run 0 to n-1 in the order the tabs were added.
     */
    SparseArray<BottomBarTab> tabs = new SparseArray<>();

    public BottomBar addTab(BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a click changes nothing, not even the selected flags.
                if (tabSelectedListener != null) {
                    int newPosition = tab.getTabPosition();
                    // Tapping the tab that is already current only reports a reselect.
                    if (currentItem == newPosition) {
                        tabSelectedListener.onTabReselected(newPosition);
                    } else {
                        // The order is: the listener hears the new and old positions, the new tab
                        // is highlighted, the listener hears the old position again, then the old
                        // tab is cleared and currentItem moves. For example, a tap on tab 2 while
                        // on tab 0 gives onTabSelected(2, 0) and then onTabChanged(0).
                        tabSelectedListener.onTabSelected(newPosition, currentItem);
                        tab.setSelected(true);
                        tabSelectedListener.onTabChanged(currentItem);
                        tabs.get(currentItem).setSelected(false);
                        currentItem = newPosition;
                    }

                }
            }
        });
        // The position is read before the put, so the first tab gets 0. setTabPosition also marks
        // that tab selected, matching currentItem's starting value.
        tab.setTabPosition(tabs.size());
        tab.setLayoutParams(tabLayoutParams);
        tabs.put(tabs.size(), tab);
        tabContainer.addView(tab);
        return this;
    }

    public BottomBar addButtonTab(BottomBarTab tab) {
        // The tab gets the shared sizing and button mode but no position, key or click handler, so
        // it never takes part in selection.
        tab.setLayoutParams(tabLayoutParams);
        tab.setBtnMode(true);
        tabContainer.addView(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Runs on a later pass of the UI loop. A position that is no key in tabs by then is ignored;
     * otherwise the click fires the listener exactly as a user tap would.
     */
    public void setCurrentItem(final int position) {
        Log.e("readpos", "setCurrentItem: "+position );
        // Posting defers the lookup until the queued runnable runs, so tabs added before then can
        // still be found.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                // A position with no tab here (the router may name 2 or 3) changes nothing.
                if (tabs.get(position) != null) {
                    tabs.get(position).performClick();
                }
            }
        });
    }

    public void setDarkMode(boolean isDark) {
        if (tabContainer != null) {
            // Walks the row's children rather than tabs, so button tabs are switched too.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View child = tabContainer.getChildAt(i);
                if (child instanceof BottomBarTab) {
                    ((BottomBarTab) child).setDarkMode(isDark);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, currentItem);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Flags are swapped only when the saved position differs, and each lookup is checked
        // because either key may have no tab yet. currentItem takes the saved value either way.
        if (currentItem != savedState.position && tabs != null) {
            if (tabs.get(currentItem) != null)
                tabs.get(currentItem).setSelected(false);
            if (tabs.get(savedState.position) != null)
                tabs.get(savedState.position).setSelected(true);
        }
        currentItem = savedState.position;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int newPosition, int oldPosition);

        void onTabChanged(int oldPosition);

        void onTabReselected(int oldPosition);
    }

    /**
     * The parcel holds the base state followed by one int, and the parcel constructor reads them
     * back in that same order.
     */
    static class SavedState extends BaseSavedState {
        private int position;

        public SavedState(Parcel source) {
            super(source);
            position = source.readInt();
        }

        public SavedState(Parcelable valueState, int position) {
            super(valueState);
            this.position = position;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public int getCurrentItemPosition() {
        return this.currentItem;
    }

}
