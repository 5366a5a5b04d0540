package com.lenovo.album;

/**
 * Application Resources
 */
public final class R {
	
	public static final class layout {
		public static final int activity_main = 0x7f030001;
		public static final int item_pager_image = 0x7f030006;
		public static final int details_list = 0x7f030005;
		public static final int details = 0x7f030004;

		public static final int rotate_details_dialog = 0x7f03000c;

		public static final int popup_share_list = 0x7f03000b;
		public static final int popup_share_item = 0x7f03000a;
		
		public static final int rotate_share_dialog = 0x7f03000d;

	}

	public static final class menu {
		public static final int activity_main = 0x7f090000;
	}
	
	public static final class drawable {
		  public static final int ab_ic_back_dark_normal=		0x7f020001;
		  public static final int shape_album_dialog=0x7f020057;
		  public static final int shape_album_dialog_bottom=0x7f020058;
		  public static final int shape_album_dialog_bottom_left=0x7f02005a;
		  public static final int shape_album_dialog_bottom_right=0x7f02005d;
		  public static final int shape_album_dialog_bottom_unclick=0x7f020060;
		  public static final int shape_album_dialog_bottom_click=0x7f020059;
		  public static final int shape_album_dialog_bottom_left_unclick=0x7f02005c;
		  public static final int shape_album_dialog_bottom_left_click=0x7f02005b;
		  public static final int shape_album_dialog_bottom_right_unclick=0x7f02005f;
		  public static final int shape_album_dialog_bottom_right_click=0x7f02005e;
		  
		  public static final int ab_ic_back_dark=		0x7f020000;
		  public static final int ab_ic_back_dark_pressed=		0x7f020002;
		  public static final int ic_launcher=		0x7f020034;
		  public static final int icon_share_normal=		0x7f020039;
		  public static final int icon_wallpaper_normal=		0x7f02003b;
		  public static final int icon_delete_normal=	0x7f020037;
		  public static final int icon_delete_pressed=	0x7f020038;
		  public static final int album_icon_menu_delete_selector=		0x7f020006;
		  public static final int album_icon_menu_share_selector=		0x7f020007;
		  public static final int icon_share_pressed=			0x7f02003a;
		  public static final int album_icon_menu_wallpaper_selector=		0x7f020008;
		  public static final int icon_wallpaper_pressed=			0x7f02003c;
		  public static final int third_party_video_play=			0x7f02006a;
		  public static final int third_party_video_play_hl=		0x7f02006b;
		  public static final int album_btn_play_video_selector=		0x7f020003;
		  public static final int album_dialog_text_color=					0x7f020004;
		  public static final int album_dialog_txt_color=					0x7f020005;
		  
	}
	
	public static final class color {
		public static final int rotate_details_dialog_text_color  =	0x7f060000;
		public static final int photo_rotate_dialog_divide_color  =	0x7f060001;
		public static final int bg_media_for_empty  =	0x7f060002;
		public static final int white  =	0x7f060003;
	}
	
	
	public static final class id {
		public static final int photoview = 0x7f0a003f;
		public static final int album_viewpager = 0x7f0a001c;
		public static final int img_play = 0x7f0a0040;
		public static final int layout_top_menu = 0x7f0a0041;
		public static final int img_top_back = 0x7f0a0042;
		public static final int tv_top_index = 0x7f0a0043;
		public static final int layout_bottom_menu = 0x7f0a0044;
		public static final int btn_bottom_menu_share=			0x7f0a0045;
		public static final int btn_bottom_menu_delete=			0x7f0a0046;
		public static final int btn_bottom_menu_detail = 0x7f0a0047;
		
		public static final int share_item_icon=					0x7f0a004d;
		public static final int share_item_name=					0x7f0a004e;
		public static final int share_list=					0x7f0a004f;
		
		public static final int rotate_details_dialog_root_layout  =	0x7f0a0050;
		public static final int rotate_details_dialog_layout =			0x7f0a0051;
		public static final int rotate_details_dialog_parent_view  =	0x7f0a0052;
		public static final int rotate_dialog_details_title_layout  =	0x7f0a0053;
		public static final int rotate_dialog_details_title  =			0x7f0a0054;
		public static final int details_layout  =						0x7f0a0055;
		public static final int details_devider  =						0x7f0a0056;
		public static final int rotate_dialog_details_button =			0x7f0a0057;
		public static final int rotate_dialog_ok_button  =				0x7f0a0058;
		
		public static final int rotate_share_dialog_root_layout =       0x7f0a0059;
		public static final int rotate_share_dialog_layout =            0x7f0a005a;
		public static final int rotate_share_dialog_parent_view =       0x7f0a005b;
		public static final int rotate_share_details_title_layout =       0x7f0a005c;
		public static final int share_layout =       0x7f0a005e;
		
		public static final int rotate_share_dialog_title =       0x7f0a005d;
		
		public static final int menu_settings = 0x7f0a0075;// 菜单ID
	}

	public static final class string {
		public static final int title = 0x7f05000c;
		public static final int description = 0x7f05000d;
		public static final int time = 0x7f05000e;
		public static final int location = 0x7f05000f;
		public static final int path = 0x7f050010;
		public static final int width = 0x7f050011;
		public static final int height = 0x7f050012;
		public static final int orientation = 0x7f050013;
		public static final int duration = 0x7f050014;
		public static final int mimetype = 0x7f050015;
		public static final int file_size = 0x7f050016;
		public static final int maker = 0x7f050017;
		public static final int model = 0x7f050018;
		public static final int flash = 0x7f050019;
		public static final int aperture = 0x7f05001A;
		public static final int focal_length = 0x7f05001B;
		public static final int white_balance = 0x7f05001c;
		public static final int exposure_time = 0x7f05001d;
		public static final int iso = 0x7f05001e;
		public static final int _duration_hour = 0x7f05001f;
		public static final int _duration_minute = 0x7f050020;
		public static final int _duration_second = 0x7f050021;

		public static final int details_title = 0x7f050006;
		public static final int close = 0x7f050005;
		public static final int unit_mm = 0x7f050004;
		public static final int album_last_page_tips = 0x7f050003;

		public static final int manual = 0x7f050007;
		public static final int auto = 0x7f050008;
		public static final int flash_on = 0x7f050009;
		public static final int flash_off = 0x7f05000a;
		public static final int unknown = 0x7f05000b;
		public static final int delete_confirm_msg = 0x7f050022;
		public static final int album_txt_share = 0x7f050000;
		public static final int album_txt_delete = 0x7f050001;
		public static final int album_txt_detail = 0x7f050002;
		public static final int btn_cancel=						0x7f050023;
		public static final int btn_ok=										0x7f050024;
		public static final int file_delete_success=			0x7f050025;
		public static final int file_delete_fail=					0x7f050026;
		public static final int no_pictures=0x7f050027;
		public static final int app_name = 0x7f050028;
		public static final int menu_settings = 0x7f050029;
	}

	// 样式
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int AlbumBottomMenu=0x7f070002;
		public static final int AlbumTopMenu=0x7f070003;
	}
}
