package com.aliyun.svideo.editor.caption;

public final class R {

    private R() {
    }

    public static final class array {
        public static int ugsv_caption_animation_list = 2130903042;

        private array() {
        }
    }

    public static final class dimen {
        public static int ugsv_panel_bottom_bar_drawleft_size = 2131166331;
        public static int ugsv_panel_caption_tab_page_space = 2131166333;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int caption_border_fg_strong_r15 = 2131230957;
        public static int caption_border_ultraweak_r12 = 2131230958;
        public static int caption_edit_controller_border_selector = 2131230959;
        public static int caption_edit_controller_delete_selector = 2131230960;
        public static int caption_edit_controller_edit_selector = 2131230961;
        public static int caption_edit_controller_transform_selector = 2131230962;
        public static int caption_edit_font_color_item_checked = 2131230963;
        public static int caption_edit_font_style_template_item_checked = 2131230964;
        public static int caption_ic_bolang = 2131230965;
        public static int caption_ic_bolangtanru = 2131230966;
        public static int caption_ic_danrudanchu = 2131230967;
        public static int caption_ic_daziji = 2131230968;
        public static int caption_ic_luoxuanshangsheng = 2131230969;
        public static int caption_ic_saomiao = 2131230970;
        public static int caption_ic_suofang = 2131230971;
        public static int caption_ic_xiangshang = 2131230972;
        public static int caption_ic_xiangxia = 2131230973;
        public static int caption_ic_xiangyou = 2131230974;
        public static int caption_ic_xiangzuo = 2131230975;
        public static int caption_ic_xianxingcadan = 2131230976;
        public static int caption_ic_xintiao = 2131230977;
        public static int caption_ic_yushua = 2131230978;
        public static int caption_ic_zhongbai = 2131230979;
        public static int caption_shape_place_holder_r2 = 2131230980;
        public static int caption_shape_place_holder_r4 = 2131230981;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar = 2131361857;
        public static int aliyun_edit_overlay = 2131361916;
        public static int btn_back = 2131362054;
        public static int captionEditControllerContent = 2131362086;
        public static int captionEditControllerDelete = 2131362087;
        public static int captionEditControllerEdit = 2131362088;
        public static int captionEditControllerTransform = 2131362089;
        public static int captionEditPanelAnimationPage = 2131362090;
        public static int captionEditPanelAnimationScrollHost = 2131362091;
        public static int captionEditPanelBubblePage = 2131362092;
        public static int captionEditPanelFlowerPage = 2131362093;
        public static int captionEditPanelStyleFontColorPage = 2131362094;
        public static int captionEditPanelStyleFontColorScrollHost = 2131362095;
        public static int captionEditPanelStyleFontColorTitle = 2131362096;
        public static int captionEditPanelStyleFontPage = 2131362097;
        public static int captionEditPanelStyleFontScrollHost = 2131362098;
        public static int captionEditPanelStyleFontTemplatePage = 2131362099;
        public static int captionEditPanelStyleFontTemplateScrollHost = 2131362100;
        public static int captionEditTabs = 2131362101;
        public static int captionEditTabsPages = 2131362102;
        public static int captionEditText = 2131362103;
        public static int colorItem = 2131362138;
        public static int imageView = 2131362417;
        public static int multiTrackContainer = 2131362652;
        public static int tab_divider = 2131362919;
        public static int textView = 2131362945;
        public static int trackLayout = 2131362982;
        public static int tv_title = 2131363066;

        private id() {
        }
    }

    public static final class layout {
        public static int caption_edit_controller = 2131558498;
        public static int caption_edit_panel = 2131558499;
        public static int caption_edit_panel_animation = 2131558500;
        public static int caption_edit_panel_bubble = 2131558501;
        public static int caption_edit_panel_flower = 2131558502;
        public static int caption_edit_panel_resource_item = 2131558503;
        public static int caption_edit_panel_resource_item_with_name = 2131558504;
        public static int caption_edit_panel_style = 2131558505;
        public static int caption_edit_panel_style_font_color_item = 2131558506;
        public static int caption_edit_panel_style_font_item = 2131558507;
        public static int caption_edit_panel_style_font_style_template_item = 2131558508;
        public static int caption_edit_panel_tab = 2131558509;
        public static int caption_entry_panel = 2131558510;

        private layout() {
        }
    }

    public static final class string {
        public static int ugsv_add_caption = 2131887230;
        public static int ugsv_caption_animation_duration = 2131887232;
        public static int ugsv_caption_effect_text_default = 2131887233;
        public static int ugsv_caption_style_color = 2131887234;
        public static int ugsv_caption_style_default_font = 2131887235;
        public static int ugsv_caption_tab_animation = 2131887236;
        public static int ugsv_caption_tab_bubble = 2131887237;
        public static int ugsv_caption_tab_flower_text = 2131887238;
        public static int ugsv_caption_tab_style = 2131887239;
        public static int ugsv_caption_tip_text_limit = 2131887240;

        private string() {
        }
    }

    public static final class style {
        public static int UgsvTabLayoutTextStyle = 2131952446;

        private style() {
        }
    }
}
