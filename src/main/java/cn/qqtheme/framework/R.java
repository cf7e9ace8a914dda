package cn.qqtheme.framework;

public final class R {
	public static final class style {
		public static final int Animation_Popup = 0x7f0a00ab;
	}
	public static final class drawable {
		public static final int color_picker_cursor_bottom = 0x7f0200b4;
		public static final int color_picker_cursor_top = 0x7f0200b5;
		public static final int file_picker_file = 0x7f0200dc;
		public static final int file_picker_folder = 0x7f0200dd;
		public static final int file_picker_home = 0x7f0200de;
		public static final int file_picker_updir = 0x7f0200df;
	}
}
