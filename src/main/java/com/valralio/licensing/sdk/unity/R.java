package com.valralio.licensing.sdk.unity;

public final class R {
    private R() { }

    public static final class drawable {
        public static final int img_install_01 = 0x7f070094;
        public static final int img_install_02 = 0x7f070095;
        public static final int img_install_03 = 0x7f070096;
        public static final int img_install_04 = 0x7f070097;
        public static final int onestore_alc_popup_bg_bottom = 0x7f0700a6;
        public static final int onestore_alc_popup_bg_top = 0x7f0700a7;
        public static final int onestore_alc_update_installing_animation = 0x7f0700a8;

        private drawable() { }
    }

    public static final class id {
        public static final int onestore_alc_download_popup_content = 0x7f0800b0;
        public static final int onestore_alc_download_popup_title = 0x7f0800b1;
        public static final int onestore_alc_progress_installing = 0x7f0800b2;

        private id() { }
    }

    public static final class layout {
        public static final int onestore_alc_progress_popup = 0x7f0b003d;

        private layout() { }
    }

    public static final class string {
        public static final int alc_alert_install_onestore = 0x7f0e002a;
        public static final int alc_alert_lower_version = 0x7f0e002b;
        public static final int alc_common_progress_popup_downloding = 0x7f0e002c;
        public static final int alc_err_data_parsing = 0x7f0e002d;
        public static final int alc_error_not_foreground = 0x7f0e002e;
        public static final int alc_install_user_cancel = 0x7f0e002f;
        public static final int alc_label_payment_oss_downloading = 0x7f0e0030;
        public static final int alc_login_user_cancel = 0x7f0e0031;
        public static final int alc_msg_complete_onestore_login = 0x7f0e0032;
        public static final int alc_msg_goto_onestore_login = 0x7f0e0033;
        public static final int alc_msg_need_retry_check = 0x7f0e0034;
        public static final int alc_msg_payment_oss_downloading = 0x7f0e0035;
        public static final int alc_msg_payment_oss_installing = 0x7f0e0036;
        public static final int alc_msg_payment_oss_ready = 0x7f0e0037;
        public static final int alc_onestore_install_complete_and_recheck = 0x7f0e0038;
        public static final int alc_service_timeout = 0x7f0e0039;
        public static final int alc_unknown_error = 0x7f0e003a;
        public static final int alc_update = 0x7f0e003b;

        private string() { }
    }

    public static final class style {
        public static final int Theme_AppCompat_ALCProxyActivity_Translucent = 0x7f0f0104;

        private style() { }
    }

}
