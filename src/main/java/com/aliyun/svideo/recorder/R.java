package com.aliyun.svideo.recorder;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int bottomLeftCornerRadius = 2130968746;
        public static int bottomRightCornerRadius = 2130968748;
        public static int backgroundColor = 2130968667;
        public static int cornerRadius = 2130968977;
        public static int cornerRadius2 = 2130968978;
        public static int indicatorRadius = 2130969280;
        public static int progressColor = 2130969767;
        public static int segmentGap = 2130969968;
        public static int spv_alignment = 2130970039;
        public static int spv_center_item_background = 2130970040;
        public static int spv_center_item_position = 2130970041;
        public static int spv_disallow_intercept_touch = 2130970042;
        public static int spv_end_color = 2130970043;
        public static int spv_is_circulation = 2130970044;
        public static int spv_max_line_width = 2130970045;
        public static int spv_max_text_size = 2130970046;
        public static int spv_min_text_size = 2130970047;
        public static int spv_orientation = 2130970048;
        public static int spv_start_color = 2130970049;
        public static int spv_visible_item_count = 2130970050;
        public static int textColor = 2130970175;
        public static int textSize = 2130970195;
        public static int topLeftCornerRadius = 2130970264;
        public static int topRightCornerRadius = 2130970265;
        public static int trackHeight = 2130970278;

        private attr() {
        }
    }

    public static final class color {
        public static int switch_track_color = 2131100612;
        public static int switch_thumb_color = 2131100605;
        public static int ugsv_recorder_rate_bar_btn_text = 2131100629;

        private color() {
        }
    }

    public static final class dimen {
        public static int ugsv_recorder_bottom_height = 2131166335;
        public static int ugsv_recorder_chooser_content_height = 2131166336;
        public static int ugsv_recorder_chooser_item_size = 2131166337;
        public static int ugsv_recorder_chooser_paster_content_height = 2131166338;
        public static int ugsv_recorder_chooser_paster_item_size = 2131166339;
        public static int ugsv_recorder_chooser_title_height = 2131166340;
        public static int ugsv_recorder_common_line_height = 2131166341;
        public static int ugsv_recorder_panel_countdown_text = 2131166342;
        public static int ugsv_recorder_top_bar_height = 2131166343;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_blue_btn = 2131230906;
        public static int bg_cancel = 2131230909;
        public static int bg_confirm = 2131230914;
        public static int bg_confirm1 = 2131230915;
        public static int bg_confirm_dialog = 2131230919;
        public static int bg_content_rounded = 2131230920;
        public static int bg_duration = 2131230923;
        public static int bg_red_circle = 2131230928;
        public static int bg_setting_rounded = 2131230934;
        public static int bg_thumb = 2131230940;
        public static int bg_tick = 2131230941;
        public static int bg_tick_offset = 2131230942;
        public static int bg_track = 2131230943;
        public static int custom_seekbar_progress = 2131230982;
        public static int custom_seekbar_thumb = 2131230983;
        public static int custom_seekbar_track = 2131230984;
        public static int ic_drag = 2131231260;
        public static int ic_ugsv_recorder_beauty = 2131231348;
        public static int ic_ugsv_recorder_camera = 2131231349;
        public static int ic_ugsv_recorder_cancel = 2131231350;
        public static int ic_ugsv_recorder_chooser_clear = 2131231351;
        public static int ic_ugsv_recorder_chooser_download = 2131231352;
        public static int ic_ugsv_recorder_chooser_seleted = 2131231353;
        public static int ic_ugsv_recorder_countdown = 2131231354;
        public static int ic_ugsv_recorder_delete = 2131231355;
        public static int ic_ugsv_recorder_effects = 2131231356;
        public static int ic_ugsv_recorder_filter = 2131231357;
        public static int ic_ugsv_recorder_finish = 2131231358;
        public static int ic_ugsv_recorder_flash_off = 2131231359;
        public static int ic_ugsv_recorder_flash_on = 2131231360;
        public static int ic_ugsv_recorder_focus = 2131231361;
        public static int ic_ugsv_recorder_music = 2131231362;
        public static int ic_ugsv_recorder_music_off = 2131231363;
        public static int ic_ugsv_recorder_props = 2131231364;
        public static int ic_ugsv_recorder_ratio_1_1 = 2131231365;
        public static int ic_ugsv_recorder_ratio_1_1_off = 2131231366;
        public static int ic_ugsv_recorder_ratio_3_4 = 2131231367;
        public static int ic_ugsv_recorder_ratio_3_4_off = 2131231368;
        public static int ic_ugsv_recorder_ratio_9_16 = 2131231369;
        public static int ic_ugsv_recorder_ratio_9_16_off = 2131231370;
        public static int ic_ugsv_recorder_record_btn = 2131231371;
        public static int ic_ugsv_recorder_record_btn_longpress = 2131231372;
        public static int ic_ugsv_recorder_record_btn_recording = 2131231373;
        public static int ic_ugsv_recorder_reset = 2131231374;
        public static int ic_ugsv_recorder_reset_off = 2131231375;
        public static int ic_ugsv_recorder_takephoto = 2131231376;
        public static int ugsv_recorder_paster_item_selector = 2131231576;
        public static int ugsv_recorder_rate_bar_bg = 2131231577;
        public static int ugsv_recorder_rate_bar_btn_bg = 2131231578;
        public static int ugsv_recorder_rate_bar_btn_bg_select = 2131231579;

        private drawable() {
        }
    }

    public static final class id {
        public static int alivc_dialog_container = 2131361899;
        public static int alivc_dialog_indicator = 2131361900;
        public static int alivc_record_anim_filter = 2131361902;
        public static int alivc_record_iv_effect = 2131361903;
        public static int alivc_record_iv_music = 2131361904;
        public static int alivc_record_iv_take_photo = 2131361905;
        public static int alivc_record_take_photo = 2131361907;
        public static int alivc_record_tv_effect = 2131361908;
        public static int alivc_record_tv_take_photo = 2131361909;
        public static int bg_mask = 2131362024;
        public static int blank_view = 2131362025;
        public static int btnCloseSetting = 2131362042;
        public static int btnDrag = 2131362043;
        public static int btnEdit = 2131362044;
        public static int btnExpand = 2131362045;
        public static int btnSetting = 2131362051;
        public static int btn_reset = 2131362071;
        public static int center = 2131362108;
        public static int container = 2131362143;
        public static int content = 2131362144;
        public static int contentContainer = 2131362145;
        public static int content_progress = 2131362151;
        public static int editText = 2131362263;
        public static int exo_video_view = 2131362334;
        public static int fl = 2131362355;
        public static int fl_bg = 2131362356;
        public static int fl_change_state = 2131362357;
        public static int horizontal = 2131362402;
        public static int ic_switch_radio = 2131362409;
        public static int isb_bg_alpha = 2131362436;
        public static int isb_font_size = 2131362437;
        public static int isb_speed = 2131362439;
        public static int iv_afterwords = 2131362472;
        public static int iv_bg = 2131362476;
        public static int iv_cancel = 2131362477;
        public static int iv_close = 2131362479;
        public static int iv_confirm = 2131362480;
        public static int iv_count_down = 2131362482;
        public static int iv_delete = 2131362486;
        public static int iv_edit = 2131362489;
        public static int iv_play = 2131362503;
        public static int iv_reset = 2131362507;
        public static int iv_save = 2131362509;
        public static int iv_setting = 2131362512;
        public static int iv_state = 2131362514;
        public static int iv_towords = 2131362518;
        public static int iv_zoom = 2131362519;
        public static int left = 2131362535;
        public static int ll_blank = 2131362548;
        public static int ll_font_size = 2131362557;
        public static int ll_speed = 2131362560;
        public static int overlayView = 2131362705;
        public static int params_effect_view = 2131362713;
        public static int play_indicator = 2131362728;
        public static int play_view = 2131362729;
        public static int playview_container = 2131362731;
        public static int promptSettingPanel = 2131362744;
        public static int radio_advanced_group = 2131362748;
        public static int rb_radio_16_9 = 2131362754;
        public static int rb_radio_1_1 = 2131362755;
        public static int rb_radio_3_4 = 2131362756;
        public static int rb_radio_4_3 = 2131362757;
        public static int rb_radio_9_16 = 2131362758;
        public static int right = 2131362775;
        public static int root = 2131362793;
        public static int rv_clips = 2131362800;
        public static int rv_mv_chooser = 2131362802;
        public static int scrollView = 2131362813;
        public static int seekBarSpeed = 2131362825;
        public static int seekBarTextSize = 2131362826;
        public static int seekbar = 2131362827;
        public static int switchAiSpeed = 2131362910;
        public static int tv_confirm = 2131363023;
        public static int tv_duration = 2131363034;
        public static int tv_msg = 2131363047;
        public static int tv_music = 2131363048;
        public static int tv_preview = 2131363051;
        public static int tv_ratio = 2131363055;
        public static int ugsv_recorder_back = 2131363116;
        public static int ugsv_recorder_beauty = 2131363117;
        public static int ugsv_recorder_beauty_icon = 2131363118;
        public static int ugsv_recorder_bottom_layout = 2131363119;
        public static int ugsv_recorder_camera_switch = 2131363120;
        public static int ugsv_recorder_chooser_paster_item_container = 2131363121;
        public static int ugsv_recorder_chooser_paster_item_download = 2131363122;
        public static int ugsv_recorder_chooser_paster_item_icon = 2131363123;
        public static int ugsv_recorder_chooser_paster_item_mask = 2131363124;
        public static int ugsv_recorder_chooser_paster_item_progress = 2131363125;
        public static int ugsv_recorder_delete_btn = 2131363126;
        public static int ugsv_recorder_effect_container = 2131363127;
        public static int ugsv_recorder_filter = 2131363128;
        public static int ugsv_recorder_filter_container = 2131363129;
        public static int ugsv_recorder_filter_icon = 2131363130;
        public static int ugsv_recorder_filter_mask = 2131363131;
        public static int ugsv_recorder_filter_name = 2131363132;
        public static int ugsv_recorder_flash = 2131363133;
        public static int ugsv_recorder_music = 2131363134;
        public static int ugsv_recorder_panel_countdown_cancel = 2131363135;
        public static int ugsv_recorder_panel_countdown_time = 2131363136;
        public static int ugsv_recorder_ratio = 2131363137;
        public static int ugsv_recorder_record_btn = 2131363138;
        public static int ugsv_recorder_record_btn_icon = 2131363139;
        public static int ugsv_recorder_record_time = 2131363140;
        public static int ugsv_recorder_recordview = 2131363141;
        public static int ugsv_recorder_top_bar = 2131363142;
        public static int vertical = 2131363150;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_preview = 2131558433;
        public static int activity_video_preview = 2131558437;
        public static int dialog_confirm = 2131558568;
        public static int dialog_confirm_to_edit = 2131558569;
        public static int dialog_tip = 2131558579;
        public static int dialog_tip2 = 2131558580;
        public static int item_clip = 2131558617;
        public static int prompt_setting_view = 2131558714;
        public static int ratio_setting_view = 2131558715;
        public static int ugsv_recorder_activity_layout = 2131558741;
        public static int ugsv_recorder_chooser_base_layout = 2131558742;
        public static int ugsv_recorder_chooser_filter = 2131558743;
        public static int ugsv_recorder_chooser_filter_item = 2131558744;
        public static int ugsv_recorder_chooser_paster = 2131558745;
        public static int ugsv_recorder_chooser_paster_item = 2131558746;
        public static int ugsv_recorder_chooser_special_effect = 2131558747;
        public static int ugsv_recorder_control_panel = 2131558748;
        public static int ugsv_recorder_panel_countdown = 2131558749;
        public static int view_teleprompter_overlay = 2131558755;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int bg_btn_reset = 2131755058;
        public static int bg_dialog = 2131755059;
        public static int bg_dialog_cancel = 2131755060;
        public static int bg_dialog_ok = 2131755061;
        public static int bg_goto_preview = 2131755062;
        public static int bg_track = 2131755063;
        public static int ic_afterwords = 2131755080;
        public static int ic_back = 2131755081;
        public static int ic_beauty = 2131755082;
        public static int ic_camera = 2131755083;
        public static int ic_close_circle = 2131755084;
        public static int ic_delete = 2131755085;
        public static int ic_edit = 2131755086;
        public static int ic_flip = 2131755087;
        public static int ic_one = 2131755091;
        public static int ic_play = 2131755092;
        public static int ic_rerecord = 2131755095;
        public static int ic_save_video = 2131755096;
        public static int ic_setting = 2131755097;
        public static int ic_stop_record = 2131755098;
        public static int ic_switch_ratio = 2131755099;
        public static int ic_three = 2131755100;
        public static int ic_towards = 2131755101;
        public static int ic_two = 2131755102;
        public static int ic_word = 2131755103;
        public static int ic_word_down = 2131755104;
        public static int ic_word_up = 2131755105;
        public static int ic_zoom = 2131755106;

        private mipmap() {
        }
    }

    public static final class string {
        public static int alivc_record_request_permission_positive_btn_text = 2131886248;
        public static int ugsv_recorder_control_beauty = 2131887307;
        public static int ugsv_recorder_control_delete = 2131887308;
        public static int ugsv_recorder_control_effect = 2131887309;
        public static int ugsv_recorder_control_filter = 2131887310;
        public static int ugsv_recorder_control_music = 2131887311;
        public static int ugsv_recorder_control_photo = 2131887312;
        public static int ugsv_recorder_control_props = 2131887313;
        public static int ugsv_recorder_control_rate_fast = 2131887314;
        public static int ugsv_recorder_control_rate_fastest = 2131887315;
        public static int ugsv_recorder_control_rate_slow = 2131887316;
        public static int ugsv_recorder_control_rate_standard = 2131887317;
        public static int ugsv_recorder_control_ratio = 2131887318;
        public static int ugsv_recorder_control_slowest = 2131887319;
        public static int ugsv_recorder_finish_fail = 2131887320;
        public static int ugsv_recorder_panel_effect_none = 2131887321;
        public static int ugsv_recorder_permission_not_set = 2131887322;
        public static int ugsv_recorder_permission_remind = 2131887323;
        public static int ugsv_recorder_record_create_video = 2131887324;
        public static int ugsv_recorder_record_mode_click = 2131887325;
        public static int ugsv_recorder_record_mode_press = 2131887326;
        public static int ugsv_recorder_resource_loading = 2131887327;
        public static int ugsv_recorder_toast_disable_after_recording = 2131887328;
        public static int ugsv_recorder_toast_flash_disable = 2131887329;
        public static int ugsv_recorder_toast_phone_state_calling = 2131887330;
        public static int ugsv_recorder_toast_photo_failed = 2131887331;
        public static int ugsv_recorder_toast_photo_saved = 2131887332;

        private string() {
        }
    }

    public static final class style {
        public static int MaterialStyle = 2131951985;
        public static int QUDemoFullFitStyle = 2131952015;
        public static int QUDemoFullStyle = 2131952016;
        public static int ugsv_recorder_chooser_item_icon = 2131952846;
        public static int ugsv_recorder_chooser_item_text = 2131952847;
        public static int ugsv_recorder_font_shadow = 2131952848;
        public static int ugsv_recorder_rate_bar_btn = 2131952849;
        public static int ugsv_recorder_side_bar_icon = 2131952850;
        public static int ugsv_recorder_side_bar_item = 2131952851;
        public static int ugsv_recorder_side_bar_text = 2131952852;
        public static int ugsv_recorder_top_bar_back = 2131952853;
        public static int ugsv_recorder_top_bar_icon = 2131952854;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] BaseScrollPickerView = {2130970040, 2130970041, 2130970042, 2130970044, 2130970048, 2130970050};
        public static int BaseScrollPickerView_spv_center_item_background = 0;
        public static int BaseScrollPickerView_spv_center_item_position = 1;
        public static int BaseScrollPickerView_spv_disallow_intercept_touch = 2;
        public static int BaseScrollPickerView_spv_is_circulation = 3;
        public static int BaseScrollPickerView_spv_orientation = 4;
        public static int BaseScrollPickerView_spv_visible_item_count = 5;
        public static int[] RoundedView = {2130968746, 2130968748, 2130968977, 2130970264, 2130970265};
        public static int RoundedView_bottomLeftCornerRadius = 0;
        public static int RoundedView_bottomRightCornerRadius = 1;
        public static int RoundedView_cornerRadius = 2;
        public static int RoundedView_topLeftCornerRadius = 3;
        public static int RoundedView_topRightCornerRadius = 4;
        public static int[] SegmentedProgressBar = {2130968667, 2130968978, 2130969280, 2130969767, 2130969968, 2130970175, 2130970195, 2130970278};
        public static int SegmentedProgressBar_backgroundColor = 0;
        public static int SegmentedProgressBar_cornerRadius2 = 1;
        public static int SegmentedProgressBar_indicatorRadius = 2;
        public static int SegmentedProgressBar_progressColor = 3;
        public static int SegmentedProgressBar_segmentGap = 4;
        public static int SegmentedProgressBar_textColor = 5;
        public static int SegmentedProgressBar_textSize = 6;
        public static int SegmentedProgressBar_trackHeight = 7;
        public static int[] StringScrollPicker = {2130970039, 2130970043, 2130970045, 2130970046, 2130970047, 2130970049};
        public static int StringScrollPicker_spv_alignment = 0;
        public static int StringScrollPicker_spv_end_color = 1;
        public static int StringScrollPicker_spv_max_line_width = 2;
        public static int StringScrollPicker_spv_max_text_size = 3;
        public static int StringScrollPicker_spv_min_text_size = 4;
        public static int StringScrollPicker_spv_start_color = 5;

        private styleable() {
        }
    }
}
