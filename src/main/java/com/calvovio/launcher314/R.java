package com.calvovio.launcher314;

/** Generated resource identifiers. */
public final class R {

    /** Drawable resources. */
    public static final class drawable {
        public static int ic_add_photo = 2130968577;
        public static int ic_circle_spectrum = 2130968584;
        public static int ic_contrast_spectrum = 2130968585;
        public static int ic_contrast_square_spectrum = 2130968586;
        public static int ic_drive_file_move = 2130968587;
        public static int ic_experiment = 2130968588;
        public static int ic_folder_filled = 2130968576;
        public static int ic_folder_limited = 2130968589;
        public static int ic_folder_open = 2130968590;
        public static int ic_label = 2130968591;
        public static int ic_label_off = 2130968578;
        public static int ic_lightbulb_2_spectrum = 2130968592;
        public static int ic_link = 2130968593;
        public static int ic_match_case = 2130968594;
        public static int ic_opacity_spectrum = 2130968595;
        public static int ic_redo_spectrum = 2130968596;
        public static int ic_reset_icon = 2130968597;
        public static int ic_resize = 2130968598;
        public static int ic_rotate_left_spectrum = 2130968599;
        public static int ic_rotate_right_spectrum = 2130968600;
        public static int ic_saturation_levels = 2130968601;
        public static int ic_stack = 2130968602;
        public static int ic_thermometer_spectrum = 2130968603;
        public static int ic_tonality_2_spectrum = 2130968604;
        public static int ic_tonality_spectrum = 2130968605;
        public static int ic_triangle_filled = 2130968606;
        public static int ic_triangle_rounded_levels = 2130968607;
        public static int ic_triangle_rounded_outline = 2130968608;
        public static int ic_triangle_rounded_tonality = 2130968609;
        public static int ic_undo_spectrum = 2130968610;
        public static int ic_visibility = 2130968611;
        public static int ic_visibility_off = 2130968612;
        public static int ic_widget_single = 2130968613;

        private drawable() {
        }
    }

    /** Font resources. */
    public static final class font {
        public static int abel = 2131034112;
        public static int abril_fatface = 2131034113;
        public static int alegreya = 2131034114;
        public static int alegreya_sans = 2131034115;
        public static int alfa_slab_one = 2131034116;
        public static int alice = 2131034117;
        public static int amatic_sc = 2131034118;
        public static int amiri = 2131034119;
        public static int antic_slab = 2131034120;
        public static int anton = 2131034121;
        public static int archivo = 2131034122;
        public static int archivo_narrow = 2131034123;
        public static int arimo = 2131034124;
        public static int arvo = 2131034125;
        public static int asap = 2131034126;
        public static int assistant = 2131034127;
        public static int barlow = 2131034128;
        public static int barlow_condensed = 2131034129;
        public static int bebas_neue = 2131034130;
        public static int bitter = 2131034131;
        public static int bodoni_moda = 2131034132;
        public static int bree_serif = 2131034133;
        public static int cabin = 2131034134;
        public static int cairo = 2131034135;
        public static int cantarell = 2131034136;
        public static int cardo = 2131034137;
        public static int catamaran = 2131034138;
        public static int caveat = 2131034139;
        public static int cinzel = 2131034140;
        public static int comfortaa = 2131034141;
        public static int concert_one = 2131034142;
        public static int cormorant_garamond = 2131034143;
        public static int courgette = 2131034144;
        public static int crimson_text = 2131034145;
        public static int cuprum = 2131034146;
        public static int dancing_script = 2131034147;
        public static int dm_sans = 2131034148;
        public static int dm_serif_display = 2131034149;
        public static int dosis = 2131034150;
        public static int eb_garamond = 2131034151;
        public static int encode_sans = 2131034152;
        public static int exo_2 = 2131034153;
        public static int fira_code = 2131034154;
        public static int fira_sans = 2131034155;
        public static int fjalla_one = 2131034156;
        public static int francois_one = 2131034157;
        public static int fredoka = 2131034158;
        public static int gelasio = 2131034159;
        public static int gloria_hallelujah = 2131034160;
        public static int great_vibes = 2131034161;
        public static int heebo = 2131034162;
        public static int hind = 2131034163;
        public static int hind_siliguri = 2131034164;
        public static int ibm_plex_mono = 2131034165;
        public static int ibm_plex_sans = 2131034166;
        public static int ibm_plex_serif = 2131034167;
        public static int inconsolata = 2131034168;
        public static int indie_flower = 2131034169;
        public static int inter = 2131034170;
        public static int josefin_sans = 2131034171;
        public static int jost = 2131034172;
        public static int kalam = 2131034173;
        public static int kanit = 2131034174;
        public static int karla = 2131034175;
        public static int kaushan_script = 2131034176;
        public static int lato = 2131034177;
        public static int libre_baskerville = 2131034178;
        public static int libre_franklin = 2131034179;
        public static int lilita_one = 2131034180;
        public static int lobster = 2131034181;
        public static int lobster_two = 2131034182;
        public static int lora = 2131034183;
        public static int lusitana = 2131034184;
        public static int manrope = 2131034185;
        public static int maven_pro = 2131034186;
        public static int merriweather = 2131034187;
        public static int merriweather_sans = 2131034188;
        public static int montserrat = 2131034189;
        public static int mulish = 2131034190;
        public static int nanum_gothic = 2131034191;
        public static int neuton = 2131034192;
        public static int noticia_text = 2131034193;
        public static int noto_sans = 2131034194;
        public static int noto_serif = 2131034195;
        public static int nunito = 2131034196;
        public static int nunito_sans = 2131034197;
        public static int old_standard_tt = 2131034198;
        public static int open_sans = 2131034199;
        public static int oswald = 2131034200;
        public static int outfit = 2131034201;
        public static int overpass = 2131034202;
        public static int oxygen = 2131034203;
        public static int pacifico = 2131034204;
        public static int passion_one = 2131034205;
        public static int pathway_gothic_one = 2131034206;
        public static int patrick_hand = 2131034207;
        public static int permanent_marker = 2131034208;
        public static int philosopher = 2131034209;
        public static int play = 2131034210;
        public static int playfair_display = 2131034211;
        public static int playfair_display_sc = 2131034212;
        public static int plus_jakarta_sans = 2131034213;
        public static int poppins = 2131034214;
        public static int prata = 2131034215;
        public static int prompt = 2131034216;
        public static int pt_sans = 2131034217;
        public static int pt_sans_narrow = 2131034218;
        public static int pt_serif = 2131034219;
        public static int public_sans = 2131034220;
        public static int questrial = 2131034221;
        public static int quicksand = 2131034222;
        public static int rajdhani = 2131034223;
        public static int raleway = 2131034224;
        public static int red_hat_display = 2131034225;
        public static int righteous = 2131034226;
        public static int roboto = 2131034227;
        public static int roboto_condensed = 2131034228;
        public static int roboto_mono = 2131034229;
        public static int roboto_slab = 2131034230;
        public static int rokkitt = 2131034231;
        public static int rubik = 2131034232;
        public static int russo_one = 2131034233;
        public static int sacramento = 2131034234;
        public static int saira_condensed = 2131034235;
        public static int satisfy = 2131034236;
        public static int secular_one = 2131034237;
        public static int shadows_into_light = 2131034238;
        public static int signika = 2131034239;
        public static int slabo_27px = 2131034240;
        public static int sorts_mill_goudy = 2131034241;
        public static int source_code_pro = 2131034242;
        public static int source_sans_3 = 2131034243;
        public static int source_serif_4 = 2131034244;
        public static int space_grotesk = 2131034245;
        public static int space_mono = 2131034246;
        public static int spectral = 2131034247;
        public static int teko = 2131034248;
        public static int titillium_web = 2131034249;
        public static int ubuntu = 2131034250;
        public static int ubuntu_mono = 2131034251;
        public static int urbanist = 2131034252;
        public static int varela_round = 2131034253;
        public static int vollkorn = 2131034254;
        public static int work_sans = 2131034255;
        public static int yanone_kaffeesatz = 2131034256;
        public static int yellowtail = 2131034257;
        public static int zilla_slab = 2131034258;

        private font() {
        }
    }

    /** Color resources. */
    public static final class color {
        public static int black = 2130837506;
        public static int purple_200 = 2130837511;
        public static int purple_500 = 2130837512;
        public static int purple_700 = 2130837513;
        public static int teal_200 = 2130837514;
        public static int teal_700 = 2130837515;
        public static int white = 2130837518;

        private color() {
        }
    }

    /** Mipmap resources. */
    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_background = 2131296257;
        public static int ic_launcher_foreground = 2131296258;
        public static int ic_launcher_monochrome = 2131296259;

        private mipmap() {
        }
    }

    /** String resources. */
    public static final class string {
        public static int accessibility_service_description = 2131361792;
        public static int action_cancel = 2131361796;
        public static int action_delete = 2131361795;
        public static int app_name = 2131361794;
        public static int lock_service_description = 2131361847;
        public static int remove = 2131361793;

        private string() {
        }
    }

    /** Style resources. */
    public static final class style {
        public static int Theme_Launcher314 = 2131427336;
        public static int Theme_Launcher314_Launcher = 2131427337;

        private style() {
        }
    }

    /** XML resources. */
    public static final class xml {
        public static int accessibility_service_config = 2131558400;
        public static int backup_rules = 2131558401;
        public static int data_extraction_rules = 2131558402;
        public static int device_admin = 2131558403;
        public static int lock_accessibility_service_config = 2131558404;

        private xml() {
        }
    }

    private R() {
    }
}
