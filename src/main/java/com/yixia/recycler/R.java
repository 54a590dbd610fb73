package com.yixia.recycler;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f0101fe;
        public static final int reverseLayout = 0x7f010200;
        public static final int spanCount = 0x7f0101ff;
        public static final int stackFromEnd = 0x7f010201;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090096;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090097;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f090098;
    }
    public static final class drawable {
        public static final int icon_load_more = 0x7f0201ab;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0f000e;
    public static final int iv_loading = 0x7f0f0131;
    }
    public static final class layout {
    public static final int item_group_root = 0x7f0300a6;
    public static final int item_load_more = 0x7f0300a7;
    public static final int item_load_no_more = 0x7f0300a8;
    }
    public static final class string {
        public static final int app_name = 0x7f08014e;
    }
    public static final class styleable {
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;

        /**  Attributes that can be used with a RecyclerView. */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f0101fe, 0x7f0101ff,
            0x7f010200, 0x7f010201
        };
    }
}
