package com.alipay.mobile.beelocationpicker.fatbundle.api;

public final class R {
    private R() {
        // no instance
    }
    
    public static final class color {
        public static final int divider = 2131101077;
        public static final int item_press = 2131101753;
        public static final int blue = 2131100121;
        public static final int poi_desc_color = 2131102218;
        public static final int poi_title_color = 2131102219;
        private color() {
            // no instance
        }
    }
    
    public static final class dimen {
        public static final int location_round_icon_border = 2131167718;
        private dimen() {
            // no instance
        }
    }

    public static final class drawable {
        public static final int location_navi_share = 2131239021;
        public static final int poi_btn = 2131239491;
        public static final int poi_btn_clicked = 2131239492;
        public static final int icon_my_location = 2131238040;
        public static final int icon_selection = 2131238131;
        public static final int location_list_bg_selector = 2131239019;
        public static final int icon_phone = 2131238080;
        public static final int my_poi_btn_selector = 2131239262;
        public static final int icon_goto = 2131237960;
        public static final int custom_info_bubble = 2131234596;
        public static final int icon_center_location = 2131237788;
        public static final int locate_bg_selector = 2131239010;
        public static final int locate_bg_press = 2131239009;
        public static final int locate_bg_normal = 2131239008;
        public static final int icon_koubei = 2131237985;
        public static final int location_gray = 2131239018;

        private drawable() {
            // no instance
        }
    }
    
    public static final class id {
        public static final int location_detail_titlebar = 2131438339;
        public static final int action_phone = 2131427559;
        public static final int select_icon = 2131441551;
        public static final int map_200 = 2131438698;
        public static final int privacy_bar = 2131439966;
        public static final int search_history_content = 2131441442;
        public static final int map_my_location = 2131438704;
        public static final int detail = 2131431538;
        public static final int container = 2131431144;
        public static final int poiselect_header_title = 2131439887;
        public static final int action_goto = 2131427541;
        public static final int search_history_close = 2131441441;
        public static final int search_history_flow = 2131441443;
        public static final int location_detail_share_location = 2131438338;
        public static final int title_bar = 2131443272;
        public static final int poi_list = 2131439878;
        public static final int privacy_close = 2131439967;
        public static final int search_no_result = 2131441459;
        public static final int location_detail_map_container = 2131438337;
        public static final int search_bar = 2131441412;
        public static final int poiselect_fragment_container = 2131439886;
        public static final int poiselect_title = 2131439889;
        public static final int poiselect_selection_mark = 2131439888;
        public static final int search_result_list = 2131441464;
        public static final int poiselect_addr = 2131439884; 
        public static final int map_container = 2131438700;
        public static final int location_detail_back = 2131438336;
        public static final int title = 2131443260;
        public static final int poiselect_distance = 2131439885;
        
        private id() {
            // no instance
        }
    }
    
    public static final class layout {
        public static final int custom_info_window = 2131560479;
        public static final int location_item = 2131564394;
        public static final int footer_divider = 2131561346;
        public static final int header_search_history = 2131562041;
        public static final int activity_location_detail = 2131558920;
        public static final int fragment_poi_list = 2131561814;
        public static final int list_item_location = 2131564292;
        public static final int header_hide_location = 2131562026;
        public static final int fragment_poi_search = 2131561815;
        public static final int com_alipay_mobile_beelocationpicker_activity_h5map = 2131560329;
        public static final int beelocationpicker_footer_load_more = 2131559656;
        public static final int activity_poi_select = 2131559082;
        public static final int header_current_location = 2131562022;
        public static final int header_located_city = 2131562027;
        
        private layout() {
            // no instance
        }
    }

    public static final class string {
        public static final int tips_location_share_error = 2131913257;
        public static final int location_ = 2131910844;
        public static final int guider = 2131908158;
        public static final int location_info = 2131910850;
        public static final int location_data_error = 2131910846;
        public static final int location_share = 2131910855;
        public static final int loation_people_sharing = 2131910834;
        public static final int loation_i_am_is_sharing = 2131910833;
        public static final int next = 2131911443;
        public static final int search_location = 2131912068;
        public static final int share_success = 2131912251;
        public static final int send_to_friend = 2131912141;
        public static final int send_btn = 2131912131;

        public static final int had_collect = 2131908322;
        public static final int location_first_quit_hint_msg = 2131910847;
        public static final int my_location = 2131911398;
        public static final int tips_location_error = 2131913256;
        public static final int location = 2131910843;
        public static final int no_search_result = 2131911465;
        public static final int collect = 2131887805;
        public static final int collect_error = 2131887806;


        public static final int poi_tab_names = 2131911670;
        
        public static final int poiselect_hide_location = 2131911671;
        public static final int poiselect_hide_location_title = 2131911672;
        public static final int poiselect_located_position_title_2 = 2131911673;
        public static final int poiselect_search_hint_2 = 2131911674;
        public static final int poiselect_searching = 2131911675;
        
        private string() {
            // no instance
        }
    }
}
