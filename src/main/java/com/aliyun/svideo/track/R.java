package com.aliyun.svideo.track;

public final class R {
  private R() {}

  public static final class color {
    public static int track_color_audio_bg = 2131100622;
    public static int track_color_effect_add = 2131100623;
    public static int track_sub_caption_bg = 2131100624;
    public static int track_tip_bg = 2131100625;
    public static int track_tip_color = 2131100626;

    private color() {}
  }

  public static final class dimen {
    public static int dialog_border_corner_radius_4 = 2131165606;
    public static int sub_track_height = 2131166317;
    public static int track_border_corner_radius = 2131166326;
    public static int track_height = 2131166327;
    public static int track_line_he = 2131166328;
    public static int track_tail_width = 2131166329;
    public static int translate_icon_w = 2131166330;
    public static int video_track_left_btn_width = 2131166352;
    public static int video_track_margin_start = 2131166353;

    private dimen() {}
  }

  public static final class drawable {
    public static int shape_caption_bg = 2131231516;
    public static int shape_ind_gr_1378f9_to_6bf1ff = 2131231517;
    public static int shape_mark_info_bg = 2131231518;
    public static int shape_track_music_bg = 2131231523;
    public static int shape_track_overlay = 2131231524;
    public static int ugsv_ic_editor_clip_left_move_bar = 2131231560;
    public static int ugsv_ic_editor_clip_right_move_bar = 2131231561;
    public static int ugsv_ic_editor_sub_clip_left_move_bar = 2131231566;
    public static int ugsv_ic_editor_sub_clip_right_move_bar = 2131231567;
    public static int ugsv_ic_editor_transition_bg = 2131231569;
    public static int ugsv_ic_editor_transition_bg_selected = 2131231570;

    private drawable() {}
  }

  public static final class id {
    public static int container = 2131362143;
    public static int editScroller = 2131362262;
    public static int fixed_overlay = 2131362353;
    public static int framesLayout = 2131362369;
    public static int itemFrameView = 2131362443;
    public static int ivNextTransition = 2131362463;
    public static int ivTransition = 2131362468;
    public static int iv_mark = 2131362495;
    public static int leftMoveBar = 2131362537;
    public static int mContentView = 2131362574;
    public static int mMultiTrackLayout = 2131362575;
    public static int mVideoTrackContainer = 2131362580;
    public static int rightMoveBar = 2131362777;
    public static int subTrack = 2131362898;
    public static int sub_layout = 2131362899;
    public static int trackBottomLine = 2131362981;
    public static int trackLeftLine = 2131362983;
    public static int trackRightLine = 2131362984;
    public static int trackTopLine = 2131362985;
    public static int tv_tip = 2131363065;
    public static int y_scroll_view = 2131363197;

    private id() {}
  }

  public static final class layout {
    public static int layout_crop_track_panel = 2131558625;
    public static int layout_crop_track_panel_fixed_style = 2131558626;
    public static int layout_main_track_panel = 2131558631;
    public static int layout_multi_track_panel = 2131558632;
    public static int layout_sub_clip = 2131558636;
    public static int layout_video_clip = 2131558637;

    private layout() {}
  }
}
