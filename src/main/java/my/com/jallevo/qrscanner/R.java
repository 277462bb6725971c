package my.com.jallevo.qrscanner;

public final class R {
    private R() {}

    public static final class attr {
        public static final int label_gravity = 0x7f03027b;
        public static final int label_size = 0x7f03027c;
        public static final int label_text = 0x7f03027d;
        public static final int viewfinder_frame_height = 0x7f0304dc;
        public static final int viewfinder_frame_width = 0x7f0304dd;
        public static final int viewfinder_laser_color = 0x7f0304de;
        public static final int viewfinder_laser_visibility = 0x7f0304df;
        public static final int viewfinder_mask_alpha = 0x7f0304e0;
        public static final int viewfinder_mask_color = 0x7f0304e1;

        private attr() {}
    }

    public static final class color {
        public static final int custom_possible_result_points = 0x7f050052;
        public static final int custom_result_view = 0x7f050053;
        public static final int custom_viewfinder_laser = 0x7f050054;
        public static final int custom_viewfinder_mask = 0x7f050055;
        public static final int possible_result_points = 0x7f050319;
        public static final int result_view = 0x7f050329;
        public static final int status_text = 0x7f050338;
        public static final int transparent = 0x7f050344;
        public static final int viewfinder_laser = 0x7f050347;
        public static final int viewfinder_mask = 0x7f050348;

        private color() {}
    }

    public static final class id {
        public static final int back_button = 0x7f090064;
        public static final int camera_closed = 0x7f09007d;
        public static final int camera_error = 0x7f09007e;
        public static final int decode = 0x7f0900c3;
        public static final int decode_failed = 0x7f0900c4;
        public static final int decode_succeeded = 0x7f0900c5;
        public static final int label = 0x7f09015b;
        public static final int possible_result_points = 0x7f0901f5;
        public static final int preview_failed = 0x7f0901fa;
        public static final int preview_size_ready = 0x7f0901fb;
        public static final int preview_view = 0x7f0901fc;
        public static final int viewfinder_view = 0x7f0902c7;

        private id() {}
    }

    public static final class layout {
        public static final int scanner_view = 0x7f0c00a3;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f120020;

        private string() {}
    }

    public static final class styleable {
        public static final int[] ScannerView = new int[] {
            0x7f03027b, 0x7f03027c,
            0x7f03027d, 0x7f0304dc,
            0x7f0304dd, 0x7f0304de,
            0x7f0304df, 0x7f0304e0,
            0x7f0304e1
        };
        public static final int ScannerView_label_gravity = 0;
        public static final int ScannerView_label_size = 1;
        public static final int ScannerView_label_text = 2;
        public static final int ScannerView_viewfinder_frame_height = 3;
        public static final int ScannerView_viewfinder_frame_width = 4;
        public static final int ScannerView_viewfinder_laser_color = 5;
        public static final int ScannerView_viewfinder_laser_visibility = 6;
        public static final int ScannerView_viewfinder_mask_alpha = 7;
        public static final int ScannerView_viewfinder_mask_color = 8;

        private styleable() {}
    }
}
