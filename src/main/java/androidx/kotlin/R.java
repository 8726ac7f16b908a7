package androidx.kotlin;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968988, 2130968996, 2130968997};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820820;
        public static final int TextAppearance_Compat_Notification_Info = 2131820821;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820823;
        public static final int TextAppearance_Compat_Notification_Time = 2131820826;
        public static final int TextAppearance_Compat_Notification_Title = 2131820828;
        public static final int Widget_Compat_NotificationActionContainer = 2131820951;
        public static final int Widget_Compat_NotificationActionText = 2131820952;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755397;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427577;
        public static final int notification_action_tombstone = 2131427578;
        public static final int notification_template_custom_big = 2131427585;
        public static final int notification_template_icon_group = 2131427586;
        public static final int notification_template_part_chronometer = 2131427590;
        public static final int notification_template_part_time = 2131427591;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296293;
        public static final int action_divider = 2131296295;
        public static final int action_image = 2131296296;
        public static final int action_text = 2131296302;
        public static final int actions = 2131296303;
        public static final int async = 2131296314;
        public static final int blocking = 2131296360;
        public static final int chronometer = 2131296412;
        public static final int forever = 2131296486;
        public static final int icon = 2131296509;
        public static final int icon_group = 2131296511;
        public static final int info = 2131296522;
        public static final int italic = 2131296524;
        public static final int line1 = 2131296598;
        public static final int line3 = 2131296599;
        public static final int normal = 2131296657;
        public static final int notification_background = 2131296658;
        public static final int notification_main_column = 2131296659;
        public static final int notification_main_column_container = 2131296660;
        public static final int right_icon = 2131296705;
        public static final int right_side = 2131296706;
        public static final int tag_transition_group = 2131296812;
        public static final int text = 2131296813;
        public static final int text2 = 2131296814;
        public static final int time = 2131296823;
        public static final int title = 2131296825;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231103;
        public static final int notification_bg = 2131231104;
        public static final int notification_bg_low = 2131231105;
        public static final int notification_bg_low_normal = 2131231106;
        public static final int notification_bg_low_pressed = 2131231107;
        public static final int notification_bg_normal = 2131231108;
        public static final int notification_bg_normal_pressed = 2131231109;
        public static final int notification_icon_background = 2131231110;
        public static final int notification_template_icon_bg = 2131231111;
        public static final int notification_template_icon_low_bg = 2131231112;
        public static final int notification_tile_bg = 2131231113;
        public static final int notify_panel_notification_icon_bg = 2131231114;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int notification_action_icon_size = 2131165376;
        public static final int notification_action_text_size = 2131165377;
        public static final int notification_big_circle_margin = 2131165378;
        public static final int notification_content_margin_start = 2131165379;
        public static final int notification_large_icon_height = 2131165380;
        public static final int notification_large_icon_width = 2131165381;
        public static final int notification_main_column_padding_top = 2131165382;
        public static final int notification_media_narrow_margin = 2131165383;
        public static final int notification_right_icon_size = 2131165384;
        public static final int notification_right_side_padding_top = 2131165385;
        public static final int notification_small_icon_background_padding = 2131165386;
        public static final int notification_small_icon_size_as_large = 2131165387;
        public static final int notification_subtext_size = 2131165388;
        public static final int notification_top_pad = 2131165389;
        public static final int notification_top_pad_large_text = 2131165390;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099834;
        public static final int notification_icon_bg_color = 2131099835;
        public static final int ripple_material_light = 2131099860;
        public static final int secondary_text_default_material_light = 2131099862;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968988;
        public static final int fontProviderAuthority = 2130968990;
        public static final int fontProviderCerts = 2130968991;
        public static final int fontProviderFetchStrategy = 2130968992;
        public static final int fontProviderFetchTimeout = 2130968993;
        public static final int fontProviderPackage = 2130968994;
        public static final int fontProviderQuery = 2130968995;
        public static final int fontStyle = 2130968996;
        public static final int fontWeight = 2130968997;

        private attr() {
        }
    }
}
