package com.google.accompanist.drawablepainter;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int compose_view_saveable_id_tag = 2131296515;
        public static final int hide_in_inspector_tag = 2131296640;
        public static final int inspection_slot_table_set = 2131296659;

        public static final int accessibility_custom_action_0 = 2131296276;
        public static final int accessibility_custom_action_1 = 2131296277;
        public static final int accessibility_custom_action_10 = 2131296278;
        public static final int accessibility_custom_action_11 = 2131296279;
        public static final int accessibility_custom_action_12 = 2131296280;
        public static final int accessibility_custom_action_13 = 2131296281;
        public static final int accessibility_custom_action_14 = 2131296282;
        public static final int accessibility_custom_action_15 = 2131296283;
        public static final int accessibility_custom_action_16 = 2131296284;
        public static final int accessibility_custom_action_17 = 2131296285;
        public static final int accessibility_custom_action_18 = 2131296286;
        public static final int accessibility_custom_action_19 = 2131296287;
        public static final int accessibility_custom_action_2 = 2131296288;
        public static final int accessibility_custom_action_20 = 2131296289;
        public static final int accessibility_custom_action_21 = 2131296290;
        public static final int accessibility_custom_action_22 = 2131296291;
        public static final int accessibility_custom_action_23 = 2131296292;
        public static final int accessibility_custom_action_24 = 2131296293;
        public static final int accessibility_custom_action_25 = 2131296294;
        public static final int accessibility_custom_action_26 = 2131296295;
        public static final int accessibility_custom_action_27 = 2131296296;
        public static final int accessibility_custom_action_28 = 2131296297;
        public static final int accessibility_custom_action_29 = 2131296298;
        public static final int accessibility_custom_action_3 = 2131296299;
        public static final int accessibility_custom_action_30 = 2131296300;
        public static final int accessibility_custom_action_31 = 2131296301;
        public static final int accessibility_custom_action_4 = 2131296302;
        public static final int accessibility_custom_action_5 = 2131296303;
        public static final int accessibility_custom_action_6 = 2131296304;
        public static final int accessibility_custom_action_7 = 2131296305;
        public static final int accessibility_custom_action_8 = 2131296306;
        public static final int accessibility_custom_action_9 = 2131296307;
        public static final int androidx_compose_ui_view_composition_context = 2131296425;
        public static final int wrapped_composition_tag = 2131297208;
    }

    public static final class string {
        private string() {}

        public static final int close_drawer = 2131886197;
        public static final int close_sheet = 2131886198;
        public static final int default_error_message = 2131886218;
        public static final int indeterminate = 2131886270;
        public static final int tab = 2131886505;
        public static final int template_percent = 2131886506;

        public static final int navigation_menu = 2131886383;
        public static final int not_selected = 2131886387;
        public static final int off = 2131886392;
        public static final int on = 2131886394;
        public static final int selected = 2131886494;

        public static final int in_progress = 2131886269;
    }

    public static final class style {
        private style() {}

        public static final int DialogWindowTheme = 2131951915;
    }
}
