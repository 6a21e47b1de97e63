package com.garrebex.tv;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int bottom_fade_in = 0x7f01000c;
        public static int bottom_fade_out = 0x7f01000d;
        public static int right_fade_in = 0x7f01002e;
        public static int right_fade_out = 0x7f01002f;
        public static int top_fade_in = 0x7f010030;
    }

    public static final class attr {
        private attr() {}

        public static int ad_marker_color = 0x7f040026;
        public static int ad_marker_width = 0x7f040027;
        public static int bar_height = 0x7f040066;
        public static int buffered_color = 0x7f04008a;
        public static int played_ad_marker_color = 0x7f040356;
        public static int played_color = 0x7f040357;
        public static int repeat_toggle_modes = 0x7f040372;
        public static int scrubber_color = 0x7f04037c;
        public static int scrubber_disabled_size = 0x7f04037d;
        public static int scrubber_dragged_size = 0x7f04037e;
        public static int scrubber_drawable = 0x7f04037f;
        public static int scrubber_enabled_size = 0x7f040380;
        public static int show_fastforward_button = 0x7f0403a0;
        public static int show_next_button = 0x7f0403a1;
        public static int show_previous_button = 0x7f0403a2;
        public static int show_rewind_button = 0x7f0403a3;
        public static int show_timeout = 0x7f0403a6;
        public static int time_bar_gravity = 0x7f040454;
        public static int time_bar_min_update_interval = 0x7f040455;
        public static int touch_target_height = 0x7f040475;
        public static int unplayed_color = 0x7f04048b;
        public static int video_auto_show = 0x7f040494;
        public static int video_hide_during_ads = 0x7f040495;
        public static int video_hide_on_touch = 0x7f040496;
        public static int video_keep_content_on_player_reset = 0x7f040497;
        public static int video_resize_mode = 0x7f040498;
        public static int video_show_buffering = 0x7f040499;
        public static int video_show_timeout = 0x7f04049a;
        public static int video_shutter_background_color = 0x7f04049b;
        public static int video_surface_type = 0x7f04049c;
        public static int video_use_controller = 0x7f04049d;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060022;
        public static int color_252E45 = 0x7f06003b;
        public static int color_26323F = 0x7f06003c;
        public static int color_273556 = 0x7f06003d;
        public static int color_40495F = 0x7f06003e;
        public static int color_495166 = 0x7f06003f;
        public static int color_7E88A1 = 0x7f060040;
        public static int color_9926323F = 0x7f060041;
        public static int color_FFD321 = 0x7f060042;
        public static int color_black_50_translate = 0x7f060043;
        public static int color_button_text = 0x7f060044;
        public static int color_translate = 0x7f060045;
        public static int color_white_10_translate = 0x7f060046;
        public static int color_white_60_translate = 0x7f060047;
        public static int purple_200 = 0x7f060318;
        public static int purple_500 = 0x7f060319;
        public static int purple_700 = 0x7f06031a;
        public static int teal_200 = 0x7f060327;
        public static int teal_700 = 0x7f060328;
        public static int white = 0x7f060333;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_bottom_controller = 0x7f08007e;
        public static int bg_cancel = 0x7f08007f;
        public static int bg_gradient_black = 0x7f080081;
        public static int bg_item = 0x7f080082;
        public static int bg_item_button = 0x7f080083;
        public static int bg_item_button_hl = 0x7f080084;
        public static int bg_item_button_normal = 0x7f080085;
        public static int bg_list_popup = 0x7f080086;
        public static int bg_next_popup = 0x7f080087;
        public static int bg_protocol_item = 0x7f080088;
        public static int bg_selected = 0x7f080089;
        public static int bg_splash = 0x7f08008a;
        public static int bg_splash_pic = 0x7f08008b;
        public static int bg_sure = 0x7f08008c;
        public static int bg_theme = 0x7f08008d;
        public static int bg_white_10_translate = 0x7f08008e;
        public static int drawable_next_button = 0x7f08009e;
        public static int drawable_pause_button = 0x7f08009f;
        public static int drawable_play_button = 0x7f0800a0;
        public static int drawable_prev_button = 0x7f0800a1;
        public static int ic_ctrl_pause = 0x7f0800f6;
        public static int ic_ctrl_play = 0x7f0800f7;
        public static int ic_guide_1 = 0x7f0800f8;
        public static int ic_guide_2 = 0x7f0800f9;
        public static int ic_launcher_background = 0x7f0800fb;
        public static int ic_launcher_foreground = 0x7f0800fc;
        public static int ic_play_seekbar_thumb = 0x7f080104;
        public static int ic_qs_close = 0x7f080105;
        public static int ic_right_white_arrow = 0x7f080106;
        public static int ic_video_next_hl = 0x7f080108;
        public static int ic_video_next_normal = 0x7f080109;
        public static int ic_video_pause_hl = 0x7f08010a;
        public static int ic_video_pause_normal = 0x7f08010b;
        public static int ic_video_play_hl = 0x7f08010c;
        public static int ic_video_play_normal = 0x7f08010d;
        public static int ic_video_playing = 0x7f08010e;
        public static int ic_video_prev_hl = 0x7f08010f;
        public static int ic_video_prev_normal = 0x7f080110;
        public static int ic_video_vip = 0x7f080111;
        public static int ic_white_back = 0x7f080112;
        public static int play_seek_bar_thumb = 0x7f08015c;
        public static int seek_bar_style = 0x7f08015f;
        public static int webview_load_progress = 0x7f080179;
    }

    public static final class id {
        private id() {}

        public static int always = 0x7f0a004c;
        public static int bottom_control_view = 0x7f0a0062;
        public static int btn1 = 0x7f0a0064;
        public static int btn2 = 0x7f0a0065;
        public static int btn3 = 0x7f0a0066;
        public static int cl_audio_view = 0x7f0a0076;
        public static int cl_item = 0x7f0a0267;
        public static int cl_layout = 0x7f0a0077;
        public static int cl_left = 0x7f0a0078;
        public static int cl_right = 0x7f0a0079;
        public static int exo_ad_overlay = 0x7f0a00b6;
        public static int exo_artwork = 0x7f0a00b7;
        public static int exo_buffering = 0x7f0a00bb;
        public static int exo_content_frame = 0x7f0a00be;
        public static int exo_controller = 0x7f0a00bf;
        public static int exo_duration = 0x7f0a00c2;
        public static int exo_error_message = 0x7f0a00c3;
        public static int exo_next = 0x7f0a00cd;
        public static int exo_overlay = 0x7f0a00d0;
        public static int exo_pause = 0x7f0a00d1;
        public static int exo_play = 0x7f0a00d2;
        public static int exo_position = 0x7f0a00d5;
        public static int exo_prev = 0x7f0a00d6;
        public static int exo_progress = 0x7f0a00d7;
        public static int exo_subtitles = 0x7f0a00e2;
        public static int fill = 0x7f0a00ea;
        public static int fit = 0x7f0a00ee;
        public static int fixed_height = 0x7f0a00f5;
        public static int fixed_width = 0x7f0a00f6;
        public static int fl_container = 0x7f0a00f7;
        public static int fl_video_view = 0x7f0a00f8;
        public static int iv_back = 0x7f0a0118;
        public static int iv_close = 0x7f0a0119;
        public static int iv_cover = 0x7f0a011a;
        public static int iv_flag = 0x7f0a011b;
        public static int iv_qr_code = 0x7f0a011c;
        public static int ll_bottom_control = 0x7f0a0129;
        public static int ll_container = 0x7f0a012a;
        public static int ll_guide_left = 0x7f0a012b;
        public static int ll_guide_right = 0x7f0a012c;
        public static int ll_item = 0x7f0a012d;
        public static int ll_protocol = 0x7f0a012e;
        public static int never = 0x7f0a017a;
        public static int none = 0x7f0a017c;
        public static int progressBar = 0x7f0a01af;
        public static int rbtn_private_protocol = 0x7f0a01b4;
        public static int rbtn_server_protocol = 0x7f0a01b5;
        public static int rl_privacy_protocol = 0x7f0a01be;
        public static int rl_user_protocol = 0x7f0a01bf;
        public static int rl_video_top = 0x7f0a01c0;
        public static int rv_item = 0x7f0a01c4;
        public static int rv_lyric = 0x7f0a01c5;
        public static int rv_play_list = 0x7f0a01c6;
        public static int seek_bar = 0x7f0a01db;
        public static int spherical_gl_surface_view = 0x7f0a01ed;
        public static int surface_view = 0x7f0a0204;
        public static int texture_view = 0x7f0a0224;
        public static int tv_agree = 0x7f0a0238;
        public static int tv_control_speed = 0x7f0a0239;
        public static int tv_duration = 0x7f0a0268;
        public static int tv_exit = 0x7f0a023a;
        public static int tv_original = 0x7f0a023b;
        public static int tv_playing = 0x7f0a023c;
        public static int tv_switch_clarity = 0x7f0a023e;
        public static int tv_switch_mode = 0x7f0a023f;
        public static int tv_switch_selections = 0x7f0a0240;
        public static int tv_tips = 0x7f0a0241;
        public static int tv_title = 0x7f0a0242;
        public static int tv_translate = 0x7f0a0243;
        public static int v_controller = 0x7f0a024d;
        public static int video_decoder_gl_surface_view = 0x7f0a0250;
        public static int video_title = 0x7f0a0255;
        public static int view_pause_cover = 0x7f0a0258;
        public static int web_view = 0x7f0a025f;
        public static int when_playing = 0x7f0a0260;
        public static int zoom = 0x7f0a0266;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0d001c;
        public static int activity_media_player = 0x7f0d001d;
        public static int activity_splash = 0x7f0d001e;
        public static int activity_test = 0x7f0d001f;
        public static int activity_webview = 0x7f0d0020;
        public static int layout_adapter_land_item_view = 0x7f0d0040;
        public static int layout_adapter_lyric_view = 0x7f0d0041;
        public static int layout_adapter_media_item_view = 0x7f0d0042;
        public static int layout_land_popup_view = 0x7f0d0043;
        public static int layout_media_player_control_view = 0x7f0d0044;
        public static int layout_next_prepare_popup_view = 0x7f0d0045;
        public static int layout_play_list_popup_view = 0x7f0d0046;
        public static int layout_video_player_control_view = 0x7f0d0047;
        public static int layout_video_player_view = 0x7f0d0048;
        public static int layout_vip_popup_view = 0x7f0d0049;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static int agree = 0x7f11001b;
        public static int app_name = 0x7f11001d;
        public static int back = 0x7f11001f;
        public static int bd_vip_qr_code_tips = 0x7f11002a;
        public static int clarity_audio = 0x7f110038;
        public static int clarity_fhd = 0x7f110039;
        public static int clarity_hd = 0x7f11003a;
        public static int clarity_sd = 0x7f11003b;
        public static int exit = 0x7f11003f;
        public static int exit_app_tips = 0x7f110040;
        public static int guide_tips_1 = 0x7f110079;
        public static int guide_tips_2 = 0x7f11007a;
        public static int mqtt_d_prefix = 0x7f1100a4;
        public static int mqtt_topic_prefix = 0x7f1100a5;
        public static int mqtt_ud_prefix = 0x7f1100a6;
        public static int play_list = 0x7f1100ea;
        public static int play_mode_cycle = 0x7f1100eb;
        public static int play_mode_reverse = 0x7f1100ec;
        public static int play_mode_sequence = 0x7f1100ed;
        public static int play_mode_shuffle = 0x7f1100ee;
        public static int play_mode_single = 0x7f1100ef;
        public static int privacy_protocol = 0x7f1100f0;
        public static int protocol_describe = 0x7f1100f1;
        public static int protocol_privacy_title = 0x7f1100f2;
        public static int protocol_title = 0x7f1100f3;
        public static int protocol_user_title = 0x7f1100f4;
        public static int ps_parameter_error = 0x7f1100f5;
        public static int reject = 0x7f1100f6;
        public static int selections = 0x7f1100fb;
    }

    public static final class style {
        private style() {}

        public static int ShapeAppearanceOverlay_CircleStyle = 0x7f1201a1;
        public static int ShapeAppearanceOverlay_RoundStyle = 0x7f1201b5;
        public static int ShapeAppearanceOverlay_RoundStyle_Corner5 = 0x7f1201b6;
        public static int ShapeAppearanceOverlay_RoundStyle_Corner8 = 0x7f1201b7;
        public static int Theme_TvScreenCast = 0x7f12029b;
        public static int Theme_TvScreenCast_Browse = 0x7f12029c;
        public static int Theme_TvScreenCast_Home = 0x7f12029d;
        public static int Theme_TvScreenCast_Splash = 0x7f12029e;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] ThumbTimeBar = { 0x7f040026, 0x7f040027, 0x7f040066, 0x7f04008a, 0x7f040356, 0x7f040357, 0x7f04037c, 0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380, 0x7f040454, 0x7f040475, 0x7f04048b };

        public static int ThumbTimeBar_ad_marker_color = 0;

        public static int ThumbTimeBar_ad_marker_width = 1;

        public static int ThumbTimeBar_bar_height = 2;

        public static int ThumbTimeBar_buffered_color = 3;

        public static int ThumbTimeBar_played_ad_marker_color = 4;

        public static int ThumbTimeBar_played_color = 5;

        public static int ThumbTimeBar_scrubber_color = 6;

        public static int ThumbTimeBar_scrubber_disabled_size = 7;

        public static int ThumbTimeBar_scrubber_dragged_size = 8;

        public static int ThumbTimeBar_scrubber_drawable = 9;

        public static int ThumbTimeBar_scrubber_enabled_size = 10;

        public static int ThumbTimeBar_time_bar_gravity = 11;

        public static int ThumbTimeBar_touch_target_height = 12;

        public static int ThumbTimeBar_unplayed_color = 13;

        public static int[] VideoPlayerControlView = { 0x7f040372, 0x7f0403a0, 0x7f0403a1, 0x7f0403a2, 0x7f0403a3, 0x7f0403a6, 0x7f040455 };

        public static int VideoPlayerControlView_repeat_toggle_modes = 0;

        public static int VideoPlayerControlView_show_fastforward_button = 1;

        public static int VideoPlayerControlView_show_next_button = 2;

        public static int VideoPlayerControlView_show_previous_button = 3;

        public static int VideoPlayerControlView_show_rewind_button = 4;

        public static int VideoPlayerControlView_show_timeout = 5;

        public static int VideoPlayerControlView_time_bar_min_update_interval = 6;

        public static int[] VideoPlayerView = { 0x7f040494, 0x7f040495, 0x7f040496, 0x7f040497, 0x7f040498, 0x7f040499, 0x7f04049a, 0x7f04049b, 0x7f04049c, 0x7f04049d };

        public static int VideoPlayerView_video_auto_show = 0;

        public static int VideoPlayerView_video_hide_during_ads = 1;

        public static int VideoPlayerView_video_hide_on_touch = 2;

        public static int VideoPlayerView_video_keep_content_on_player_reset = 3;

        public static int VideoPlayerView_video_resize_mode = 4;

        public static int VideoPlayerView_video_show_buffering = 5;

        public static int VideoPlayerView_video_show_timeout = 6;

        public static int VideoPlayerView_video_shutter_background_color = 7;

        public static int VideoPlayerView_video_surface_type = 8;

        public static int VideoPlayerView_video_use_controller = 9;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int network_security_config = 0x7f140003;
    }
}
