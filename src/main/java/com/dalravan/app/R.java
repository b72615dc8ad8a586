package com.dalravan.app;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_bg = 2130968576;
        public static int ic_fg = 2130968583;
    }

    public static final class font {
        private font() {}

        public static int cairo_regular = 2131034114;
        public static int cairo_bold = 2131034112;
        public static int cairo_extrabold = 2131034113;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131296256;
    }

    public static final class style {
        private style() {}

        public static int Theme_DalraVan = 2131427338;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2131558400;
    }
}
