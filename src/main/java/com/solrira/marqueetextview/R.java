package com.solrira.marqueetextview;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034203;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034204;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034205;

        private dimen() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;

        static {
            RecyclerView = new int[]{16842948, 16842993, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        }

        private styleable() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131165272;

        private id() {
        }
    }

    public static final class attr {
        public static final int layoutManager = 2130837655;
        public static final int reverseLayout = 2130837753;
        public static final int spanCount = 2130837765;
        public static final int stackFromEnd = 2130837771;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492903;

        private string() {
        }
    }
}
