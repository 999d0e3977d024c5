/*
 * Holds permission names and system settings action strings as public constants that B4A code can
 * refer to instead of typing the raw text. The DANGEROUS_ fields carry permission names, either
 * taken from android.Manifest.permission or written out in the same "android.permission.X" form.
 * The SPECIAL_ fields mix two kinds of string: Settings intent actions that open a system settings
 * screen, and plain manifest permission names. The class has no state or behaviour beyond these
 * values, and nothing here reads them or requires any order of use.
 */
package belromex.permissionmanager.b4a;

import android.provider.Settings;

import anywheresoftware.b4a.BA;

/**
 * B4A code reaches these constants through this short name, so changing it changes the name every
 * B4A source must use, while renaming the Java class alone does not.
 */
@BA.ShortName("#PermissionsManager")
public class PermissionsManagerConstants {

	/**
	 * Manifest.permission fields are compile-time constant Strings, so javac copies their text
	 * into this class; the values stay available on devices older than the API that added a
	 * permission, though the build needs an SDK that declares each referenced field.
	 */
	public static final String    DANGEROUS_ACCEPT_HANDOVER = android.Manifest.permission.ACCEPT_HANDOVER;
    public static final String    DANGEROUS_ACCESS_BACKGROUND_LOCATION = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public static final String    DANGEROUS_ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String    DANGEROUS_ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String    DANGEROUS_ACCESS_MEDIA_LOCATION = android.Manifest.permission.ACCESS_MEDIA_LOCATION;
    public static final String    DANGEROUS_ACTIVITY_RECOGNITION = android.Manifest.permission.ACTIVITY_RECOGNITION;
    /**
     * Some entries are literal strings rather than Manifest references; their value is exactly
     * this text and does not depend on the SDK the project compiles against.
     */
    public static final String    DANGEROUS_ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
    public static final String    DANGEROUS_ANSWER_PHONE_CALLS = android.Manifest.permission.ANSWER_PHONE_CALLS;
    public static final String    DANGEROUS_BLUETOOTH_ADVERTISE = android.Manifest.permission.BLUETOOTH_ADVERTISE;
    public static final String    DANGEROUS_BLUETOOTH_CONNECT = android.Manifest.permission.BLUETOOTH_CONNECT;
    public static final String    DANGEROUS_BODY_SENSORS = android.Manifest.permission.BODY_SENSORS;
    public static final String    DANGEROUS_BODY_SENSORS_BACKGROUND = android.Manifest.permission.BODY_SENSORS_BACKGROUND;
    public static final String    DANGEROUS_BLUETOOTH_SCAN = android.Manifest.permission.BLUETOOTH_SCAN;

    public static final String    DANGEROUS_CALL_PHONE = android.Manifest.permission.CALL_PHONE;
    public static final String    DANGEROUS_CAMERA = android.Manifest.permission.CAMERA;
    public static final String    DANGEROUS_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public static final String    DANGEROUS_NEARBY_WIFI_DEVICES = android.Manifest.permission.NEARBY_WIFI_DEVICES;
    public static final String    DANGEROUS_POST_NOTIFICATIONS = android.Manifest.permission.POST_NOTIFICATIONS;
    public static final String    DANGEROUS_PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
    public static final String    DANGEROUS_READ_CALENDAR = android.Manifest.permission.READ_CALENDAR;
    public static final String    DANGEROUS_READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public static final String    DANGEROUS_READ_CONTACTS = android.Manifest.permission.READ_CONTACTS;
    public static final String    DANGEROUS_READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final String	  DANGEROUS_READ_MEDIA_AUDIO = android.Manifest.permission.READ_MEDIA_AUDIO;
	public static final String	  DANGEROUS_READ_MEDIA_IMAGES = android.Manifest.permission.READ_MEDIA_IMAGES;
	public static final String	  DANGEROUS_READ_MEDIA_VIDEO = android.Manifest.permission.READ_MEDIA_VIDEO;
	public static final String	  DANGEROUS_READ_PHONE_NUMBERS = android.Manifest.permission.READ_PHONE_NUMBERS;
    public static final String    DANGEROUS_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String    DANGEROUS_READ_SMS = android.Manifest.permission.READ_SMS;
    public static final String    DANGEROUS_RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    public static final String    DANGEROUS_RECEIVE_SMS = android.Manifest.permission.RECEIVE_SMS;
    public static final String    DANGEROUS_RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    public static final String    DANGEROUS_RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO;
    public static final String    DANGEROUS_SEND_SMS = android.Manifest.permission.SEND_SMS;
    public static final String    DANGEROUS_USE_SIP = android.Manifest.permission.USE_SIP;
    public static final String    DANGEROUS_UWB_RANGING = "android.permission.UWB_RANGING";
    public static final String    DANGEROUS_WRITE_CALENDAR = android.Manifest.permission.WRITE_CALENDAR;
    public static final String    DANGEROUS_WRITE_CALL_LOG = android.Manifest.permission.WRITE_CALL_LOG;
    public static final String    DANGEROUS_WRITE_CONTACTS = android.Manifest.permission.WRITE_CONTACTS;
    public static final String    DANGEROUS_WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Values taken from Settings are intent action names that open a system settings screen, not
     * permission names, so a caller handed a SPECIAL_ value may receive either kind of string.
     */
    public static final String    SPECIAL_APP_NOTIFICATION = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
    public static final String    SPECIAL_APP_NOTIFICATION_BUBBLE = Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS;
	public static final String    SPECIAL_IGNORE_BACKGROUND_DATA_RESTRICTIONS = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS;
	/**
	 * This entry holds the general security settings action, so it names a settings screen rather
	 * than a permission.
	 */
	public static final String	  SPECIAL_INSTALL_FROM_UNKNOWN_SOURCES	= Settings.ACTION_SECURITY_SETTINGS;
	/**
	 * From here down the SPECIAL_ values are manifest permission names, the same kind of string as
	 * the DANGEROUS_ entries, not settings actions.
	 */
	public static final String    SPECIAL_MANAGE_EXTERNAL_STORAGE	= android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
	public static final String    SPECIAL_MANAGE_MEDIA             = android.Manifest.permission.MANAGE_MEDIA    ;
	public static final String    SPECIAL_PACKAGE_USAGE_STATS	    = android.Manifest.permission.PACKAGE_USAGE_STATS;
	public static final String    SPECIAL_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
	public static final String    SPECIAL_REQUEST_INSTALL_PACKAGES =  android.Manifest.permission.REQUEST_INSTALL_PACKAGES;
	public static final String    SPECIAL_SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";
	public static final String    SPECIAL_SYSTEM_ALERT_WINDOW	= android.Manifest.permission.SYSTEM_ALERT_WINDOW;
	public static final String    SPECIAL_WRITE_SETTINGS = android.Manifest.permission.WRITE_SETTINGS;

}
