package com.alipay.mobile.beeimageedit.fatbundle.api;

public final class R {
    private R() {
        // no instance
    }

    public static final class anim {
        public static final int image_fade_in = 2130772228;
        public static final int image_fade_out = 2130772229;
        
        private anim() {
            // no instance
        }
    }
    
    public static final class attr {
        public static final int image_color = 2130969720;
        
        public static final int image_gallery_select_shade = 2130969721;
        
        public static final int image_gallery_span_count = 2130969722;
        
        public static final int image_stroke_color = 2130969723;
        
        private attr() {
            // no instance
        }
    }

    public static final class color {
        public static final int image_color_0 = 2131101698;
        public static final int image_color_1 = 2131101699;
        public static final int image_color_2 = 2131101700;
        public static final int image_color_3 = 2131101701;
        public static final int image_color_4 = 2131101702;
        public static final int image_color_5 = 2131101703;
        public static final int image_color_6 = 2131101704;
        public static final int image_color_7 = 2131101705;
        public static final int image_color_accent = 2131101706;
        public static final int image_color_primary = 2131101707;
        public static final int image_color_text = 2131101708;

        private color() {
            // no instance
        }
    }

    public static final class dimen {
        public static final int corner_path_width = 2131166209;
        public static final int image_color = 2131167469;
        public static final int image_color_margin = 2131167470;
        public static final int image_mode_space = 2131167480;
        public static final int mosaic_grid_size = 2131167825;
        public static final int stroke_width_eraser = 2131168942;
        public static final int stroke_width_mosaic = 2131168943;
        public static final int stroke_width_paint = 2131168944;

        private dimen() {
            // no instance
        }
    }

    public static final class drawable {

        private drawable() {
            // no instance
        }

        public static final int com_alipay_mobile_beeimageedit_btn_blue_selector = 2131234154;
        public static final int ic_bottom_mask = 2131237299;
        public static final int ic_top_mask = 2131237684;
        public static final int image_bg_bottom = 2131238568;
        public static final int image_btn_doodle = 2131238569;
        public static final int image_btn_mosaic = 2131238570;
        public static final int image_btn_undo = 2131238571;
        public static final int image_ic_cancel = 2131238575;
        public static final int image_ic_clip = 2131238576;
        public static final int image_ic_doodle = 2131238577;
        public static final int image_ic_doodle_checked = 2131238578;
        public static final int image_ic_mosaic = 2131238579;
        public static final int image_ic_mosaic_checked = 2131238580;
        public static final int image_ic_ok = 2131238581;
        public static final int image_ic_rotate = 2131238582;
        public static final int image_ic_undo = 2131238583;
        public static final int image_ic_undo_checked = 2131238584;
    }

    public static final class id {
        
        public static final int btn_clip = 2131428850;
        public static final int btn_undo = 2131429217;
        public static final int cg_colors = 2131429670;
        public static final int cr_first_selected = 2131431304;
        public static final int default_checked_color = 2131431489;
        public static final int ib_clip_cancel = 2131434003;
        public static final int ib_clip_done = 2131434004;
        public static final int ib_clip_rotate = 2131434005;
        public static final int image_canvas = 2131434676;
        public static final int layout_op_sub = 2131436873;
        public static final int ll_ration_panel = 2131437977;
        public static final int rb_doodle = 2131440291;
        public static final int rb_mosaic = 2131440294;
        public static final int rg_modes = 2131440562;
        public static final int space_doodle = 2131442265;
        public static final int space_mosaic = 2131442268;
        public static final int tv_cancel = 2131444047;
        public static final int tv_clip_reset = 2131444181;
        public static final int tv_done = 2131444530;
        public static final int vs_op = 2131448010;
        public static final int vs_op_sub = 2131448011;

        private id() {
            // no instance
        }
    }
    
    public static final class layout {
        public static final int image_edit_activity = 2131562353;
        public static final int image_edit_clip_layout = 2131562354;
        public static final int image_edit_opt_layout = 2131562355;
        
        private layout() {
            // no instance
        }
    }
    
    public static final class string {
        
        public static final int cancel = 2131887619;
        public static final int confirm = 2131888127;
        public static final int confirm_exit = 2131888130;
        public static final int doodle_exception_hint = 2131891319;
        public static final int exit_hint = 2131907703;
        public static final int image_all_photo = 2131910544;
        public static final int image_cancel = 2131910545;
        public static final int image_clip = 2131910547;
        public static final int image_done = 2131910548;
        public static final int image_doodle = 2131910549;
        public static final int image_mosaic = 2131910550;
        public static final int image_mosaic_tip = 2131910551;
        public static final int image_original = 2131910552;
        public static final int image_preview = 2131910553;
        public static final int image_reset = 2131910554;
        public static final int image_rotate = 2131910555;
        public static final int image_text = 2131910556;
        public static final int image_undo = 2131910557;
        public static final int preparing_image = 2131911680;
        public static final int reset_image = 2131911949;
        public static final int send = 2131912128;
        public static final int str_go_to_open = 2131912863;
        public static final int str_permission_title = 2131912882;
        public static final int str_permission_write_storage = 2131912883;
        public static final int str_unsupported_edit_type = 2131912894;
        public static final int tb_doodle_image = 2131913161;
        public static final int tb_eraser = 2131913162;
        public static final int tb_mosaic = 2131913163;
        public static final int tb_paint_blue = 2131913164;
        public static final int tb_paint_green = 2131913165;
        public static final int tb_paint_orange = 2131913166;
        public static final int tb_paint_purple = 2131913167;
        public static final int tb_paint_red = 2131913168;
        public static final int tb_paint_yellow = 2131913169;
        public static final int tb_reset = 2131913170;
        public static final int tb_undo = 2131913171;

        private string() {
            // no instance
        }
    }

    public static final class styleable {
        
        public static final int[] ImageColorRadio = {2130969720, 2130969723};
        public static final int ImageColorRadio_image_color = 0;
        public static final int ImageColorRadio_image_stroke_color = 1;
    
        private styleable() {
            // no instance
        }
    }
}
