package com.zaltevik.autodistance;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int about_icon=0x7f020000;
        public static final int btn_cancel=0x7f020001;
        public static final int btn_cancel_negative=0x7f020002;
        public static final int btn_cancel_selector=0x7f020003;
        public static final int btn_cm=0x7f020004;
        public static final int btn_del=0x7f020005;
        public static final int btn_del_negative=0x7f020006;
        public static final int btn_email_us=0x7f020007;
        public static final int btn_email_us_negative=0x7f020008;
        public static final int btn_email_us_selector=0x7f020009;
        public static final int btn_flash=0x7f02000a;
        public static final int btn_flash_selected=0x7f02000b;
        public static final int btn_focus=0x7f02000c;
        public static final int btn_ft=0x7f02000d;
        public static final int btn_in=0x7f02000e;
        public static final int btn_km=0x7f02000f;
        public static final int btn_later=0x7f020010;
        public static final int btn_later_negative=0x7f020011;
        public static final int btn_later_selector=0x7f020012;
        public static final int btn_lock_distance=0x7f020013;
        public static final int btn_lock_height=0x7f020014;
        public static final int btn_m=0x7f020015;
        public static final int btn_menu=0x7f020016;
        public static final int btn_mm=0x7f020017;
        public static final int btn_never=0x7f020018;
        public static final int btn_never_negative=0x7f020019;
        public static final int btn_never_selector=0x7f02001a;
        public static final int btn_ok=0x7f02001b;
        public static final int btn_ok_negative=0x7f02001c;
        public static final int btn_ok_selector=0x7f02001d;
        public static final int btn_rate_it=0x7f02001e;
        public static final int btn_rate_it_negative=0x7f02001f;
        public static final int btn_rate_it_selector=0x7f020020;
        public static final int btn_unlock_distance=0x7f020021;
        public static final int btn_unlock_height=0x7f020022;
        public static final int btn_yd=0x7f020023;
        public static final int comment_request3=0x7f020024;
        public static final int ground_icon=0x7f020025;
        public static final int length_unit_vertical=0x7f020026;
        public static final int lens_icon=0x7f020027;
        public static final int logo2_small=0x7f020028;
        public static final int manual_bg=0x7f020029;
        public static final int manual_icon=0x7f02002a;
        public static final int manual_ok_bg_portrait=0x7f02002b;
        public static final int manual_split_1=0x7f02002c;
        public static final int manual_split_2=0x7f02002d;
        public static final int menu_about=0x7f02002e;
        public static final int menu_help=0x7f02002f;
        public static final int menu_more=0x7f020030;
        public static final int menu_rate=0x7f020031;
        public static final int menu_settings=0x7f020032;
        public static final int menu_share=0x7f020033;
        public static final int my_emoticons_icon=0x7f020034;
        public static final int on_2d_icon=0x7f020035;
        public static final int on_3d_icon=0x7f020036;
        public static final int on_color_measure_icon=0x7f020037;
        public static final int on_compass_icon=0x7f020038;
        public static final int on_diameter_icon=0x7f020039;
        public static final int on_dimension_store_icon=0x7f02003a;
        public static final int on_distance_icon=0x7f02003b;
        public static final int on_level_icon=0x7f02003c;
        public static final int on_measure_tape_icon=0x7f02003d;
        public static final int on_protractor_icon=0x7f02003e;
        public static final int on_ruler_icon=0x7f02003f;
        public static final int on_timer_icon=0x7f020040;
        public static final int rating_request10=0x7f020041;
        public static final int recommend_btn_bg=0x7f020042;
        public static final int recommend_btn_selected=0x7f020043;
        public static final int recommend_btn_selector=0x7f020044;
        public static final int round_bound=0x7f020045;
        public static final int settings_icon=0x7f020046;
        public static final int top_separator5=0x7f020047;
    }
    public static final class id {
        public static final int app_list=0x7f090007;
        public static final int btn_guide_ok=0x7f090004;
        public static final int btn_welcome_ok=0x7f090005;
        public static final int et_lens_height=0x7f090001;
        public static final int et_title=0x7f090006;
        public static final int iv_manual_item=0x7f090003;
        public static final int ll_ads=0x7f090000;
        public static final int menu_more_apps=0x7f090009;
        public static final int menu_settings=0x7f090008;
        public static final int tv_unit_lens_height=0x7f090002;
    }
    public static final class layout {
        public static final int ads_layout=0x7f030000;
        public static final int lens_height_layout=0x7f030001;
        public static final int manual_item_layout=0x7f030002;
        public static final int manual_ok_layout=0x7f030003;
        public static final int preference_layout=0x7f030004;
        public static final int rating_layout=0x7f030005;
        public static final int recommended_layout=0x7f030006;
        public static final int title_layout=0x7f030007;
        public static final int unit_layout=0x7f030008;
        public static final int user_guide_layout=0x7f030009;
        public static final int welcome_layout=0x7f03000a;
    }
    public static final class string {
        public static final int about_content_1=0x7f050006;
        public static final int about_content_2=0x7f050007;
        public static final int about_string=0x7f050010;
        public static final int app_name=0x7f050000;
        public static final int app_name_with_space=0x7f050001;
        public static final int auto_instruction_1=0x7f05001f;
        public static final int auto_instruction_2=0x7f050020;
        public static final int change_measurement_title=0x7f050024;
        public static final int could_not_detect_sensor=0x7f050026;
        public static final int description_myemoticons=0x7f050040;
        public static final int description_on2dmeasure=0x7f050036;
        public static final int description_on3dmeasure=0x7f050038;
        public static final int description_oncolormeasure=0x7f05003e;
        public static final int description_oncompass=0x7f050030;
        public static final int description_ondiameter=0x7f05002e;
        public static final int description_ondimensionstore=0x7f05003a;
        public static final int description_ondistance=0x7f050032;
        public static final int description_onlevel=0x7f050034;
        public static final int description_onmeasuretape=0x7f05002c;
        public static final int description_onprotractor=0x7f05002a;
        public static final int description_onruler=0x7f050028;
        public static final int description_ontimer=0x7f05003c;
        public static final int developed_by_string=0x7f050005;
        public static final int est_distance_string=0x7f05001c;
        public static final int est_height_string=0x7f05001d;
        public static final int fail_to_connect_to_camera=0x7f05001a;
        public static final int fail_to_switch_on_flash_light=0x7f05001b;
        public static final int feedback_string=0x7f050009;
        public static final int language=0x7f050003;
        public static final int large_size_string=0x7f050043;
        public static final int launch_market_fail_string=0x7f05000d;
        public static final int lens_height_string=0x7f05001e;
        public static final int manual_string=0x7f050012;
        public static final int menu_settings=0x7f050002;
        public static final int more_apps_string=0x7f050014;
        public static final int new_title=0x7f050015;
        public static final int no_string=0x7f050018;
        public static final int normal_size_string=0x7f050042;
        public static final int please_key_in_lens_value=0x7f050022;
        public static final int quit_app_confirmation=0x7f050019;
        public static final int quit_string=0x7f050016;
        public static final int recommended_for_you_string=0x7f050008;
        public static final int recommended_request=0x7f05000e;
        public static final int set_the_height_from_lens_to_ground=0x7f050023;
        public static final int settings_string=0x7f050013;
        public static final int share_content=0x7f05000b;
        public static final int share_string=0x7f050011;
        public static final int share_title=0x7f05000a;
        public static final int small_size_string=0x7f050041;
        public static final int support_request=0x7f05000f;
        public static final int thank_you_string=0x7f05000c;
        public static final int title_myemoticons=0x7f05003f;
        public static final int title_on2dmeasure=0x7f050035;
        public static final int title_on3dmeasure=0x7f050037;
        public static final int title_oncolormeasure=0x7f05003d;
        public static final int title_oncompass=0x7f05002f;
        public static final int title_ondiameter=0x7f05002d;
        public static final int title_ondimensionstore=0x7f050039;
        public static final int title_ondistance=0x7f050031;
        public static final int title_onlevel=0x7f050033;
        public static final int title_onmeasuretape=0x7f05002b;
        public static final int title_onprotractor=0x7f050029;
        public static final int title_onruler=0x7f050027;
        public static final int title_ontimer=0x7f05003b;
        public static final int title_string=0x7f050025;
        public static final int unit_string=0x7f050021;
        public static final int version_string=0x7f050004;
        public static final int yes_string=0x7f050017;
    }
    public static final class array {
        public static final int lineWidth=0x7f060002;
        public static final int lineWidthValues=0x7f060003;
        public static final int textSize=0x7f060000;
        public static final int textSizeValues=0x7f060001;
    }
    public static final class menu {
        public static final int auto_distance_layout=0x7f080000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
