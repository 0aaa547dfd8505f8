package com.aliyun.svideo.editor.common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {}
        public static int currentProgress = 2130968996;

        public static int progressColor = 2130969767;

        public static int strokeWith = 2130970077;

        public static int iv_borderColor = 2130969370;

        public static int iv_borderWidth = 2130969371;

        public static int iv_bottomLeftCornerRadius = 2130969372;

        public static int iv_bottomRightCornerRadius = 2130969373;

        public static int iv_cornerRadius = 2130969374;

        public static int iv_topLeftCornerRadius = 2130969375;

        public static int iv_topRightCornerRadius = 2130969376;

    }

    public static final class drawable {
        private drawable() {}
        public static int edit_resource_item_checked = 2131231083;

        public static int edit_resource_item_selector = 2131231084;

        public static int edit_resource_item_unchecked = 2131231085;

        public static int editor_border_ultraweak_r12 = 2131231086;

        public static int ic_editor_cancel = 2131231269;

        public static int ic_editor_close = 2131231272;

        public static int ic_editor_confirm = 2131231273;

        public static int ic_editor_delete = 2131231274;

        public static int ic_editor_edit = 2131231275;

        public static int ic_editor_plus = 2131231282;

        public static int ic_editor_reset = 2131231283;

        public static int ic_editor_transform = 2131231285;

    }

    public static final class id {
        private id() {}
        public static int btn_back = 2131362054;

        public static int btn_confirm = 2131362057;

    }

    public static final class layout {
        private layout() {}
        public static int panel_action_bar = 2131558712;

    }

    public static final class string {
        private string() {}
        public static int ugsv_editor_audio_effect = 2131887241;

        public static int ugsv_editor_caption = 2131887251;

        public static int ugsv_editor_clip_alpha = 2131887252;

        public static int ugsv_editor_clip_background = 2131887253;

        public static int ugsv_editor_clip_border = 2131887254;

        public static int ugsv_editor_clip_border_size = 2131887255;

        public static int ugsv_editor_clip_delete = 2131887256;

        public static int ugsv_editor_clip_radius = 2131887258;

        public static int ugsv_editor_compose_composing = 2131887260;

        public static int ugsv_editor_compose_confirm_tips = 2131887261;

        public static int ugsv_editor_compose_success = 2131887262;

        public static int ugsv_editor_compose_tips = 2131887263;

        public static int ugsv_editor_effect = 2131887264;

        public static int ugsv_editor_enhance = 2131887266;

        public static int ugsv_editor_filter = 2131887273;

        public static int ugsv_editor_item_mirror = 2131887276;

        public static int ugsv_editor_item_transition = 2131887277;

        public static int ugsv_editor_music = 2131887278;

        public static int ugsv_editor_publish_select_hit = 2131887279;

        public static int ugsv_editor_publish_select_pic = 2131887280;

        public static int ugsv_editor_publish_title = 2131887281;

        public static int ugsv_editor_speed = 2131887282;

        public static int ugsv_editor_sticker = 2131887284;

        public static int ugsv_editor_toolbar_next = 2131887294;

        public static int ugsv_editor_transition = 2131887295;

        public static int ugsv_editor_upload_failed = 2131887296;

        public static int ugsv_editor_upload_param_error = 2131887297;

        public static int ugsv_editor_upload_success = 2131887298;

        public static int ugsv_editor_volume = 2131887299;

    }

    public static final class styleable {
        private styleable() {}
        public static int[] EditOverlay_Layout = { 16842931, 16842996, 16842997 };
        public static int EditOverlay_Layout_android_layout_gravity = 0;
        public static int EditOverlay_Layout_android_layout_height = 2;
        public static int EditOverlay_Layout_android_layout_width = 1;
        public static int[] RoundedImage = { 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376 };
        public static int RoundedImage_iv_borderColor = 0;
        public static int RoundedImage_iv_borderWidth = 1;
        public static int RoundedImage_iv_bottomLeftCornerRadius = 2;
        public static int RoundedImage_iv_bottomRightCornerRadius = 3;
        public static int RoundedImage_iv_cornerRadius = 4;
        public static int RoundedImage_iv_topLeftCornerRadius = 5;
        public static int RoundedImage_iv_topRightCornerRadius = 6;
        public static int[] SquareProcessView = { 2130968996, 2130969767, 2130970077 };
        public static int SquareProcessView_currentProgress = 0;
        public static int SquareProcessView_progressColor = 1;
        public static int SquareProcessView_strokeWith = 2;
    }
}
