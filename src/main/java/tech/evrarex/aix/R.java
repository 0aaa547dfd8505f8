package tech.evrarex.aix;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_logo=0x7f080242;

    public static int icon=0x7f080296;

    public static int push=0x7f080310;

    public static int splash1=0x7f080334;

    private drawable() {}
  }

  public static final class id {
    public static int btn_edit=0x7f0a010f;

    public static int iv=0x7f0a0292;

    private id() {}
  }

  public static final class layout {
    public static int activity_test=0x7f0d0023;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_logo=0x7f100052;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f1200b3;

    public static int dcloud_privacy_prompt_accept_button_text=0x7f120215;

    public static int dcloud_privacy_prompt_message=0x7f120217;

    public static int dcloud_privacy_prompt_refuse_button_text=0x7f120218;

    public static int dcloud_privacy_prompt_title=0x7f120219;

    private string() {}
  }
}
