package com.privirio;

public final class R {
	public static final class anim {
		public static final int progressloading = 0x7f040000;
		public static final int umeng_fb_slide_in_from_left = 0x7f040001;
		public static final int umeng_fb_slide_in_from_right = 0x7f040002;
		public static final int umeng_fb_slide_out_from_left = 0x7f040003;
		public static final int umeng_fb_slide_out_from_right = 0x7f040004;
	}
	public static final class attr {
		public static final int adapterViewBackground = 0x7f010000;
		public static final int debugDraw = 0x7f01000b;
		public static final int headerBackground = 0x7f010001;
		public static final int headerTextColor = 0x7f010002;
		public static final int mode = 0x7f010003;
		public static final int horizontalSpacing = 0x7f010008;
		public static final int iconname = 0x7f010007;
		public static final int layout_horizontalSpacing = 0x7f01000d;
		public static final int layout_newLine = 0x7f01000c;
		public static final int layout_verticalSpacing = 0x7f01000e;
		public static final int orientation = 0x7f01000a;
		public static final int text = 0x7f010006;
		public static final int textColor = 0x7f010004;
		public static final int textSize = 0x7f010005;
		public static final int verticalSpacing = 0x7f010009;
	}
	public static final class color {
		public static final int black = 0x7f060001;
		public static final int bookcity_ranking_type_select = 0x7f06000a;
		public static final int bookdetailsline = 0x7f060005;
		public static final int booktype_item_gray = 0x7f060007;
		public static final int booktype_item_touch = 0x7f060008;
		public static final int cD1D1D1 = 0x7f060009;
		public static final int darkgray = 0x7f060003;
		public static final int gray = 0x7f060002;
		public static final int mengying = 0x7f060004;
		public static final int umeng_fb_color_btn_normal = 0x7f06000c;
		public static final int umeng_fb_color_btn_pressed = 0x7f06000b;
		public static final int userinfo_txt_color = 0x7f060006;
		public static final int white = 0x7f060000;
	}
	public static final class dimen {
		public static final int dp5 = 0x7f070000;
	}
	public static final class drawable {
		public static final int android_reader_bookcity_menu_bg = 0x7f020000;
		public static final int android_reader_bookcity_paihang_type_title = 0x7f020001;
		public static final int android_reader_bookcity_search_searchbtn = 0x7f020002;
		public static final int android_reader_bookcity_title_bookshelf = 0x7f020003;
		public static final int android_reader_bookcity_type_bottom = 0x7f020004;
		public static final int android_reader_bookcity_type_center = 0x7f020005;
		public static final int android_reader_bookcity_type_up = 0x7f020006;
		public static final int android_reader_bookdetails_dir = 0x7f020007;
		public static final int android_reader_bookdetails_label_bg = 0x7f020008;
		public static final int android_reader_bookdetails_mark = 0x7f020009;
		public static final int android_reader_bookdetails_read_btn = 0x7f02000a;
		public static final int android_reader_bookdetails_sendbg = 0x7f02000b;
		public static final int android_reader_bookdetails_tab_txtcolor = 0x7f02000c;
		public static final int android_reader_bookdetais_fabiao_btn = 0x7f02000d;
		public static final int android_reader_bookread_an = 0x7f02000e;
		public static final int android_reader_bookread_font_add = 0x7f02000f;
		public static final int android_reader_bookread_font_add_nor = 0x7f020010;
		public static final int android_reader_bookread_font_add_tou = 0x7f020011;
		public static final int android_reader_bookread_font_cute = 0x7f020012;
		public static final int android_reader_bookread_font_cute_nor = 0x7f020013;
		public static final int android_reader_bookread_font_cute_tou = 0x7f020014;
		public static final int android_reader_bookread_font_noselect = 0x7f020015;
		public static final int android_reader_bookread_font_select = 0x7f020016;
		public static final int android_reader_bookread_liang = 0x7f020017;
		public static final int android_reader_bookread_menu_beijing = 0x7f020018;
		public static final int android_reader_bookread_menu_hengping = 0x7f020019;
		public static final int android_reader_bookread_menu_huifu = 0x7f02001a;
		public static final int android_reader_bookread_menu_liangdu = 0x7f02001b;
		public static final int android_reader_bookread_menu_mulu = 0x7f02001c;
		public static final int android_reader_bookread_menu_pinglun = 0x7f02001d;
		public static final int android_reader_bookread_menu_shuping = 0x7f02001e;
		public static final int android_reader_bookread_menu_tuijian = 0x7f02001f;
		public static final int android_reader_bookread_menu_wenzi = 0x7f020020;
		public static final int android_reader_bookread_shangyizhang = 0x7f020021;
		public static final int android_reader_bookread_title_fanhui = 0x7f020022;
		public static final int android_reader_bookread_title_shuqian = 0x7f020023;
		public static final int android_reader_bookread_xiayizhang = 0x7f020024;
		public static final int android_reader_bookshelf_bg = 0x7f020025;
		public static final int android_reader_bookshelf_item_bookname_bg = 0x7f020026;
		public static final int android_reader_bookshelf_item_delete = 0x7f020027;
		public static final int android_reader_bookshelf_item_download = 0x7f020028;
		public static final int android_reader_bookshelf_item_select = 0x7f020029;
		public static final int android_reader_bookshelf_item_shadow = 0x7f02002a;
		public static final int android_reader_bookshelf_item_update = 0x7f02002b;
		public static final int android_reader_bookshelf_row_bg = 0x7f02002c;
		public static final int android_reader_bookshelf_title_bg = 0x7f02002d;
		public static final int android_reader_bookshelf_title_bookcity = 0x7f02002e;
		public static final int android_reader_bookshelf_title_complete = 0x7f02002f;
		public static final int android_reader_bookshelf_title_delete = 0x7f020030;
		public static final int android_reader_bookshelf_title_edit = 0x7f020031;
		public static final int android_reader_bookshelf_title_home = 0x7f020032;
		public static final int android_reader_bookshelf_title_update = 0x7f020033;
		public static final int android_reader_bookshelf_title_userinfo = 0x7f020034;
		public static final int android_reader_btn_back = 0x7f020035;
		public static final int android_reader_comment_dashang = 0x7f020036;
		public static final int android_reader_comment_pingjia = 0x7f020037;
		public static final int android_reader_comment_xianhua = 0x7f020038;
		public static final int android_reader_comment_yuepiao = 0x7f020039;
		public static final int android_reader_comment_zuanshi = 0x7f02003a;
		public static final int android_reader_defaultbookcover = 0x7f02003b;
		public static final int android_reader_dialog = 0x7f02003c;
		public static final int android_reader_dialog_bg = 0x7f02003d;
		public static final int android_reader_login_dialog_bg = 0x7f02003e;
		public static final int android_reader_login_psw = 0x7f02003f;
		public static final int android_reader_login_title = 0x7f020040;
		public static final int android_reader_login_username = 0x7f020041;
		public static final int android_reader_notice_bg = 0x7f020042;
		public static final int android_reader_notice_btn = 0x7f020043;
		public static final int android_reader_notice_close = 0x7f020044;
		public static final int android_reader_recharge_alipay = 0x7f020045;
		public static final int android_reader_recharge_chinamobile = 0x7f020046;
		public static final int android_reader_recharge_chinatelecom = 0x7f020047;
		public static final int android_reader_recharge_chinaunicom = 0x7f020048;
		public static final int android_reader_recharge_chongzhi_bg = 0x7f020049;
		public static final int android_reader_recharge_chongzhi_bg_select = 0x7f02004a;
		public static final int android_reader_recharge_shenzhouxing = 0x7f02004b;
		public static final int android_reader_refreshmoney = 0x7f02004c;
		public static final int android_reader_register_name_1 = 0x7f02004d;
		public static final int android_reader_register_name_2 = 0x7f02004e;
		public static final int android_reader_register_other = 0x7f02004f;
		public static final int android_reader_register_phone_1 = 0x7f020050;
		public static final int android_reader_register_phone_2 = 0x7f020051;
		public static final int android_reader_register_sms = 0x7f020052;
		public static final int android_reader_rounded_rectangle_148b0e = 0x7f020053;
		public static final int android_reader_rounded_rectangle_2 = 0x7f020054;
		public static final int android_reader_rounded_rectangle_bbbbbb = 0x7f020055;
		public static final int android_reader_rounded_rectangle_c4bca5 = 0x7f020056;
		public static final int android_reader_rounded_rectangle_e5dac6 = 0x7f020057;
		public static final int android_reader_rounded_rectangle_f9f8f7 = 0x7f020058;
		public static final int android_reader_rounded_rectangle_ffffff = 0x7f020059;
		public static final int android_reader_rounded_rectangle_weidubg = 0x7f02005a;
		public static final int android_reader_rounded_rectangle_white = 0x7f02005b;
		public static final int android_reader_title_btn = 0x7f02005c;
		public static final int android_reader_update_bg = 0x7f02005d;
		public static final int android_reader_update_cancel = 0x7f02005e;
		public static final int android_reader_update_complete = 0x7f02005f;
		public static final int android_reader_update_update = 0x7f020060;
		public static final int android_reader_xuline = 0x7f020061;
		public static final int arrow = 0x7f020062;
		public static final int arrows_right_gray = 0x7f020063;
		public static final int balance_nor = 0x7f020064;
		public static final int balance_sel = 0x7f020065;
		public static final int book_details_type_txtcolor = 0x7f020066;
		public static final int bookcity_rakingtype = 0x7f020067;
		public static final int bookdetail_fragment_rectangle = 0x7f020068;
		public static final int booktype_item_gray = 0x7f020069;
		public static final int booktype_item_white = 0x7f02006a;
		public static final int btn_bg_click = 0x7f02006b;
		public static final int btn_bg_normal = 0x7f02006c;
		public static final int btn_download = 0x7f02006d;
		public static final int checkbox = 0x7f02006e;
		public static final int checkbox_checked = 0x7f02006f;
		public static final int checkbox_unchecked = 0x7f020070;
		public static final int comment_button_bg = 0x7f020071;
		public static final int comment_down = 0x7f020072;
		public static final int comment_up = 0x7f020073;
		public static final int daohang_bg = 0x7f020074;
		public static final int discuss_input = 0x7f020075;
		public static final int fillet_rectangle = 0x7f020076;
		public static final int fillet_rectangle_recombg = 0x7f020077;
		public static final int ic_launcher = 0x7f020078;
		public static final int info = 0x7f020079;
		public static final int infoicon = 0x7f02007a;
		public static final int left_side = 0x7f02007b;
		public static final int list_arrow_down = 0x7f02007c;
		public static final int list_arrow_r = 0x7f02007d;
		public static final int login_btn_dis = 0x7f02007e;
		public static final int login_btn_normal = 0x7f02007f;
		public static final int login_btn_select = 0x7f020080;
		public static final int login_button_background = 0x7f020081;
		public static final int login_button_bg = 0x7f020082;
		public static final int menu_background_paper = 0x7f020083;
		public static final int note1 = 0x7f020084;
		public static final int paper = 0x7f020085;
		public static final int progress_loading1 = 0x7f020086;
		public static final int progress_loading10 = 0x7f020087;
		public static final int progress_loading11 = 0x7f020088;
		public static final int progress_loading12 = 0x7f020089;
		public static final int progress_loading2 = 0x7f02008a;
		public static final int progress_loading3 = 0x7f02008b;
		public static final int progress_loading4 = 0x7f02008c;
		public static final int progress_loading5 = 0x7f02008d;
		public static final int progress_loading6 = 0x7f02008e;
		public static final int progress_loading7 = 0x7f02008f;
		public static final int progress_loading8 = 0x7f020090;
		public static final int progress_loading9 = 0x7f020091;
		public static final int pulltorefresh_down_arrow = 0x7f020092;
		public static final int pulltorefresh_up_arrow = 0x7f020093;
		public static final int right_side = 0x7f020094;
		public static final int send_num_bg = 0x7f020095;
		public static final int splash = 0x7f020096;
		public static final int tab_backgroud = 0x7f020097;
		public static final int tab_touch = 0x7f020098;
		public static final int thumb = 0x7f020099;
		public static final int title_menu_txtcolor = 0x7f02009a;
		public static final int transparent = 0x7f02009b;
		public static final int umeng_common_gradient_green = 0x7f02009c;
		public static final int umeng_common_gradient_orange = 0x7f02009d;
		public static final int umeng_common_gradient_red = 0x7f02009e;
		public static final int umeng_fb_arrow_right = 0x7f02009f;
		public static final int umeng_fb_back_normal = 0x7f0200a0;
		public static final int umeng_fb_back_selected = 0x7f0200a1;
		public static final int umeng_fb_back_selector = 0x7f0200a2;
		public static final int umeng_fb_bar_bg = 0x7f0200a3;
		public static final int umeng_fb_btn_bg_selector = 0x7f0200a4;
		public static final int umeng_fb_conversation_bg = 0x7f0200a5;
		public static final int umeng_fb_gradient_green = 0x7f0200a6;
		public static final int umeng_fb_gradient_orange = 0x7f0200a7;
		public static final int umeng_fb_gray_frame = 0x7f0200a8;
		public static final int umeng_fb_list_item = 0x7f0200a9;
		public static final int umeng_fb_list_item_pressed = 0x7f0200aa;
		public static final int umeng_fb_list_item_selector = 0x7f0200ab;
		public static final int umeng_fb_logo = 0x7f0200ac;
		public static final int umeng_fb_point_new = 0x7f0200ad;
		public static final int umeng_fb_point_normal = 0x7f0200ae;
		public static final int umeng_fb_reply_left_bg = 0x7f0200af;
		public static final int umeng_fb_reply_right_bg = 0x7f0200b0;
		public static final int umeng_fb_see_list_normal = 0x7f0200b1;
		public static final int umeng_fb_see_list_pressed = 0x7f0200b2;
		public static final int umeng_fb_see_list_selector = 0x7f0200b3;
		public static final int umeng_fb_statusbar_icon = 0x7f0200b4;
		public static final int umeng_fb_submit_selector = 0x7f0200b5;
		public static final int umeng_fb_tick_normal = 0x7f0200b6;
		public static final int umeng_fb_tick_selected = 0x7f0200b7;
		public static final int umeng_fb_tick_selector = 0x7f0200b8;
		public static final int umeng_fb_top_banner = 0x7f0200b9;
		public static final int umeng_fb_user_bubble = 0x7f0200ba;
		public static final int umeng_fb_write_normal = 0x7f0200bb;
		public static final int umeng_fb_write_pressed = 0x7f0200bc;
		public static final int umeng_fb_write_selector = 0x7f0200bd;
		public static final int xiaoxiangbi_txtcolor = 0x7f0200be;
		public static final int xuxian = 0x7f0200bf;
	}
	public static final class id {
		public static final int auther = 0x7f050023;
		public static final int authorreply_str = 0x7f050028;
		public static final int bookimg = 0x7f05001b;
		public static final int bookinfo = 0x7f050033;
		public static final int bookjieshao = 0x7f05003a;
		public static final int bookname = 0x7f050022;
		public static final int both = 0x7f050002;
		public static final int bottom_line = 0x7f050073;
		public static final int bt_loading = 0x7f050016;
		public static final int bt_reloading = 0x7f050013;
		public static final int btn1 = 0x7f050047;
		public static final int btn2 = 0x7f050048;
		public static final int btn3 = 0x7f050049;
		public static final int btn_cancel = 0x7f0500c0;
		public static final int btn_changepsw = 0x7f050083;
		public static final int btn_delete = 0x7f05007b;
		public static final int btn_down = 0x7f050086;
		public static final int btn_download = 0x7f050037;
		public static final int btn_getyzm = 0x7f050093;
		public static final int btn_land_font_add = 0x7f05005c;
		public static final int btn_land_font_cute = 0x7f05005b;
		public static final int btn_land_font_fangzhengbeiwei = 0x7f050066;
		public static final int btn_land_font_fangzhenglanting = 0x7f050063;
		public static final int btn_land_font_systemfont = 0x7f050060;
		public static final int btn_login = 0x7f050097;
		public static final int btn_money = 0x7f0500bb;
		public static final int btn_port_font_add = 0x7f05004e;
		public static final int btn_port_font_cute = 0x7f05004d;
		public static final int btn_port_font_fangzhengbeiwei = 0x7f050058;
		public static final int btn_port_font_fangzhenglanting = 0x7f050055;
		public static final int btn_port_font_systemfont = 0x7f050052;
		public static final int btn_read = 0x7f050036;
		public static final int btn_register = 0x7f0500b6;
		public static final int btn_search = 0x7f050019;
		public static final int btn_send = 0x7f050089;
		public static final int btn_shoucang = 0x7f050038;
		public static final int btn_up = 0x7f050088;
		public static final int btn_update = 0x7f0500c1;
		public static final int btn_yueoiao = 0x7f050039;
		public static final int cancel = 0x7f050090;
		public static final int check = 0x7f05006d;
		public static final int childCheckBox = 0x7f0500be;
		public static final int childText = 0x7f0500bc;
		public static final int close = 0x7f05009b;
		public static final int comment_str = 0x7f050027;
		public static final int commenttime = 0x7f050026;
		public static final int downText = 0x7f0500bf;
		public static final int emptyview = 0x7f050070;
		public static final int et_card = 0x7f0500a9;
		public static final int et_mail = 0x7f0500b5;
		public static final int et_myphonenum = 0x7f0500ae;
		public static final int et_newpsw = 0x7f050081;
		public static final int et_newpsw2 = 0x7f050082;
		public static final int et_num = 0x7f050087;
		public static final int et_oldpsw = 0x7f050080;
		public static final int et_otherphonenum = 0x7f0500b0;
		public static final int et_psw = 0x7f050094;
		public static final int et_psw2 = 0x7f050095;
		public static final int et_search = 0x7f050018;
		public static final int et_username = 0x7f050091;
		public static final int et_yzm = 0x7f050092;
		public static final int expandableListView = 0x7f0500c2;
		public static final int freeText = 0x7f0500bd;
		public static final int gridview = 0x7f050005;
		public static final int group = 0x7f05002f;
		public static final int groupCheckBox = 0x7f0500c4;
		public static final int groupText = 0x7f0500c3;
		public static final int group_menu = 0x7f05000e;
		public static final int group_tab = 0x7f0500b2;
		public static final int helpview = 0x7f050044;
		public static final int horizontal = 0x7f050003;
		public static final int id_tv_loadingmsg = 0x7f0500c6;
		public static final int img = 0x7f05003f;
		public static final int img_bookcity = 0x7f0500a0;
		public static final int img_bookcover = 0x7f050032;
		public static final int img_complete = 0x7f0500a1;
		public static final int img_edit = 0x7f05009e;
		public static final int img_finish = 0x7f05007a;
		public static final int img_shadow = 0x7f050078;
		public static final int img_update = 0x7f050079;
		public static final int img_userinfo = 0x7f05009f;
		public static final int label_comment = 0x7f05003b;
		public static final int label_land_1 = 0x7f05005a;
		public static final int label_land_2 = 0x7f05005d;
		public static final int label_land_fangzhengbeiwei = 0x7f050065;
		public static final int label_land_fangzhenglanting = 0x7f050062;
		public static final int label_land_systemfont = 0x7f05005f;
		public static final int label_port_1 = 0x7f05004c;
		public static final int label_port_2 = 0x7f05004f;
		public static final int label_port_fangzhengbeiwei = 0x7f050057;
		public static final int label_port_fangzhenglanting = 0x7f050054;
		public static final int label_port_systemfont = 0x7f050051;
		public static final int label_tonglei = 0x7f05003d;
		public static final int layout = 0x7f050011;
		public static final int layout_2 = 0x7f050085;
		public static final int layout_all = 0x7f05007f;
		public static final int layout_bookcity_content = 0x7f05000d;
		public static final int layout_bookdetails_content = 0x7f05002e;
		public static final int layout_bookinfo = 0x7f05001c;
		public static final int layout_books = 0x7f05007e;
		public static final int layout_comment = 0x7f050084;
		public static final int layout_content = 0x7f050009;
		public static final int layout_font_land = 0x7f050059;
		public static final int layout_font_port = 0x7f05004b;
		public static final int layout_fragment = 0x7f050045;
		public static final int layout_group1 = 0x7f0500aa;
		public static final int layout_group2 = 0x7f0500b1;
		public static final int layout_input = 0x7f050024;
		public static final int layout_land_fangzhengbeiwei = 0x7f050064;
		public static final int layout_land_fangzhenglanting = 0x7f050061;
		public static final int layout_land_systemfont = 0x7f05005e;
		public static final int layout_list = 0x7f05000f;
		public static final int layout_list2 = 0x7f050010;
		public static final int layout_menu = 0x7f05006e;
		public static final int layout_menu_background = 0x7f050075;
		public static final int layout_menu_background_1 = 0x7f050076;
		public static final int layout_menu_background_2 = 0x7f050077;
		public static final int layout_menu_bottom = 0x7f050071;
		public static final int layout_menu_bottom_1 = 0x7f050072;
		public static final int layout_menu_bottom_2 = 0x7f050074;
		public static final int layout_menu_font = 0x7f05004a;
		public static final int layout_menu_light = 0x7f050067;
		public static final int layout_menu_light_2 = 0x7f05006b;
		public static final int layout_menu_top = 0x7f05006f;
		public static final int layout_money = 0x7f05007c;
		public static final int layout_notice = 0x7f05007d;
		public static final int layout_pingjia = 0x7f05008a;
		public static final int layout_popdaohang = 0x7f050046;
		public static final int layout_port_fangzhengbeiwei = 0x7f050056;
		public static final int layout_port_fangzhenglanting = 0x7f050053;
		public static final int layout_port_systemfont = 0x7f050050;
		public static final int layout_sendinfo1 = 0x7f050034;
		public static final int layout_sendinfo2 = 0x7f050035;
		public static final int layout_seng = 0x7f05008b;
		public static final int layout_title = 0x7f050007;
		public static final int layout_topmenu = 0x7f050012;
		public static final int layout_ts = 0x7f0500a2;
		public static final int layout_txt = 0x7f050096;
		public static final int light_label1 = 0x7f050068;
		public static final int light_label2 = 0x7f05006a;
		public static final int lightbar = 0x7f050069;
		public static final int line = 0x7f05000c;
		public static final int list_comment = 0x7f05003c;
		public static final int list_tonglei = 0x7f05003e;
		public static final int listview = 0x7f050021;
		public static final int loadingImageView = 0x7f0500c5;
		public static final int login = 0x7f05008f;
		public static final int mainLayout = 0x7f05000a;
		public static final int main_pageWidget = 0x7f050043;
		public static final int mainlayout = 0x7f05008d;
		public static final int menu_author = 0x7f05002c;
		public static final int menu_fengmian = 0x7f050029;
		public static final int menu_mulu = 0x7f05002a;
		public static final int menu_shuping = 0x7f05002b;
		public static final int myphone = 0x7f0500ad;
		public static final int otherphone = 0x7f0500af;
		public static final int paywarning = 0x7f0500a6;
		public static final int progress = 0x7f0500e3;
		public static final int psw = 0x7f050099;
		public static final int pullDownFromTop = 0x7f050000;
		public static final int pullUpFromBottom = 0x7f050001;
		public static final int pull_to_refresh_image = 0x7f0500c9;
		public static final int pull_to_refresh_progress = 0x7f0500c8;
		public static final int pull_to_refresh_text = 0x7f0500c7;
		public static final int read = 0x7f05009d;
		public static final int recharge = 0x7f0500ac;
		public static final int register = 0x7f05009a;
		public static final int scroll = 0x7f0500a5;
		public static final int scrolllayout = 0x7f050017;
		public static final int scrollview = 0x7f050014;
		public static final int searchlabel = 0x7f05001a;
		public static final int send_txt = 0x7f05008c;
		public static final int tab_directory = 0x7f050030;
		public static final int tab_mark = 0x7f050031;
		public static final int tab_other = 0x7f0500b4;
		public static final int tab_sms = 0x7f0500b3;
		public static final int title = 0x7f05008e;
		public static final int top_line = 0x7f05002d;
		public static final int tv_registerinfo = 0x7f0500b7;
		public static final int tx_bookauthor = 0x7f05001f;
		public static final int tx_bookintro = 0x7f050020;
		public static final int tx_bookname = 0x7f05001d;
		public static final int tx_forgetpsw = 0x7f050098;
		public static final int tx_intro = 0x7f05009c;
		public static final int tx_loading = 0x7f050015;
		public static final int tx_money = 0x7f0500ba;
		public static final int tx_system = 0x7f05006c;
		public static final int tx_title = 0x7f050008;
		public static final int tx_ts1 = 0x7f0500a3;
		public static final int tx_ts2 = 0x7f0500a4;
		public static final int tx_username = 0x7f0500b9;
		public static final int tx_wxts = 0x7f0500a8;
		public static final int tx_wxts_title = 0x7f0500a7;
		public static final int txt = 0x7f05000b;
		public static final int txt2 = 0x7f050040;
		public static final int txt3 = 0x7f050041;
		public static final int umeng_common_app = 0x7f0500ca;
		public static final int umeng_common_appIcon = 0x7f0500cb;
		public static final int umeng_common_description = 0x7f0500d2;
		public static final int umeng_common_notification = 0x7f0500d0;
		public static final int umeng_common_notification_controller = 0x7f0500cd;
		public static final int umeng_common_progress_bar = 0x7f0500d3;
		public static final int umeng_common_progress_text = 0x7f0500cc;
		public static final int umeng_common_rich_notification_cancel = 0x7f0500cf;
		public static final int umeng_common_rich_notification_continue = 0x7f0500ce;
		public static final int umeng_common_title = 0x7f0500d1;
		public static final int umeng_fb_back = 0x7f0500d5;
		public static final int umeng_fb_contact_header = 0x7f0500d4;
		public static final int umeng_fb_contact_info = 0x7f0500d7;
		public static final int umeng_fb_contact_update_at = 0x7f0500d8;
		public static final int umeng_fb_conversation_contact_entry = 0x7f0500da;
		public static final int umeng_fb_conversation_header = 0x7f0500d9;
		public static final int umeng_fb_conversation_list_wrapper = 0x7f0500db;
		public static final int umeng_fb_conversation_umeng_logo = 0x7f0500e0;
		public static final int umeng_fb_list_reply_header = 0x7f0500e1;
		public static final int umeng_fb_reply_content = 0x7f0500df;
		public static final int umeng_fb_reply_content_wrapper = 0x7f0500dd;
		public static final int umeng_fb_reply_date = 0x7f0500e2;
		public static final int umeng_fb_reply_list = 0x7f0500dc;
		public static final int umeng_fb_save = 0x7f0500d6;
		public static final int umeng_fb_send = 0x7f0500de;
		public static final int update = 0x7f0500b8;
		public static final int update_complete = 0x7f05001e;
		public static final int username = 0x7f050025;
		public static final int v_top = 0x7f050042;
		public static final int vertical = 0x7f050004;
		public static final int viptitle = 0x7f0500ab;
		public static final int webview = 0x7f050006;
	}
	public static final class layout {
		public static final int android_reader_base_activity = 0x7f030000;
		public static final int android_reader_bookcity_bottommenu_item = 0x7f030001;
		public static final int android_reader_bookcity_content = 0x7f030002;
		public static final int android_reader_bookcity_fenlei = 0x7f030003;
		public static final int android_reader_bookcity_paihang = 0x7f030004;
		public static final int android_reader_bookcity_recommend = 0x7f030005;
		public static final int android_reader_bookcity_search = 0x7f030006;
		public static final int android_reader_bookcity_type_2 = 0x7f030007;
		public static final int android_reader_bookdetails_author_item_top = 0x7f030008;
		public static final int android_reader_bookdetails_authorbook = 0x7f030009;
		public static final int android_reader_bookdetails_authorbook_item = 0x7f03000a;
		public static final int android_reader_bookdetails_comment = 0x7f03000b;
		public static final int android_reader_bookdetails_comment_input = 0x7f03000c;
		public static final int android_reader_bookdetails_comment_item = 0x7f03000d;
		public static final int android_reader_bookdetails_content = 0x7f03000e;
		public static final int android_reader_bookdetails_directory = 0x7f03000f;
		public static final int android_reader_bookdetails_fengmian = 0x7f030010;
		public static final int android_reader_bookdetails_sendinfo_item = 0x7f030011;
		public static final int android_reader_bookmark_item = 0x7f030012;
		public static final int android_reader_bookread = 0x7f030013;
		public static final int android_reader_bookread_background_item = 0x7f030014;
		public static final int android_reader_bookread_bookdirect = 0x7f030015;
		public static final int android_reader_bookread_bookdirectory_item = 0x7f030016;
		public static final int android_reader_bookread_daohang = 0x7f030017;
		public static final int android_reader_bookread_menu_item = 0x7f030018;
		public static final int android_reader_bookread_popfont = 0x7f030019;
		public static final int android_reader_bookread_poplight = 0x7f03001a;
		public static final int android_reader_bookread_popmain = 0x7f03001b;
		public static final int android_reader_bookread_poptheme = 0x7f03001c;
		public static final int android_reader_bookshelf_item = 0x7f03001d;
		public static final int android_reader_bookshelf_layout = 0x7f03001e;
		public static final int android_reader_changepsw = 0x7f03001f;
		public static final int android_reader_comment = 0x7f030020;
		public static final int android_reader_comment_item = 0x7f030021;
		public static final int android_reader_comment_item2 = 0x7f030022;
		public static final int android_reader_discussdialog = 0x7f030023;
		public static final int android_reader_findpsw = 0x7f030024;
		public static final int android_reader_gongnenglist_item = 0x7f030025;
		public static final int android_reader_login = 0x7f030026;
		public static final int android_reader_logindialog = 0x7f030027;
		public static final int android_reader_notice = 0x7f030028;
		public static final int android_reader_public_title = 0x7f030029;
		public static final int android_reader_recharg_tishi = 0x7f03002a;
		public static final int android_reader_rechargealipay = 0x7f03002b;
		public static final int android_reader_rechargecard = 0x7f03002c;
		public static final int android_reader_rechargedialog = 0x7f03002d;
		public static final int android_reader_rechargelist = 0x7f03002e;
		public static final int android_reader_rechargelist_item = 0x7f03002f;
		public static final int android_reader_rechargemain = 0x7f030030;
		public static final int android_reader_rechargesms = 0x7f030031;
		public static final int android_reader_register = 0x7f030032;
		public static final int android_reader_register_other = 0x7f030033;
		public static final int android_reader_register_sms = 0x7f030034;
		public static final int android_reader_updatedialog = 0x7f030035;
		public static final int android_reader_userinfo = 0x7f030036;
		public static final int child_item = 0x7f030037;
		public static final int dialog_update = 0x7f030038;
		public static final int download = 0x7f030039;
		public static final int group_item = 0x7f03003a;
		public static final int progress_dialog = 0x7f03003b;
		public static final int pull_to_refresh_header = 0x7f03003c;
		public static final int splash = 0x7f03003d;
		public static final int umeng_common_download_notification = 0x7f03003e;
		public static final int umeng_fb_activity_contact = 0x7f03003f;
		public static final int umeng_fb_activity_conversation = 0x7f030040;
		public static final int umeng_fb_list_header = 0x7f030041;
		public static final int umeng_fb_list_item = 0x7f030042;
		public static final int umeng_fb_new_reply_alert_dialog = 0x7f030043;
		public static final int updateprogress = 0x7f030044;
	}
	public static final class string {
		public static final int Cancel = 0x7f08002e;
		public static final int Ensure = 0x7f08002d;
		public static final int Ranking = 0x7f080019;
		public static final int app_name = 0x7f080003;
		public static final int author = 0x7f080016;
		public static final int bookcity = 0x7f080006;
		public static final int bookmark = 0x7f08001f;
		public static final int bookname = 0x7f080015;
		public static final int bookshelf = 0x7f080005;
		public static final int cancel = 0x7f080004;
		public static final int changepsw = 0x7f08000d;
		public static final int check_sign_failed = 0x7f08002f;
		public static final int collect = 0x7f08001c;
		public static final int comment = 0x7f08001e;
		public static final int confirm_install = 0x7f08002c;
		public static final int confirm_install_hint = 0x7f08002b;
		public static final int forget = 0x7f08000f;
		public static final int getsmscode = 0x7f080029;
		public static final int login = 0x7f080009;
		public static final int logout = 0x7f080026;
		public static final int mycollect = 0x7f08000e;
		public static final int pleaseinputcard = 0x7f080025;
		public static final int pleaseinputmail = 0x7f080013;
		public static final int pleaseinputmobile = 0x7f080011;
		public static final int pleaseinputmoney = 0x7f080030;
		public static final int pleaseinputname = 0x7f080012;
		public static final int pleaseinputnewpsw = 0x7f080022;
		public static final int pleaseinputnewpsw2 = 0x7f080023;
		public static final int pleaseinputoldpsw = 0x7f080021;
		public static final int pleaseinputphone = 0x7f080024;
		public static final int pleaseinputpsw = 0x7f080014;
		public static final int pleaseinputpsw2 = 0x7f080027;
		public static final int pleaseinputsmscode = 0x7f080028;
		public static final int pleaseinputusername = 0x7f080010;
		public static final int pull_to_refresh_pull_label = 0x7f080000;
		public static final int pull_to_refresh_refreshing_label = 0x7f080002;
		public static final int pull_to_refresh_release_label = 0x7f080001;
		public static final int read = 0x7f08001d;
		public static final int readhistory = 0x7f08000c;
		public static final int recharge = 0x7f08000a;
		public static final int recommend = 0x7f080018;
		public static final int register = 0x7f08000b;
		public static final int registerinfo = 0x7f080032;
		public static final int search = 0x7f08001a;
		public static final int search_bar_placeholder = 0x7f080031;
		public static final int send = 0x7f080020;
		public static final int sendcomment = 0x7f08002a;
		public static final int str_back = 0x7f08001b;
		public static final int type = 0x7f080017;
		public static final int umeng_common_action_cancel = 0x7f080037;
		public static final int umeng_common_action_continue = 0x7f080036;
		public static final int umeng_common_action_info_exist = 0x7f080033;
		public static final int umeng_common_action_pause = 0x7f080035;
		public static final int umeng_common_download_failed = 0x7f08003a;
		public static final int umeng_common_download_notification_prefix = 0x7f080038;
		public static final int umeng_common_info_interrupt = 0x7f080034;
		public static final int umeng_common_network_break_alert = 0x7f080039;
		public static final int umeng_fb_back = 0x7f08003d;
		public static final int umeng_fb_contact_info = 0x7f080040;
		public static final int umeng_fb_contact_info_hint = 0x7f08003b;
		public static final int umeng_fb_contact_title = 0x7f08003f;
		public static final int umeng_fb_contact_update_at = 0x7f08003c;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f080048;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f080047;
		public static final int umeng_fb_notification_ticker_text = 0x7f080045;
		public static final int umeng_fb_powered_by = 0x7f080046;
		public static final int umeng_fb_reply_content_default = 0x7f080043;
		public static final int umeng_fb_reply_content_hint = 0x7f080041;
		public static final int umeng_fb_reply_date_default = 0x7f080044;
		public static final int umeng_fb_send = 0x7f080042;
		public static final int umeng_fb_title = 0x7f08003e;
		public static final int userinfo = 0x7f080008;
		public static final int vip = 0x7f080007;
	}
	public static final class style {
		public static final int CustomDialog = 0x7f090004;
		public static final int CustomProgressDialog = 0x7f090005;
		public static final int Transparent = 0x7f090002;
		public static final int bottom_menu_img = 0x7f090001;
		public static final int bottom_menu_text = 0x7f090000;
		public static final int dialog = 0x7f090003;
	}
	public static final class styleable {
		/** Attributes that can be used with a FlowLayout.
           @see #FlowLayout_horizontalSpacing
           @see #FlowLayout_verticalSpacing
           @see #FlowLayout_orientation
           @see #FlowLayout_debugDraw
         */
		public static final int[] FlowLayout = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
		/** Attributes that can be used with a FlowLayout_LayoutParams.
           @see #FlowLayout_LayoutParams_layout_horizontalSpacing
           @see #FlowLayout_LayoutParams_layout_newLine
           @see #FlowLayout_LayoutParams_layout_verticalSpacing
         */
		public static final int[] FlowLayout_LayoutParams = { 0x7f01000c, 0x7f01000d, 0x7f01000e };
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#layout_horizontalSpacing}
           attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
         */
		public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#layout_newLine}
           attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
         */
		public static final int FlowLayout_LayoutParams_layout_newLine = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#layout_verticalSpacing}
           attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
         */
		public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#horizontalSpacing}
           attribute's value can be found in the {@link #FlowLayout} array.
         */
		public static final int FlowLayout_horizontalSpacing = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#debugDraw}
           attribute's value can be found in the {@link #FlowLayout} array.
         */
		public static final int FlowLayout_debugDraw = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#orientation}
           attribute's value can be found in the {@link #FlowLayout} array.
         */
		public static final int FlowLayout_orientation = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#verticalSpacing}
           attribute's value can be found in the {@link #FlowLayout} array.
         */
		public static final int FlowLayout_verticalSpacing = 1;
		/**  Attributes that can be used with a PullToRefresh.
           @see #PullToRefresh_adapterViewBackground
           @see #PullToRefresh_headerBackground
           @see #PullToRefresh_headerTextColor
           @see #PullToRefresh_mode
         */
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#adapterViewBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
        */
		public static final int PullToRefresh_adapterViewBackground = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#headerBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
		public static final int PullToRefresh_headerBackground = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#headerTextColor}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
		public static final int PullToRefresh_headerTextColor = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#mode}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
		public static final int PullToRefresh_mode = 3;
		/** Attributes that can be used with a ReadButton.
           @see #ReadButton_iconname
           @see #ReadButton_text
           @see #ReadButton_textColor
           @see #ReadButton_textSize
         */
		public static final int[] ReadButton = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#iconname}
           attribute's value can be found in the {@link #ReadButton} array.
         */
		public static final int ReadButton_iconname = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#text}
            attribute's value can be found in the {@link #ReadButton} array.
        */
		public static final int ReadButton_text = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#textColor}
            attribute's value can be found in the {@link #ReadButton} array.
        */
		public static final int ReadButton_textColor = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.privirio.R.attr#textSize}
            attribute's value can be found in the {@link #ReadButton} array.
        */
		public static final int ReadButton_textSize = 1;
	}
}
