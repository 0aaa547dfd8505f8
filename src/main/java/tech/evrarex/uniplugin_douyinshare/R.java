package tech.evrarex.uniplugin_douyinshare;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100050;
        public static int ic_launcher_round = 0x7f100051;

        private mipmap() {
        }
    }


    public static final class string {
        public static int app_name = 0x7f1200b3;

        private string() {
        }
    }

    public static final class xml {
        public static int file_provider_paths = 0x7f150002;
        private xml() {
        }
    }

    public static final class color {
        public static int black = 0x7f060074;
        public static int purple_200 = 0x7f0603ab;
        public static int purple_500 = 0x7f0603ac;
        public static int purple_700 = 0x7f0603ad;
        public static int teal_200 = 0x7f0603c5;
        public static int teal_700 = 0x7f0603c6;
        public static int white = 0x7f0603e0;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f08023c;
        public static int ic_launcher_foreground = 0x7f08023d;

        private drawable() {
        }
    }

    public static final class style {
        public static int Theme_UniPluginHelloAS = 0x7f1302c6;

        private style() {
        }
    }
}
