package cn.ralrolix.ameqp;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int login_type=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060003;
        public static final int bule=0x7f060002;
        public static final int local_map_action_bar_text_color=0x7f060001;
        public static final int possible_result_points=0x7f06000a;
        public static final int result_view=0x7f060006;
        public static final int title_background=0x7f060000;
        public static final int top_info=0x7f06000b;
        public static final int transparent=0x7f060005;
        public static final int viewfinder_frame=0x7f060007;
        public static final int viewfinder_laser=0x7f060008;
        public static final int viewfinder_mask=0x7f060009;
        public static final int white=0x7f060004;
    }
    public static final class drawable {
        public static final int aboutus_bj=0x7f020000;
        public static final int background_login=0x7f020001;
        public static final int background_login_div_bg=0x7f020002;
        public static final int bottom=0x7f020003;
        public static final int btn_ir=0x7f020004;
        public static final int btn_l=0x7f020005;
        public static final int btn_r=0x7f020006;
        public static final int btnflash=0x7f020007;
        public static final int btnpicture=0x7f020008;
        public static final int btnreturn=0x7f020009;
        public static final int chat_title_btn_ir=0x7f02000a;
        public static final int chat_title_btn_l=0x7f02000b;
        public static final int chat_title_btn_r=0x7f02000c;
        public static final int default_bg=0x7f02000d;
        public static final int hr=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int logo2=0x7f020010;
        public static final int logo4=0x7f020011;
        public static final int logo_info=0x7f020012;
        public static final int qrcode_scan_line=0x7f020013;
        public static final int return1=0x7f020014;
        public static final int return2=0x7f020015;
        public static final int title_btn_back=0x7f020016;
        public static final int title_btn_ir_color=0x7f020017;
        public static final int title_btn_l_color=0x7f020018;
        public static final int title_btn_r_color=0x7f020019;
        public static final int top_bg=0x7f02001a;
        public static final int update=0x7f02001b;
    }
    public static final class id {
        public static final int LinearLayout=0x7f070011;
        public static final int ScrollView=0x7f070010;
        public static final int about_version_code=0x7f07000e;
        public static final int auto_focus=0x7f070000;
        public static final int btnExit=0x7f070023;
        public static final int btnLogin=0x7f07001c;
        public static final int btnReset=0x7f07001d;
        public static final int btnSetting=0x7f070022;
        public static final int btn_cancel_scan=0x7f070027;
        public static final int but_feedback=0x7f07002c;
        public static final int but_revert=0x7f07002b;
        public static final int ckb_rememberMe=0x7f07001e;
        public static final int content=0x7f07002f;
        public static final int content_icon=0x7f07002e;
        public static final int decode=0x7f070001;
        public static final int decode_failed=0x7f070002;
        public static final int decode_succeeded=0x7f070003;
        public static final int encode_failed=0x7f070004;
        public static final int encode_succeeded=0x7f070005;
        public static final int gridview=0x7f07000c;
        public static final int imageLogo=0x7f07002a;
        public static final int imageView1=0x7f070012;
        public static final int launch_product_query=0x7f070006;
        public static final int login_div=0x7f070015;
        public static final int login_password_input=0x7f070018;
        public static final int login_type=0x7f07001a;
        public static final int login_user_input=0x7f070016;
        public static final int openLight=0x7f070028;
        public static final int password_edit=0x7f070019;
        public static final int preview_view=0x7f070025;
        public static final int quit=0x7f070007;
        public static final int relativeLayout18=0x7f070020;
        public static final int relativeLayout8=0x7f070021;
        public static final int restart_preview=0x7f070008;
        public static final int return_scan_result=0x7f070009;
        public static final int search_book_contents_failed=0x7f07000a;
        public static final int search_book_contents_succeeded=0x7f07000b;
        public static final int server_edit=0x7f070029;
        public static final int sp_login_type=0x7f07001b;
        public static final int split=0x7f07000f;
        public static final int textList=0x7f07002d;
        public static final int txt_aboutus=0x7f07001f;
        public static final int txt_title=0x7f070013;
        public static final int txt_version=0x7f070014;
        public static final int username_edit=0x7f070017;
        public static final int viewfinder_view=0x7f070026;
        public static final int webView1=0x7f070024;
        public static final int webview=0x7f07000d;
    }
    public static final class layout {
        public static final int act_aboutus=0x7f030000;
        public static final int act_login=0x7f030001;
        public static final int act_main=0x7f030002;
        public static final int act_qrimage=0x7f030003;
        public static final int act_setting=0x7f030004;
        public static final int act_show_info=0x7f030005;
        public static final int act_show_page=0x7f030006;
        public static final int common_header=0x7f030007;
        public static final int listcontent=0x7f030008;
        public static final int listview_item=0x7f030009;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
        public static final int realm_properties=0x7f040001;
    }
    public static final class string {
        public static final int Aboutus=0x7f080028;
        public static final int BaseString_AertlTitle=0x7f080001;
        public static final int BaseString_AlertMessage=0x7f080002;
        public static final int BaseString_But_Cancel=0x7f08000a;
        public static final int BaseString_But_Close=0x7f080009;
        public static final int BaseString_But_Ok=0x7f080008;
        public static final int BaseString_But_Update=0x7f08000b;
        public static final int BaseString_IsNew=0x7f080014;
        public static final int BaseString_Logout_Info=0x7f08000d;
        public static final int BaseString_MainContentText=0x7f080016;
        public static final int BaseString_MainContentTitle=0x7f08001c;
        public static final int BaseString_MainTickerText=0x7f080015;
        public static final int BaseString_StopApp_Info=0x7f08000c;
        public static final int BaseString_Update_Message=0x7f08000f;
        public static final int BaseString_Update_Title=0x7f08000e;
        public static final int BaseString_Update_ing=0x7f080010;
        public static final int BaseString_contentText=0x7f080013;
        public static final int BaseString_contentTitle=0x7f080012;
        public static final int BaseString_menu_1=0x7f080003;
        public static final int BaseString_menu_2=0x7f080004;
        public static final int BaseString_menu_3=0x7f080005;
        public static final int BaseString_menu_4=0x7f080006;
        public static final int BaseString_menu_update=0x7f080007;
        public static final int BaseString_tickerText=0x7f080011;
        public static final int Exit=0x7f080029;
        public static final int Global_But_Close=0x7f08001a;
        public static final int Global_Download_Message=0x7f08001d;
        public static final int Global_Download_Title=0x7f080019;
        public static final int Global_Error=0x7f080018;
        public static final int Global_Service_Title=0x7f080017;
        public static final int Global_Size=0x7f08001b;
        public static final int QrImage=0x7f080034;
        public static final int Setting=0x7f080027;
        public static final int aboutus_copyright=0x7f08002e;
        public static final int aboutus_developers=0x7f08002a;
        public static final int aboutus_email=0x7f08002c;
        public static final int aboutus_sev=0x7f08002f;
        public static final int aboutus_tel=0x7f08002d;
        public static final int aboutus_url=0x7f08002b;
        public static final int app_name=0x7f080000;
        public static final int login_aboutus_copyright=0x7f080023;
        public static final int login_label_Reset=0x7f080021;
        public static final int login_label_password=0x7f08001f;
        public static final int login_label_signin=0x7f080020;
        public static final int login_label_type=0x7f080022;
        public static final int login_label_username=0x7f08001e;
        public static final int login_rememberMe=0x7f080026;
        public static final int login_status_logging_in=0x7f080024;
        public static final int login_username_hint=0x7f080025;
        public static final int main_refresh=0x7f080033;
        public static final int main_title=0x7f080032;
        public static final int scan_text=0x7f080035;
        public static final int setting_server=0x7f080030;
        public static final int setting_server_hint=0x7f080031;
    }
    public static final class style {
        public static final int Text=0x7f09000c;
        public static final int bottom=0x7f090006;
        public static final int btn_info=0x7f090005;
        public static final int btn_ir=0x7f090003;
        public static final int btn_l=0x7f090002;
        public static final int btn_r=0x7f090004;
        public static final int list_merchant_info_style=0x7f090007;
        public static final int normalText=0x7f09000b;
        public static final int pageMain=0x7f09000a;
        public static final int top=0x7f090009;
        public static final int top_hr=0x7f090001;
        public static final int top_noImg=0x7f090000;
        public static final int txt_title=0x7f090008;
    }
}
