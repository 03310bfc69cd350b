package com.brinofen.iposdemo;

public final class R {

	public static final class drawable {
		public static final int shape_round_view = 0x7f0200f8;
		public static final int shap_progressback = 0x7f0200f7;
		public static final int transparent = 0x7f020112;
		public static final int ic_launcher = 0x7f0200a8;
	}

	public static final class layout {
		public static final int cmpayiposdialog = 0x7f04006d;
		public static final int dialog_update = 0x7f04008a;
	}

	public static final class style {
		public static final int testProgressBarStyle = 0x7f0b0183;
		public static final int dialog = 0x7f0b0180;
		public static final int IposDialogActivity = 0x7f0b00d5;
		public static final int AppBaseTheme = 0x7f0b00a6;
		public static final int AppTheme = 0x7f0b00a7;
		public static final int cmpayIposdialog = 0x7f0b017f;
	}
	
	
	
	public static final class id {
		public static final int textTitle = 0x7f0f01fa;
		public static final int dialog_update_percentage = 0x7f0f01fb;

		public static final int dialog_update_downcount = 0x7f0f01fc;
		public static final int dialog_update_progress = 0x7f0f01fd;
	}

	
	
	public static final class dimen {
		public static final int activity_vertical_margin = 0x7f0a0058;
		public static final int activity_horizontal_margin = 0x7f0a0057;
	}
	
    public static final class color {
        public static final int transparent = 0x7f0e0081;
        public static final int drak_grey = 0x7f0e0030;
        public static final int light_grey = 0x7f0e004b;
        public static final int lighter_grey = 0x7f0e004c;
        public static final int mid_grey = 0x7f0e005a;
        public static final int btn_mazarine = 0x7f0e0016;
        public static final int btn_normalBlue = 0x7f0e0017;
        public static final int btn_normalGray = 0x7f0e0018;
        public static final int minipay_list_bg = 0x7f0e005b;
        public static final int minipay_list_divider = 0x7f0e005c;
        public static final int content_blue = 0x7f0e001e;
        public static final int content_grey = 0x7f0e001f;
        public static final int red = 0x7f0e006e;
        public static final int gray = 0x7f0e003c;
        public static final int blue = 0x7f0e000e;
        public static final int green = 0x7f0e0040;
        public static final int grey = 0x7f0e0041;
        public static final int orange = 0x7f0e0060;
        public static final int bg_color = 0x7f0e000b;
        public static final int black = 0x7f0e000c;
        public static final int pay_blue = 0x7f0e0061;
        public static final int quick_text = 0x7f0e006d;
        public static final int string_color = 0x7f0e007b;
        public static final int yellow = 0x7f0e0088;
        public static final int white = 0x7f0e0085;
    }
    
    
	public static final class string {
		public static final int update_for_apk = 0x7f0900ea;
		public static final int bt_nm_transferToBank = 0x7f090058;

		public static final int bt_nm_sina = 0x7f090057;

		public static final int bt_nm_paymentsAndReceipts = 0x7f090056;

		public static final int bt_nm_payTelephone = 0x7f090055;

		public static final int bt_nm_login = 0x7f090053;

		public static final int bt_nm_hejubao = 0x7f090052;

		public static final int bt_nm_electronicTicket = 0x7f090051;

		public static final int bt_nm_cmpay = 0x7f090050;

		public static final int bt_bank_pay = 0x7f09004e;

		public static final int bt_nm_network = 0x7f090054;

		public static final int btn_nm_jfcll = 0x7f090059;

		public static final int btn_nm_swt = 0x7f09005a;

		public static final int bt_determin = 0x7f09004f;

		public static final int login = 0x7f0900ad;

		public static final int hello = 0x7f090089;

		public static final int install_for_low_apk = 0x7f09009e;

		public static final int install_for_not_apk = 0x7f09009f;

		public static final int app_name = 0x7f090044;

	}

}
