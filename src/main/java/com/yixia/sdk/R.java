package com.yixia.sdk;

public final class R {

    public static final class dimen {

        public static final int radius_ad_mark = 0x7f0900af;

        public static final int layout_height_ad_mark = 0x7f09009a;

        public static final int background_radius_ad_click = 0x7f090057;

        public static final int background_radius_ad_timer = 0x7f090058;

        public static final int font_size_ad_click = 0x7f09008a;

        public static final int font_size_ad_mark = 0x7f09008b;

        public static final int font_size_ad_timer = 0x7f09008c;

        public static final int font_size_ad_timer_second = 0x7f09008d;

        public static final int interval_timer_element = 0x7f090095;

        public static final int layout_height_ad_click = 0x7f090099;

        public static final int layout_height_ad_timer = 0x7f09009b;

        public static final int margin_player_click = 0x7f09009c;

        public static final int padding_ad_timer = 0x7f0900a9;
    }

    public static final class string {

        public static final int app_name = 0x7f08014e;

        public static final int details = 0x7f0801d4;

        public static final int click_text = 0x7f08017a;

        public static final int sdk_close = 0x7f0803aa;

        public static final int sdk_second = 0x7f0803ab;

        public static final int sdk_skip = 0x7f0803ac;

        public static final int sdk_timer_text = 0x7f0803ad;

        public static final int sdk_ad_mark = 0x7f0803a9;
    }

    public static final class color {

        public static final int font_color_ad_timer = 0x7f0d0083;

        public static final int stroke_color_ad_timer = 0x7f0d0105;

        public static final int translucence = 0x7f0d010c;
    }

    public static final class id {

        public static final int ad_mark_icon = 0x7f0f05cf;

        public static final int ad_mark_text = 0x7f0f05d0;

        public static final int ad_timer_text = 0x7f0f05d1;

        public static final int ad_timer_close = 0x7f0f05d2;

        public static final int ad_timer_skip = 0x7f0f05d3;

        public static final int topbar_left = 0x7f0f05ef;

        public static final int topbar_title = 0x7f0f05f0;

        public static final int topbar_right = 0x7f0f05f1;

        public static final int full_window_topbar = 0x7f0f05dc;

        public static final int full_window_webview = 0x7f0f05dd;

        public static final int live_player_image = 0x7f0f05de;

        public static final int live_player_video_home = 0x7f0f05df;

        public static final int live_player_video = 0x7f0f05e0;

        public static final int live_player_video_buffering = 0x7f0f05e1;

        public static final int live_player_image_small = 0x7f0f05e2;

        public static final int live_player_timer = 0x7f0f05e3;

        public static final int player_image = 0x7f0f05e4;

        public static final int player_video_home = 0x7f0f05e5;

        public static final int player_video = 0x7f0f05e6;

        public static final int player_video_buffering = 0x7f0f05e7;

        public static final int player_timer = 0x7f0f05e8;

        public static final int player_click = 0x7f0f05e9;

        public static final int splash_image = 0x7f0f05ea;

        public static final int splash_video_home = 0x7f0f05eb;

        public static final int splash_video = 0x7f0f05ec;

        public static final int splash_video_buffering = 0x7f0f05ed;

        public static final int splash_timer = 0x7f0f05ee;

        public static final int xvideo_video = 0x7f0f05f2;

        public static final int xvideo_image = 0x7f0f05f3;
    }

    public static final class layout {

        public static final int view_ad_mark = 0x7f030233;

        public static final int view_ad_timer = 0x7f030234;

        public static final int widget_topbar = 0x7f03023c;

        public static final int widget_full_window = 0x7f030238;

        public static final int widget_live_player = 0x7f030239;

        public static final int widget_player = 0x7f03023a;

        public static final int widget_splash = 0x7f03023b;

        public static final int widget_xvideo_view = 0x7f03023d;
    }

    public static final class drawable {

        public static final int background_ad_mark_lt = 0x7f020069;

        public static final int background_ad_mark_rt = 0x7f02006b;

        public static final int background_ad_mark_lb = 0x7f020068;

        public static final int background_ad_mark_rb = 0x7f02006a;

        public static final int background_ad_timer = 0x7f02006c;

        public static final int icon_topbar_back = 0x7f0201b5;

        public static final int icon_topbar_save = 0x7f0201b6;

        public static final int background_ad_click = 0x7f020067;
    }

    public static final class style {

        public static final int fullscreen_dialog = 0x7f0a01c2;
    }

    public static final class attr {

        public static final int xcid = 0x7f0102c1;

        public static final int xwidth = 0x7f0102c2;

        public static final int xheight = 0x7f0102c3;
    }

    public static final class styleable {

        public static final int[] params = {0x7f0102c1, 0x7f0102c2, 0x7f0102c3};

        public static final int params_xcid = 0;

        public static final int params_xwidth = 1;

        public static final int params_xheight = 2;
    }
}
