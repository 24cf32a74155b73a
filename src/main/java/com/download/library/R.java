package com.download.library;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int download_click_open = 2131689572;
        public static final int download_coming_soon_download = 2131689573;
        public static final int download_current_downloaded_length = 2131689574;
        public static final int download_current_downloading_progress = 2131689575;
        public static final int download_download_fail = 2131689576;
        public static final int download_file_download = 2131689578;
        public static final int download_paused = 2131689579;
        public static final int download_tips = 2131689583;
        public static final int download_trickter = 2131689584;

        private string() {
        }
    }

    public static final class xml {
        public static final int download_files_public = 2131886081;

        private xml() {
        }
    }
}
