package com.cymetec.perfmonitor;

public final class R {
  private R() {
  }

  public static final class color {
    public static int md_theme_seed = 2131034806;

    public static int overlay_accent = 2131034864;

    public static int overlay_accent_midnight = 2131034865;

    public static int overlay_accent_ocean = 2131034866;

    public static int overlay_accent_sakura = 2131034867;

    public static int overlay_background = 2131034868;

    public static int overlay_background_blur = 2131034869;

    public static int overlay_bg_midnight = 2131034870;

    public static int overlay_bg_ocean = 2131034871;

    public static int overlay_bg_sakura = 2131034872;

    public static int overlay_frame = 2131034873;

    public static int overlay_text_dim = 2131034874;

    private color() {
    }
  }

  public static final class drawable {
    public static int overlay_background = 2131165409;

    private drawable() {
    }
  }

  public static final class id {
    public static int backgroundContainer = 2131230807;

    public static int buttonAbout = 2131230819;

    public static int buttonClearLogs = 2131230820;

    public static int buttonCollapse = 2131230821;

    public static int buttonOpenSettings = 2131230822;

    public static int buttonRequestOverlay = 2131230824;

    public static int buttonSettings = 2131230825;

    public static int buttonStartOverlay = 2131230826;

    public static int buttonStopOverlay = 2131230827;

    public static int buttonViewLogs = 2131230828;

    public static int cardOverlay = 2131230832;

    public static int card_controls = 2131230833;

    public static int container = 2131230856;

    public static int dropdownTheme = 2131230897;

    public static int inputTheme = 2131230958;

    public static int layoutCollapsed = 2131230967;

    public static int layoutExpanded = 2131230968;

    public static int rowPrimary = 2131231102;

    public static int rowSecondary = 2131231103;

    public static int rowTertiary = 2131231104;

    public static int sliderInterval = 2131231139;

    public static int sliderScale = 2131231140;

    public static int swipeRefresh = 2131231169;

    public static int switchBattery = 2131231170;

    public static int switchGpu = 2131231171;

    public static int switchLogging = 2131231172;

    public static int switchLowPower = 2131231173;

    public static int switchNetwork = 2131231174;

    public static int switchTemperature = 2131231175;

    public static int switchUptime = 2131231176;

    public static int textBattery = 2131231193;

    public static int textCollapsed = 2131231194;

    public static int textCpu = 2131231195;

    public static int textDescription = 2131231196;

    public static int textFps = 2131231198;

    public static int textGpu = 2131231199;

    public static int textIntervalLabel = 2131231200;

    public static int textLogs = 2131231201;

    public static int textLowPowerHint = 2131231202;

    public static int textMemory = 2131231203;

    public static int textNetwork = 2131231204;

    public static int textOverlayStatus = 2131231205;

    public static int textRootStatus = 2131231206;

    public static int textScaleLabel = 2131231207;

    public static int textTemperature = 2131231211;

    public static int textTitle = 2131231212;

    public static int textUptime = 2131231214;

    public static int textVersion = 2131231215;

    public static int toolbar = 2131231230;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_about = 2131427356;

    public static int activity_logs = 2131427357;

    public static int activity_main = 2131427358;

    public static int activity_settings = 2131427359;

    public static int overlay_performance = 2131427435;

    private layout() {
    }
  }

  public static final class string {
    public static int about_description = 2131623963;

    public static int about_title = 2131623964;

    public static int about_version = 2131623965;

    public static int action_back = 2131623966;

    public static int action_request_overlay = 2131623967;

    public static int action_start_overlay = 2131623968;

    public static int action_stop_overlay = 2131623969;

    public static int app_name = 2131623971;

    public static int dialog_clear_logs_message = 2131623990;

    public static int dialog_clear_logs_title = 2131623991;

    public static int dialog_negative = 2131623992;

    public static int dialog_overlay_message = 2131623993;

    public static int dialog_overlay_negative = 2131623994;

    public static int dialog_overlay_positive = 2131623995;

    public static int dialog_overlay_title = 2131623996;

    public static int dialog_positive = 2131623997;

    public static int logs_cleared = 2131624006;

    public static int logs_empty = 2131624007;

    public static int logs_title = 2131624008;

    public static int notification_channel_description = 2131624109;

    public static int notification_channel_name = 2131624110;

    public static int notification_content = 2131624111;

    public static int overlay_action_settings = 2131624112;

    public static int overlay_action_toggle = 2131624113;

    public static int overlay_collapsed_hint = 2131624114;

    public static int overlay_permission_rationale = 2131624115;

    public static int overlay_title = 2131624116;

    public static int overlay_toast_error = 2131624117;

    public static int overlay_toast_permission_missing = 2131624118;

    public static int overlay_toast_root_limited = 2131624119;

    public static int overlay_toast_root_missing = 2131624120;

    public static int overlay_toast_started = 2131624121;

    public static int overlay_toast_stopped = 2131624122;

    public static int settings_about = 2131624132;

    public static int settings_clear_logs = 2131624133;

    public static int settings_low_power = 2131624134;

    public static int settings_low_power_hint = 2131624135;

    public static int settings_open_logs = 2131624136;

    public static int settings_overlay_scale = 2131624137;

    public static int settings_section_general = 2131624138;

    public static int settings_section_logging = 2131624139;

    public static int settings_section_metrics = 2131624140;

    public static int settings_theme_midnight = 2131624141;

    public static int settings_theme_ocean = 2131624142;

    public static int settings_theme_sakura = 2131624143;

    public static int settings_theme_variant = 2131624144;

    public static int settings_title = 2131624145;

    public static int settings_toggle_battery = 2131624146;

    public static int settings_toggle_gpu = 2131624147;

    public static int settings_toggle_logging = 2131624148;

    public static int settings_toggle_network = 2131624149;

    public static int settings_toggle_temperature = 2131624150;

    public static int settings_toggle_uptime = 2131624151;

    public static int settings_update_interval = 2131624152;

    public static int status_overlay_denied = 2131624156;

    public static int status_overlay_granted = 2131624157;

    public static int status_root_missing = 2131624158;

    public static int status_root_ready = 2131624159;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_PerfMonitor = 2131690100;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131820544;

    public static int data_extraction_rules = 2131820545;

    private xml() {
    }
  }
}
