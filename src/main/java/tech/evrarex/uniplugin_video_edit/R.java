package tech.evrarex.uniplugin_video_edit;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099764;

    public static int purple_200 = 2131100587;

    public static int purple_500 = 2131100588;

    public static int purple_700 = 2131100589;

    public static int teal_200 = 2131100613;

    public static int teal_700 = 2131100614;

    public static int white = 2131100640;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131231292;

    public static int ic_launcher_foreground = 2131231293;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755088;

    public static int ic_launcher_round = 2131755089;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131886259;

    private string() {}
  }

  public static final class style {
    public static int Theme_UniPluginHelloAS = 2131952326;

    private style() {}
  }
}
