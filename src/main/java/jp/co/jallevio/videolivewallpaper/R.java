package jp.co.jallevio.videolivewallpaper;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771970;
        public static final int adUnitId = 2130771971;
        public static final int channel_id = 2130771968;
        public static final int test = 2130771969;
    }

    public static final class drawable {
        public static final int btnsave01 = 2130837504;
        public static final int btnsave01_normal = 2130837505;
        public static final int btnsave01_pressed = 2130837506;
        public static final int cannoteditvideo = 2130837507;
        public static final int ic_action_search = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int icon = 2130837510;
        public static final int livewallpapermakerbanner = 2130837511;
        public static final int rounded_corner = 2130837512;
        public static final int rounded_corner2 = 2130837513;
        public static final int rounded_corner3 = 2130837514;
        public static final int seek_thumb_normal = 2130837515;
        public static final int seek_thumb_pressed = 2130837516;
        public static final int thumbmid = 2130837517;
        public static final int thumbmidpressed = 2130837518;
        public static final int titlebar = 2130837519;
        public static final int video_dialog_icon = 2130837520;
    }

    public static final class id {
        public static final int BANNER = 2131099648;
        public static final int IAB_BANNER = 2131099650;
        public static final int IAB_LEADERBOARD = 2131099651;
        public static final int IAB_MRECT = 2131099649;
        public static final int RelativeLayout = 2131099681;
        public static final int ad_mainsetting_google = 2131099671;
        public static final int ad_mainsetting_naver = 2131099669;
        public static final int ad_videoedit_google = 2131099678;
        public static final int ad_videoedit_naver = 2131099676;
        public static final int btnAbout = 2131099658;
        public static final int btn_play = 2131099686;
        public static final int btn_save = 2131099657;
        public static final int btn_selectvideo = 2131099667;
        public static final int googleadlayout_mainsetting = 2131099670;
        public static final int googleadlayout_videoedit = 2131099677;
        public static final int imageView1 = 2131099673;
        public static final int img_currentselected = 2131099661;
        public static final int img_video_thumb = 2131099652;
        public static final int layout_main_setting_title = 2131099656;
        public static final int layout_video_edit_acitivity = 2131099674;
        public static final int linearLayout1 = 2131099683;
        public static final int livewallpapermakerlayout_mainsetting = 2131099672;
        public static final int livewallpapermakerlayout_videoedit = 2131099679;
        public static final int lv_videolist = 2131099655;
        public static final int menu_settings = 2131099687;
        public static final int naveradlayout_mainsetting = 2131099668;
        public static final int naveradlayout_videoedit = 2131099675;
        public static final int sekkbar_volume = 2131099666;
        public static final int slidelayout = 2131099682;
        public static final int textView1 = 2131099653;
        public static final int textView2 = 2131099664;
        public static final int textView3 = 2131099660;
        public static final int textView4 = 2131099663;
        public static final int tv_currentselected = 2131099662;
        public static final int tv_endtime = 2131099685;
        public static final int tv_time = 2131099684;
        public static final int tv_video_name = 2131099654;
        public static final int tv_volume = 2131099665;
        public static final int txtAbout = 2131099659;
        public static final int videoView = 2131099680;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int list_view_videoselect_row = 2130903041;
        public static final int list_view_videselect = 2130903042;
        public static final int mainsettings = 2130903043;
        public static final int videoedit = 2130903044;
    }

    public static final class menu {
        public static final int activity_main = 2131296256;
    }

    public static final class raw {
        public static final int videolivewallpaper = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int loading_video_list = 2131165191;
        public static final int menu_settings = 2131165185;
        public static final int movie_open_error = 2131165194;
        public static final int no_select_video = 2131165193;
        public static final int save_confirm_cancel = 2131165200;
        public static final int save_confirm_gosetting = 2131165199;
        public static final int save_confirm_msg = 2131165197;
        public static final int save_confirm_ok = 2131165198;
        public static final int save_confirm_title = 2131165196;
        public static final int select_video = 2131165192;
        public static final int txt_change_video = 2131165186;
        public static final int txt_change_volume = 2131165189;
        public static final int txt_current_select_video = 2131165188;
        public static final int txt_save = 2131165195;
        public static final int txt_select_video = 2131165187;
        public static final int txt_setting = 2131165190;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
    }

    public static final class styleable {
        public static final int[] com_google_ads_AdView = {2130771970, 2130771971};
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
        public static final int[] com_nbpcorp_mobilead_sdk_MobileADView = {2130771968, 2130771969};
        public static final int com_nbpcorp_mobilead_sdk_MobileADView_channel_id = 0;
        public static final int com_nbpcorp_mobilead_sdk_MobileADView_test = 1;
    }

    public static final class xml {
        public static final int wallpaper = 2130968576;
    }
}
