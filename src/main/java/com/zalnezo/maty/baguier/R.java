package com.zalnezo.maty.baguier;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f060003;
        public static final int DarkRedMaty=0x7f060001;
        public static final int GreyBackground=0x7f060002;
        public static final int RedMaty=0x7f060000;
    }
    public static final class drawable {
        public static final int baguier_virtuel=0x7f020000;
        public static final int button_facebook=0x7f020001;
        public static final int button_main=0x7f020002;
        public static final int button_major=0x7f020003;
        public static final int button_minus=0x7f020004;
        public static final int close=0x7f020005;
        public static final int facebook_grey=0x7f020006;
        public static final int facebook_icon=0x7f020007;
        public static final int facebook_white=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int logo_splash_baguier=0x7f02000b;
        public static final int logo_splash_baguier_virtuel=0x7f02000c;
        public static final int major=0x7f02000d;
        public static final int major_dark=0x7f02000e;
        public static final int maty=0x7f02000f;
        public static final int minus=0x7f020010;
        public static final int minus_dark=0x7f020011;
        public static final int piece=0x7f020012;
        public static final int regle=0x7f020013;
    }
    public static final class id {
        public static final int body_layout=0x7f070006;
        public static final int circle_imgview=0x7f070008;
        public static final int dimension_txt=0x7f07000b;
        public static final int euro_view=0x7f070002;
        public static final int left_hider=0x7f070011;
        public static final int logo_maty=0x7f07000d;
        public static final int major_button=0x7f070009;
        public static final int maty_logo=0x7f070004;
        public static final int minus_button=0x7f070007;
        public static final int pager=0x7f070010;
        public static final int pager_background=0x7f07000e;
        public static final int pager_container=0x7f07000f;
        public static final int regle_view=0x7f070003;
        public static final int right_hider=0x7f070012;
        public static final int roulette_layout=0x7f07000c;
        public static final int size_txt=0x7f07000a;
        public static final int splash_btn_launch=0x7f070014;
        public static final int splash_title=0x7f070013;
        public static final int test=0x7f070001;
        public static final int title_logo=0x7f070000;
        public static final int txt=0x7f070005;
    }
    public static final class layout {
        public static final int activity_calibrate=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_splash=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int button_calibrate=0x7f04000e;
        public static final int button_find_ring=0x7f040008;
        public static final int button_save=0x7f040010;
        public static final int calibration_message=0x7f040011;
        public static final int description_message=0x7f040005;
        public static final int facebook_authorisation_cancelled=0x7f04000b;
        public static final int facebook_post_cancelled=0x7f04000a;
        public static final int facebook_posted=0x7f040009;
        public static final int hello_world=0x7f040006;
        public static final int img_facebook_description=0x7f040004;
        public static final int img_maty_description=0x7f040003;
        public static final int img_piece_description=0x7f040012;
        public static final int img_regle_description=0x7f040013;
        public static final int img_title_description=0x7f040002;
        public static final int menu_settings=0x7f04000c;
        public static final int message_first_launch=0x7f04000f;
        public static final int title_activity_calibrate=0x7f04000d;
        public static final int title_activity_main=0x7f040001;
        public static final int title_activity_splash=0x7f040007;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
