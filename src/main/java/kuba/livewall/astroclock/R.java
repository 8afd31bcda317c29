package kuba.livewall.astroclock;

public final class R {

	public static final class attr {
	}

	public static final class string {

		public static final int artware_software = 2131034112;

		public static final int wallpaper_clocks = 2131034162;
		public static final int wallpapers = 2131034163;
		public static final int clocks_settings = 2131034159;
		public static final int clocks_settings_title = 2131034161;
		public static final int clocks_set_adjust_title = 2131034114;
		public static final int clocks_set_backg_title = 2131034118;
		public static final int clocks_set_line_title = 2131034128;
		public static final int clocks_set_text_title = 2131034156;
		public static final int clocks_set_grid_title = 2131034126;
		public static final int clocks_set_link0_title = 2131034130;
		public static final int clocks_set_link1_title = 2131034132;
		public static final int clocks_set_link2_title = 2131034136;
		public static final int clocks_set_link1amz_title = 2131034134;
		public static final int clocks_set_link4_title = 2131034138;
		public static final int clocks_set_link5_title = 2131034140;
		public static final int clocks_set_logo_title = 2131034142;
		public static final int clocks_set_place_title = 2131034146;
		public static final int clocks_settings_summary = 2131034160;
		public static final int clocks_set_adjust_summary = 2131034113;
		public static final int clocks_set_backg_summary = 2131034117;
		public static final int clocks_set_line_summary = 2131034127;
		public static final int clocks_set_text_summary = 2131034155;
		public static final int clocks_set_grid_summary = 2131034125;
		public static final int clocks_set_link0_summary = 2131034129;
		public static final int clocks_set_link1_summary = 2131034131;
		public static final int clocks_set_link2_summary = 2131034135;
		public static final int clocks_set_link1amz_summary = 2131034133;
		public static final int clocks_set_link4_summary = 2131034137;
		public static final int clocks_set_link5_summary = 2131034139;
		public static final int clocks_set_logo_summary = 2131034141;
		public static final int clocks_set_place_summary = 2131034145;
		public static final int clocks_set_ampm_title = 2131034116;
		public static final int clocks_set_steps_title = 2131034154;
		public static final int clocks_set_touchtime_title = 2131034158;
		public static final int clocks_set_ampm_summary = 2131034115;
		public static final int clocks_set_steps_summary = 2131034153;
		public static final int clocks_set_touchtime_summary = 2131034157;
		public static final int clocks_set_resetdef_title = 2131034148;
		public static final int clocks_set_resetdef_summary = 2131034147;
		public static final int clocks_set_showsec_title = 2131034150;
		public static final int clocks_set_showsec_summary = 2131034149;
		public static final int clocks_set_size_title = 2131034152;
		public static final int clocks_set_size_summary = 2131034151;
		public static final int clocks_set_move_title = 2131034144;
		public static final int clocks_set_move_summary = 2131034143;
		public static final int clocks_set_category2_title = 2131034119;
		public static final int clocks_set_category_title = 2131034122;
		public static final int clocks_set_category4_title = 2131034121;
		public static final int clocks_set_dir_title = 2131034124;
		public static final int clocks_set_category3_title = 2131034120;
		public static final int clocks_set_dir_summary = 2131034123;
	}

	public static final class array {
		public static final int clocks_adjust = 2130968576;
		public static final int clocks_line = 2130968585;
		public static final int clocks_size = 2130968592;
		public static final int clocks_backg = 2130968580;
		public static final int clocks_text = 2130968596;
		public static final int clocks_place = 2130968588;
		public static final int clocks_ampm = 2130968578;
		public static final int clocks_steps = 2130968594;
		public static final int clocks_reset = 2130968590;
		public static final int clocks_adjust_value = 2130968577;
		public static final int clocks_size_value = 2130968593;
		public static final int clocks_steps_value = 2130968595;
		public static final int clocks_backg_value = 2130968581;
		public static final int clocks_dir = 2130968582;
		public static final int clocks_dir_value = 2130968583;
		public static final int clocks_text_value = 2130968597;
		public static final int clocks_place_value = 2130968589;
		public static final int clocks_id = 2130968584;
		public static final int clocks_ampm_value = 2130968579;
		public static final int clocks_line_value = 2130968586;
		public static final int clocks_names = 2130968587;
		public static final int clocks_reset_value = 2130968591;
		
	}

	public static final class drawable {
		public static final int astro_ico = 2130837504;
	}

	public static final class xml {
		public static final int wclock = 2130903041;
		public static final int clocks_settings = 2130903040;
	}

}
