/*
 * Runs a full-screen TV display of on-duty pharmacies, splitting the screen between a content area
 * and a list of today's duty pharmacies. The content area is a web page or looping muted videos,
 * and each list row can carry a QR code. The lifecycle methods hand control to the B4A runtime
 * through processBA, which raises activity_create, activity_resume, key and pause events into the
 * static underscore methods. On resume, a chain of resumable subs checks for a newer APK and polls
 * the server until this device id gets a page URL. It then loads the pharmacy table, logo and zone
 * schedule and starts refreshTimer, whose ticks recompute the duty day, re-lay out the screen and
 * recheck the content. State lives in static fields and in mostCurrent's view fields, so
 * mostCurrent and activityBA must exist before those methods run.
 */
package bravotix.tv_g;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SimpleExoPlayerViewWrapper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import belromex.permissionmanager.b4a.PermissionsManagerConstants;
import belromex.permissionmanager.b4a.PermissionsManagerFileProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently on screen. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set; the static event methods reach every view through it.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a laid-out root with a non-zero width. onCreate resets
	 * it so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; afterFirstLayout
	 * passes it as the FirstTime argument and then clears it.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run the process-wide initializers of this and the other
     * modules once per process, however many times the activity is recreated.
     */
    private static boolean processGlobalsRun;
    /**
     * Four key rows used by _xordecode. Rows 0 to 2 are filled on the first call from package
     * data; row 3 is rebuilt from the numeric argument on every call.
     */
    private static byte[][] xorKeys;
	BALayout layout;
	/**
	 * Process-wide BA created by the first onCreate. It outlives activity instances and dispatches
	 * every event raised below.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to layout. It stays null until afterFirstLayout builds it, which
	 * onResume relies on to tell a first start from a real resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items gathered through addMenuItem before onCreateOptionsMenu turns them into Android menu
     * entries.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it and only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the process marked as active and
     * leaves mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * Raises ti_tick every _dt milliseconds once the resume sequence has finished; the zone dialog
     * on the Y button stops it while the dialog is open.
     */
    public static Timer refreshTimer;
    public static Phone phone;
    public static StringUtils stringUtils;
    /**
     * Base URL for video mode; "listado.txt" and then each listed file name are appended to it.
     */
    public static String _url_videos = "";
    /**
     * Set in _process_globals through _xordecode and compared with the trimmed version text from
     * the server to decide whether an update is offered.
     */
    public static String _version_apk = "";
    /**
     * Set when the server's version text differs from _version_apk; from then on a D-pad centre
     * press starts _actualizar_apk.
     */
    public static boolean _version_disponible;
    public static SimpleExoPlayerWrapper videoPlayer;
public Common __c = null;
/**
 * Enables the configuration key handling in _activity_keypress; _globals sets it back to false for
 * each new activity.
 */
public static boolean _conf_activada;
/**
 * Every key press appends its decimal key code with no separator, so key codes 19 then 20 give
 * "1920".
 */
public static String _conf_cadena = "";
/**
 * Code of the pharmacy that owns this screen, read from the Guardiero_ID tag. Its row is
 * highlighted and its record supplies the zone and the licensee name.
 */
public static String _guardiero_id = "";
/**
 * Data URL for photo mode. The logo URL is also derived from it by replacing its playlist path.
 */
public static String _url_datos = "";
public static String _url_html = "";
/**
 * Refresh interval in milliseconds as text. The resume sequence parses it and raises it to at
 * least 60000.
 */
public static String _datos_tiempo = "";
/**
 * Last downloaded content text; _comprobar_datos reloads the web page or the videos only when a
 * new download differs from it.
 */
public static String _lastdata = "";
/**
 * _zonadoble and _zonatriple are set per zone by _aplicar_zona and pick the row layout: doble adds
 * a town line, triple adds a duty-hours line, and both together give five lines.
 */
public static boolean _zonadoble;
public static boolean _zonatriple;
/**
 * Twenty-digit device id built in _activity_create as four five-digit groups. It is sent to the
 * server and, while no page is assigned, shown on screen in groups of four.
 */
public static String _id_mac = "";
/**
 * Index in _farmacias_dat of the record whose Codigo equals _guardiero_id. It stays 0 when nothing
 * matches, which points at the unused slot 0.
 */
public static int _farmacia_codigo;
/**
 * Logo size in percent of the screen (height side-by-side, width when stacked), cycled within
 * 0..80. _listar_guardias forces it to 0 when no logo file exists.
 */
public static int _logotipo_proporcion;
public static String _farmacia_licenciado = "";
/**
 * Hour and minute of the daily shift change as two-digit strings; before that time today, the
 * previous day's duties are shown.
 */
public static String _cambio_hora = "";
public static String _cambio_mins = "";
/**
 * Day key of the last schedule search; _buscar_guardias rebuilds the duty list only when the key
 * changes.
 */
public static String _fecha_cache = "";
/**
 * Empty for the side-by-side split, "V" for the stacked one; the D-pad centre toggles it in
 * configuration mode and it is saved to Configuracion.txt.
 */
public static String _layoutmode = "";
/**
 * "Fotos" shows _url_html in the WebView and "Videos" plays downloaded files; any other value
 * skips the content download in _comprobar_datos.
 */
public static String _displaymode = "";
/**
 * Percent of the width (side-by-side) or the height (stacked) given to the content area, cycled
 * within 0..80 in steps of 10.
 */
public static double _tam_tv;
/**
 * Zone whose schedule is loaded. It comes from the owning pharmacy's record or from _zona_conf,
 * and _aplicar_zona turns unknown values into "13".
 */
public static String _zonacode = "";
/**
 * Zone typed through the Y-button dialog and stored as the fourth field of Configuracion.txt; when
 * set, it overrides the owning pharmacy's zone.
 */
public static String _zona_conf = "";
public Phone.PhoneWakeState _wakestate = null;
/**
 * CR LF, set in _globals and used to split every downloaded or stored text file, so a file using
 * bare LF line ends comes back as a single line.
 */
public static String _newline = "";
public qrgenerator _qrgenerator = null;
public SimpleExoPlayerViewWrapper _simpleexoplayerview1 = null;
public PanelWrapper _panel_videos = null;
public MediaPlayerWrapper _mediaplayer = null;
public WebViewWrapper _wv = null;
/**
 * Number of records loaded into _farmacias_dat. Records start at index 1, so slot 0 is never
 * filled by the loader.
 */
public static int _farmacias_dat_contador;
/**
 * Preallocated in _globals with 2000 empty records, so indices 1..1999 are usable.
 */
public _farmacias_def[] _farmacias_dat = null;
/**
 * One pharmacy record, with fields in the CSV column order. Hora_Hoy is only set on the copies
 * held in _guardias_hoy.
 */
public static class _farmacias_def implements Cloneable{
public boolean IsInitialized;
public String Codigo;
public String Zona;
public String Direccion;
public String Nombre_LIC;
public String Poblacion;
public String MAPS_Nombre;
public String MAPS_Direccion;
public String Telefono;
public String MAPS_Enlace;
public String Hora_Hoy;
/**
 * Marks the record and blanks every field. The records preallocated in _globals are created
 * without this call, so their fields stay null until the loader fills them.
 */
public void Initialize() {
IsInitialized = true;
Codigo = "";
Zona = "";
Direccion = "";
Nombre_LIC = "";
Poblacion = "";
MAPS_Nombre = "";
MAPS_Direccion = "";
Telefono = "";
MAPS_Enlace = "";
Hora_Hoy = "";
}
@Override
public _farmacias_def clone() throws CloneNotSupportedException {
return (_farmacias_def) super.clone();
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * One schedule row: Fecha as day, month and year at fixed positions, the pharmacy Codigo, and the
 * duty hours text shown in triple zones.
 */
public static class _guardias_def{
public boolean IsInitialized;
public String Fecha;
public String Codigo;
public String Hora;
public void Initialize() {
IsInitialized = true;
Fecha = "";
Codigo = "";
Hora = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * _guardias_dat holds the schedule rows of the current zone from index 1, in 10000 preallocated
 * slots.
 */
public static int _guardias_dat_contador;
public _guardias_def[] _guardias_dat = null;
/**
 * _guardias_hoy holds copies of today's duty pharmacies from index 1. It starts with 20 slots and
 * _buscar_guardias doubles it when it fills.
 */
public static int _guardias_hoy_contador;
public _farmacias_def[] _guardias_hoy = null;
public PanelWrapper _guardias_panel = null;
public ImageViewWrapper _logotipo_panel = null;
public LabelWrapper _label_hora = null;
public LabelWrapper _f_lic = null;
public LabelWrapper _f_dia = null;
public PermissionsManagerFileProvider _fileprovider = null;
public PermissionsManagerConstants _permissionconstants = null;
public inicio _inicio = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // The first creation in the process builds processBA. Later creations finish any earlier
        // instance still alive, so two displays never run together.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "bravotix.tv_g", "bravotix.tv_g.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previous = previousOne;
            if (previous != null) {
                Activity activity = previous.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (main).");
                    activity.finish();
                }
            }
        }
        // Marked paused until afterFirstLayout raises resume, so events aimed at the activity are
        // not delivered before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the old activity BA reference until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, this instance schedules its own layout poll after
        // 5 ms; otherwise the helper keeps wl and runs it itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, fixes its layout params to the measured
     * size and calls afterFirstLayout once; the static flag blocks any further runs.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Freezing the params at the measured pixel size keeps the percent-based sizes used
            // later stable.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

/**
 * Builds activityBA, runs the globals, then raises activity_create followed by activity_resume. It
 * returns early whenever another instance has become current in the meantime.
 */
private void afterFirstLayout() {
if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "bravotix.tv_g", "bravotix.tv_g.main");
	
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts generated view ids for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Extra events used only when the runtime runs in shell mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "bravotix.tv_g.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first because _globals and _activity_create use refreshTimer,
        // videoPlayer and stringUtils created there.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // Runs _globals-created views through _activity_create, which initializes and places them
        // before resume starts loading data.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have let another instance become current, so the check is
		// repeated before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the options menu is rebuilt with items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when the matching event sub exists;
            // failures are just printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
       
        // A hook that handles menu creation itself stops the default items from being added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the B4A culture, so a click raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
	
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// The lookup is done once on the first key and cached for later keys.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, Back is handed to the event through a posted runnable and consumed
			// at once, so the event runs after the current key dispatch.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			// Other keys run the event synchronously; a true result consumes the key, otherwise
			// the default handling runs.
			if (new HandleKeyDelayed().runDirectly(keyCode))
			    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null result or true consumes the key, so only an explicit false lets the default
			// handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
			    return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Raises activity_keypress and consumes the key on null or true; a false result on Back
		 * finishes the activity. _activity_keypress returns true on every path, so every key is
		 * consumed.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // Before afterFirstLayout has run, nothing has been raised to the program, so there is
        // nothing to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;		
		// Closes any open message box so it is not left on a paused window.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent makes isAnyActivityVisible return false until the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so a destroyed instance is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted so activity_resume runs after onResume returns; ResumeMessage drops it if the
        	// instance stops being current first.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Delayed resume that fires only if the same instance is still mostCurrent when it runs; a
     * pause or a newer instance in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            main current = mostCurrent;
    		if (current == null || current != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Checked again after logging, since mostCurrent can change between the two reads.
            if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
    	}
    }
     @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult per permission, with its name and a granted flag,
		// queued through the different-thread path.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
		    processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			
		}
			
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raising "globals" runs _globals, which rebuilds the per-activity views and defaults.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

public static boolean isAnyActivityVisible() {
return main.mostCurrent != null;}

/**
 * Also runs the process globals of inicio, b4xcollections and httputils2service. The flag is set
 * before the calls, so a failure is not retried, and checked exceptions come out as
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            inicio._process_globals();
            b4xcollections._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/**
 * Handles every remote key. A pending update is started by the D-pad centre, and in configuration
 * mode the keys resize the areas, toggle the layout, set the zone or open the APK download.
 */
public static boolean _activity_keypress(int _keycode) throws Exception{
try {
Common.LogImpl("","" + BA.NumberToString(_keycode),0);
// The centre key starts the update whether or not configuration mode is on; in configuration mode
// the same press also toggles the layout below.
if (_version_disponible && _keycode==KeyEvent.KEYCODE_DPAD_CENTER) { 
_actualizar_apk();
 };
_conf_cadena = _conf_cadena+BA.NumberToString(_keycode);
if ((_conf_cadena).equals("")) { 
_conf_activada = true;
Common.ToastMessageShow(BA.ObjectToCharSequence("Configuracion Activada"),true);
return true;
 };
// In the side-by-side layout, up and down change the logo by -10 and +10 and left and right change
// the content width. When stacked, up and down change the content height and left and right change
// the logo with the sign reversed.
if (_conf_activada) { 
switch (_keycode) {
case KeyEvent.KEYCODE_DPAD_UP: {
if ((_layoutmode).equals("")) { 
_cambiar_logotipo_proporcion(-10);
 }else {
_cambiar_tam_tv(-10);
 };
 break; }
case KeyEvent.KEYCODE_DPAD_DOWN: {
if ((_layoutmode).equals("")) { 
_cambiar_logotipo_proporcion(10);
 }else {
_cambiar_tam_tv(10);
 };
 break; }
case KeyEvent.KEYCODE_DPAD_LEFT: {
if ((_layoutmode).equals("")) { 
_cambiar_tam_tv(-10);
 }else {
_cambiar_logotipo_proporcion(10);
 };
 break; }
case KeyEvent.KEYCODE_DPAD_RIGHT: {
if ((_layoutmode).equals("")) { 
_cambiar_tam_tv(10);
 }else {
_cambiar_logotipo_proporcion(-10);
 };
 break; }
// Toggles between side-by-side and stacked, saves the settings and re-lays out; _listar_guardias
// repositions every view, so the new mode applies without restarting.
case KeyEvent.KEYCODE_DPAD_CENTER: {
if ((_layoutmode).equals("")) { 
_layoutmode = "V";
 }else {
_layoutmode = "";
 };
// Configuracion.txt holds layout mode, content percent, logo percent and zone separated by commas;
// _activity_create reads it back in that order.
File.WriteString(File.getDirInternal(),"Configuracion.txt",_layoutmode+","+BA.NumberToString(_tam_tv)+","+BA.NumberToString(_logotipo_proporcion)+","+_zona_conf);
_listar_guardias();
 break; }
// Stops the refresh and hides both areas while a numeric dialog asks for a zone, then restores
// them whether or not a zone was saved.
case KeyEvent.KEYCODE_BUTTON_Y: {
refreshTimer.setEnabled(false);
mostCurrent._wv.setVisible(false);
mostCurrent._guardias_panel.setVisible(false);
InputDialog _dialog = new InputDialog();
_dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
// Show returns the button pressed, which is only logged; the typed text is read with getInput.
Common.LogImpl("","Zona "+BA.NumberToString(_dialog.Show("","ZONA","","","",mostCurrent.activityBA,(Bitmap) Common.Null)),0);
Common.LogImpl("","Zona "+_dialog.getInput(),0);
String _input = _dialog.getInput();
// A positive number is formatted with at least two integer digits and no decimals, so 7 becomes
// "07" and matches the two-digit zone codes; the activity then finishes so the next start loads
// the new zone.
if (_input != null && !(_input).equals("") && Double.parseDouble(_input) > 0.0) { 
_zona_conf = Common.NumberFormat(Double.parseDouble(_input),2,0);
File.WriteString(File.getDirInternal(),"Configuracion.txt",_layoutmode+","+BA.NumberToString(_tam_tv)+","+BA.NumberToString(_logotipo_proporcion)+","+_zona_conf);
mostCurrent._activity.Finish();
 };
refreshTimer.setEnabled(true);
mostCurrent._wv.setVisible(true);
mostCurrent._guardias_panel.setVisible(true);
 break; }
// Opens the APK download in a browser, then finishes and exits the app.
case KeyEvent.KEYCODE_BUTTON_Z: {
Common.StartActivity(processBA,Phone.PhoneIntents.OpenBrowser("https://www.vendor.example/programs/app_TV_g.apk"));
mostCurrent._activity.Finish();
Common.ExitApplication();
 break; }
default: {
 break; }
}
;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),true);
 };
return true;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Each resume starts a fresh resumable sub, so every return to the foreground repeats the whole
 * start-up sequence.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Resumable state machine. At each WaitFor or Sleep it records the next state and returns, and the
 * runtime calls resume again with the result. Order: version check, a poll until the server
 * assigns a page, pharmacy data, logo, refresh interval, then the timer and the first content
 * check.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
String _res = "";
String _res2 = "";
File.OutputStreamWrapper _out = null;
int _dt = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 18;
                        // catchState 17 covers the version check, so a failure there is only
                        // logged and the sequence goes on at state 18.
                        catchState = 17;
                        state = 3;
                        continue;
                    case 3:
                        state = 4;
                        catchState = 17;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        _j._download("https://www.vendor.example/programs/Version_TV_G.txt");
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 50;
                        return;
                    case 4:
                        state = 15;
                        // States 50, 51 and 53 store the finished job from result[0] and continue
                        // at the matching check state.
                        if (_j._success) { 
                            state = 6;
                        }else {
                            state = 14;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // Any difference from the built-in version text, not only a higher one,
                        // counts as an available update.
                        if (!_j._getstring().trim().equals(_version_apk)) { 
                            state = 9;
                        }else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _version_disponible = true;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Version Disponible, Pulsar Ok para Actualizar"),true);
                        continue;
                    case 11:
                        state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Version "+_version_apk),true);
                        continue;
                    case 12:
                        state = 15;
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = 18;
                        _j._release();
                        continue;
                    case 17:
                        state = 18;
                        catchState = 0;
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 18:
                        // repeat until the server returns a page to show
                        state = 31;
                        catchState = 0;
                        // The poll exits only once _url_html is non-empty; there is no retry
                        // limit.
                        if ((_url_html).equals("")) { 
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        _j._download("https://www.vendor.example/ctv_admin/consulta_mac_tv.aspx?id="+_id_mac);
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 51;
                        return;
                    case 21:
                        state = 26;
                        if (_j._success) { 
                            state = 23;
                        }else {
                            state = 25;
                        }
                        continue;
                    case 23:
                        state = 26;
                        _res = _j._getstring();
                        // Tags are matched case-insensitively by _cadena_trozo, and a missing tag
                        // yields an empty value.
                        _url_html = _cadena_trozo(_res,"<URL_HTML>","</URL_HTML>");
                        Common.LogImpl("",_url_html,0);
                        _url_datos = _cadena_trozo(_res,"<URL_Datos>","</URL_Datos>");
                        Common.LogImpl("",_url_datos,0);
                        _datos_tiempo = _cadena_trozo(_res,"<Datos_Tiempo>","</Datos_Tiempo>");
                        Common.LogImpl("",_datos_tiempo,0);
                        _url_videos = _cadena_trozo(_res,"<URL_Videos>","</URL_Videos>");
                        Common.LogImpl("",_url_videos,0);
                        _displaymode = _cadena_trozo(_res,"<Modo>","</Modo>");
                        Common.LogImpl("",_displaymode,0);
                        _guardiero_id = _cadena_trozo(_res,"<Guardiero_ID>","</Guardiero_ID>");
                        Common.LogImpl("",_guardiero_id,0);
                        continue;
                    case 25:
                        state = 26;
                        Common.LogImpl("",_j._errormessage,0);
                        continue;
                    case 26:
                        state = 27;
                        _j._release();
                        continue;
                    case 27:
                        state = 30;
                        if ((_url_html).equals("")) { 
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        // The twenty-digit id is shown as five groups of four, so
                        // 12345678901234567890 appears as "1234 . 5678 . 9012 . 3456 . 7890".
                        _res2 = ""+_id_mac.substring(0,4)+" . "+_id_mac.substring(4,8)+" . "+_id_mac.substring(8,12)+" . "+_id_mac.substring(12,16)+" . "+_id_mac.substring(16,20);
                        mostCurrent._wv.LoadHtml(_res2);
                        continue;
                    case 30:
                        state = 18;
                        // After 5000 ms, state 52 sends the loop back to 18 for another query.
                        Common.Sleep(mostCurrent.activityBA, this, 5000);
                        state = 52;
                        return;
                    case 31:
                        state = 32;
                        // This starts its own resumable sub, which returns at its first wait, so
                        // the logo download below runs alongside the pharmacy loading.
                        _leer_datos_farmacias();
                        continue;
                    case 32:
                        state = 43;
                        catchState = 42;
                        state = 34;
                        continue;
                    case 34:
                        state = 35;
                        catchState = 42;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        // The logo URL is _url_datos lowercased with its playlist path replaced by
                        // the logo file name; without that path the URL is only lowercased.
                        _j._download(_url_datos.toLowerCase().replace("carrusel/playlist.txt","logo_guardiero.png"));
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 53;
                        return;
                    case 35:
                        state = 40;
                        if (_j._success) { 
                            state = 37;
                        }else {
                            state = 39;
                        }
                        continue;
                    case 37:
                        state = 40;
                        _out = File.OpenOutput(File.getDirInternal(),"logo_guardiero.png",false);
                        File.Copy2(_j._getinputstream().getObject(),_out.getObject());
                        _out.Close();
                        Common.LogImpl("","descargado logotipo",0);
                        continue;
                    case 39:
                        state = 40;
                        Common.LogImpl("",_j._errormessage,0);
                        // On failure any old logo file is deleted, so _listar_guardias hides the
                        // logo panel and sets its size to 0.
                        File.Delete(File.getDirInternal(),"logo_guardiero.png");
                        continue;
                    case 40:
                        state = 43;
                        _j._release();
                        continue;
                    case 42:
                        state = 43;
                        catchState = 0;
                        // Closes a partly written logo file before logging the error.
                        if (_out != null && _out.IsInitialized()) { 
                        _out.Close();};
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 43:
                        state = 44;
                        catchState = 0;
                        try {
                        // If the text does not parse, _dt keeps its previous value (0 on a first
                        // run), which the clamp below turns into 60000.
                        _dt = (int)(Double.parseDouble(_datos_tiempo));
                        } catch (Exception e) {
                        processBA.setLastException(e);
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        }
                        continue;
                    case 44:
                        state = 49;
                        // The refresh never runs more often than every 60000 ms: "30000" becomes
                        // 60000, while "120000" stays.
                        if (_dt<60000) { 
                            state = 46;
                        }
                        continue;
                    case 46:
                        state = 49;
                        _dt = 60000;
                        continue;
                    case 49:
                        state = -1;
                        // The event prefix "ti" routes each tick to _ti_tick.
                        refreshTimer.Initialize(processBA,"ti",_dt);
                        refreshTimer.setEnabled(true);
                        mostCurrent._wv.setEnabled(false);
                        // Checks the content at once instead of waiting for the first tick.
                        _comprobar_datos();
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Zona "+_zonacode),true);
                        continue;
                    case 50:
                        state = 4;
                        _j = (httpjob) result[0];
                        continue;
                    case 51:
                        state = 21;
                        _j = (httpjob) result[0];
                        continue;
                    case 52:
                        state = 18;
                        continue;
                    case 53:
                        state = 35;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            // With no active handler the exception propagates; otherwise the sub continues at the
            // handler state with the exception recorded for LastException.
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static void  _actualizar_apk() throws Exception{
ResumableSub_Actualizar_APK rsub = new ResumableSub_Actualizar_APK(null);
rsub.resume(processBA, null);
}
/**
 * Downloads the APK, writes it to the file provider's shared folder and asks the system installer
 * to open it through a content URI, then finishes and exits. A failed download only shows the
 * error and ends at state 12.
 */
public static class ResumableSub_Actualizar_APK extends BA.ResumableSub {
public ResumableSub_Actualizar_APK(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
String _destino = "";
File.OutputStreamWrapper _out = null;
String _uri = "";
IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 12;
                        catchState = 11;
                        state = 3;
                        continue;
                    case 3:
                        state = 4;
                        catchState = 11;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        _j._download("https://www.vendor.example/programs/app_TV_g.apk");
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 13;
                        return;
                    case 4:
                        state = 9;
                        if (_j._success) { 
                            state = 6;
                        }else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _destino = PermissionsManagerFileProvider.getSharedFolder();
                        Common.LogImpl("",""+_destino,0);
                        // Written as "/app_TV_g.apk" under the shared folder, while GetFileUri
                        // below takes the bare name.
                        _out = File.OpenOutput(_destino,"/app_TV_g.apk",false);
                        File.Copy2(_j._getinputstream().getObject(),_out.getObject());
                        _out.Close();
                        Common.LogImpl("","descargado apk",0);
                        Common.ToastMessageShow(BA.ObjectToCharSequence("descargado apk"),true);
                        continue;
                    case 8:
                        state = 12;
                        Common.LogImpl("",_j._errormessage,0);
                        Common.ToastMessageShow(BA.ObjectToCharSequence(_j._errormessage),true);
                        _j._release();
                        continue;
                    case 9:
                        state = 12;
                        _j._release();
                        _uri = BA.ObjectToString(PermissionsManagerFileProvider.GetFileUri("app_TV_g.apk"));
                        Common.LogImpl("",_uri,0);
                        _i = new IntentWrapper();
                        _i.Initialize("android.intent.action.INSTALL_PACKAGE",_uri);
                        // Bit.Or keeps the intent's existing flags and adds the read grant the
                        // installer needs to open the content URI.
                        _i.setFlags(Bit.Or(_i.getFlags(),Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        Common.StartActivity(processBA,_i.getObject());
                        // The app finishes and exits straight after handing the file to the
                        // installer.
                        mostCurrent._activity.Finish();
                        Common.ExitApplication();
                        continue;
                    case 11:
                        state = 12;
                        catchState = 0;
                        if (_out != null && _out.IsInitialized()) { 
                        _out.Close();};
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 12:
                        state = -1;
                        catchState = 0;
                        continue;
                    case 13:
                        state = 4;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Initializes the views made in _globals and loads the video layout into a full-screen panel. It
 * applies the saved configuration to place the content area and the list, and derives _id_mac from
 * android_id.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._mediaplayer.Initialize();
mostCurrent._panel_videos.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._panel_videos.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._panel_videos.LoadLayout("video",mostCurrent.activityBA);
// The prefix "player" routes player errors to _player_error.
videoPlayer.Initialize(processBA,"player");
// _simpleexoplayerview1 is used after LoadLayout("video") and gets the shared player with its
// on-screen controls disabled.
mostCurrent._simpleexoplayerview1.setPlayer(videoPlayer);
mostCurrent._simpleexoplayerview1.setUseController(false);
mostCurrent._wv.Initialize(mostCurrent.activityBA,"");
mostCurrent._guardias_panel.Initialize(mostCurrent.activityBA,"");
mostCurrent._logotipo_panel.Initialize(mostCurrent.activityBA,"");
mostCurrent._f_lic.Initialize(mostCurrent.activityBA,"");
mostCurrent._f_dia.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_hora.Initialize(mostCurrent.activityBA,"");
try {
// A parse failure is logged and leaves the _globals defaults for the fields not yet assigned;
// fields read before the failure keep their new values.
if (File.Exists(File.getDirInternal(),"Configuracion.txt")) { 
String _fichero = File.ReadString(File.getDirInternal(),"Configuracion.txt");
String[] _linea = Regex.Split(",",_fichero);
_layoutmode = _linea[0];
_tam_tv = Double.parseDouble(_linea[1]);
_logotipo_proporcion = (int)(Double.parseDouble(_linea[2]));
// A file with only three fields leaves _zona_conf as _globals set it.
if (_linea.length>3) { 
_zona_conf = _linea[3];};
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
// Side-by-side: the content area gets _tam_tv percent of the width and the list the rest, so 60
// gives 60% and 40% at full height.
if ((_layoutmode).equals("")) { 
mostCurrent._activity.AddView(mostCurrent._wv.getObject(),0,0,(int)(Common.PerXToCurrent(1.0F,mostCurrent.activityBA)*_tam_tv),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._activity.AddView(mostCurrent._guardias_panel.getObject(),(int)(Common.PerXToCurrent(1.0F,mostCurrent.activityBA)*_tam_tv),0,(int)(Common.PerXToCurrent(1.0F,mostCurrent.activityBA)*(100.0-_tam_tv)),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 }else {
mostCurrent._activity.AddView(mostCurrent._wv.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),(int)(Common.PerYToCurrent(1.0F,mostCurrent.activityBA)*_tam_tv));
mostCurrent._activity.AddView(mostCurrent._guardias_panel.getObject(),0,(int)(Common.PerYToCurrent(1.0F,mostCurrent.activityBA)*_tam_tv),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),(int)(Common.PerYToCurrent(1.0F,mostCurrent.activityBA)*(100.0-_tam_tv)));
 };
// The logo and the three labels start with zero size; _listar_guardias gives them their real
// bounds.
mostCurrent._activity.AddView(mostCurrent._logotipo_panel.getObject(),0,0,0,0);
mostCurrent._activity.AddView(mostCurrent._f_lic.getObject(),0,0,0,0);
mostCurrent._activity.AddView(mostCurrent._f_dia.getObject(),0,0,0,0);
mostCurrent._activity.AddView(mostCurrent._label_hora.getObject(),0,0,0,0);
// Keeps the device awake with the screen bright while the display runs.
Phone.PhoneWakeState.KeepAlive(processBA,true);
try {
phone = new Phone();
String _t = Phone.GetSettings("android_id");
Common.LogImpl("",_t,0);
stringfunctions _sf = new stringfunctions();
_sf._initialize(processBA);
// android_id is left-padded with zeros and cut to its last 16 hex digits, and each group of four
// becomes a five-digit decimal. "0123456789abcdef" gives 291, 17767, 35243 and 52719, so _id_mac
// is "00291177673524352719".
String _id_mac_raw = _sf._right("00000000"+_t,16L);
int _p1 = Bit.ParseInt(_id_mac_raw.substring(0,4),16);
int _p2 = Bit.ParseInt(_id_mac_raw.substring(4,8),16);
int _p3 = Bit.ParseInt(_id_mac_raw.substring(8,12),16);
int _p4 = Bit.ParseInt(_id_mac_raw.substring(12,16),16);
_id_mac = _sf._right("00000"+BA.NumberToString(_p1),5L)+_sf._right("00000"+BA.NumberToString(_p2),5L)+_sf._right("00000"+BA.NumberToString(_p3),5L)+_sf._right("00000"+BA.NumberToString(_p4),5L);
} 
       catch (Exception e) {
			// On failure _id_mac keeps the value from _globals, and the server query uses it as it
			// is.
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Maps the zone code to the row layout flags and the shift-change time. Codes are matched as exact
 * strings, so "7" does not match "07" and falls to the default.
 */
public static String  _aplicar_zona() throws Exception{
try {
// Cases run in list order: "08" is case 7 (doble and triple, 09:00) and "66" is case 49 (doble,
// 10:00).
switch (BA.switchObjectToInt(_zonacode,"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","25","27","28","32","36","37","38","41","44","45","47","48","49","50","54","55","56","57","58","59","60","61","62","63","64","65","66")) {
case 0: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 1: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 2: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 3: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 4: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 5: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 6: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 7: {
_zonadoble = true;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 8: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 9: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 10: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 11: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 12: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 13: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 14: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 15: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 16: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 17: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 18: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 19: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 20: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 21: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 22: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 23: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 24: {
_zonadoble = false;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 25: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 26: {
_zonadoble = false;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 27: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 28: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 29: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 30: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 31: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 32: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 33: {
_zonadoble = false;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 34: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 35: {
_zonadoble = false;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 36: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 37: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 38: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 39: {
_zonadoble = false;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 40: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 41: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 42: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 43: {
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 44: {
_zonadoble = true;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 45: {
_zonadoble = true;
_zonatriple = true;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 46: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
case 47: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 48: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "00";
 break; }
case 49: {
_zonadoble = true;
_zonatriple = false;
_cambio_hora = "10";
_cambio_mins = "00";
 break; }
// Unknown codes are rewritten to "13" with the same settings that "13" (case 12) has.
default: {
_zonacode = "13";
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 break; }
}
;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
// A failure applies the same fallback as the default case.
_zonacode = "13";
_zonadoble = false;
_zonatriple = false;
_cambio_hora = "09";
_cambio_mins = "30";
 };
return "";
}
/**
 * Rebuilds today's duty list when the day key differs from _fecha_cache. It matches every schedule
 * row for that day to every pharmacy with the same code, so a code listed twice in the table gives
 * two rows.
 */
public static String  _buscar_guardias(long _fecha) throws Exception{
int _dia_guardia = 0;
int _mes_guardia = 0;
int _anyo_guardia = 0;
int _dg = 0;
int _mg = 0;
int _ag = 0;
String _fecha_actual = "";
int _i = 0;
int _f = 0;
_dia_guardia = DateTime.GetDayOfMonth(_fecha);
_mes_guardia = DateTime.GetMonth(_fecha);
_anyo_guardia = DateTime.GetYear(_fecha);
// The key is day and month with at least two digits each, plus the year; the replace calls apply
// only to the year, removing any grouping separator from it.
_fecha_actual = Common.NumberFormat(DateTime.GetDayOfMonth(_fecha),2,0)+Common.NumberFormat(DateTime.GetMonth(_fecha),2,0)+Common.NumberFormat(DateTime.GetYear(_fecha),2,0).replace(",","").replace(".","");
// Same day as the last search: the list is kept, including when fresh data has been loaded since.
if ((_fecha_cache).equals(_fecha_actual)) { 
 }else {
_fecha_cache = _fecha_actual;
Common.LogImpl("","Buscar "+_fecha_cache,0);
_guardias_hoy_contador = 0;
for (_i = 1;_i <= _guardias_dat_contador;_i++) {
// Fecha is read by fixed positions 0-2, 3-5 and 6-10, so it must be dd, one separator, MM, one
// separator, yyyy.
_dg = (int)(Double.parseDouble(mostCurrent._guardias_dat[_i].Fecha.substring(0,2)));
_mg = (int)(Double.parseDouble(mostCurrent._guardias_dat[_i].Fecha.substring(3,5)));
_ag = (int)(Double.parseDouble(mostCurrent._guardias_dat[_i].Fecha.substring(6,10)));
if (_dia_guardia==_dg && _mes_guardia==_mg && _anyo_guardia==_ag) {
for (_f = 1;_f <= _farmacias_dat_contador;_f++) {
if ((mostCurrent._farmacias_dat[_f].Codigo).equals(mostCurrent._guardias_dat[_i].Codigo)) {
_guardias_hoy_contador = _guardias_hoy_contador+1;
// Slots start at 1, so when the counter equals the length (20 at first) the array doubles before
// the write; the new slots are null until assigned.
if (_guardias_hoy_contador==mostCurrent._guardias_hoy.length) { 
mostCurrent._guardias_hoy = Arrays.copyOf(mostCurrent._guardias_hoy,_guardias_hoy_contador*2);};
// A copy, so the day's hours can be stored without changing the master record.
mostCurrent._guardias_hoy[_guardias_hoy_contador] = mostCurrent._farmacias_dat[_f].clone();
mostCurrent._guardias_hoy[_guardias_hoy_contador].Hora_Hoy = mostCurrent._guardias_dat[_i].Hora;
// A record left with a null name gets "Farmacia" so its row label has text.
if (mostCurrent._guardias_hoy[_guardias_hoy_contador].MAPS_Nombre== null) { 
mostCurrent._guardias_hoy[_guardias_hoy_contador].MAPS_Nombre = "Farmacia";};
 }
};
}
};
Common.LogImpl("",BA.NumberToString(_guardias_hoy_contador),0);
_listar_guardias();
 };
return "";
}
/**
 * Finds the start tag case-insensitively and returns the text between it and the next end tag, in
 * its original case. "<a>X</a>" with "<A>" and "</A>" gives "X"; a missing start tag gives "", and
 * a missing end tag makes substring throw, which is caught and also gives "".
 */
public static String  _cadena_trozo(String _linea,String _inicio,String _final) throws Exception{
int _p1 = 0;
String _f_s = "";
String _linea_min = _linea.toLowerCase();
String _inicio_min = _inicio.toLowerCase();
try {
_p1 = _linea_min.indexOf(_inicio_min);
if (_p1>=0) { 
_f_s = _linea.substring(_p1+_inicio.length(),_linea.toLowerCase().indexOf(_final.toLowerCase(),_p1+_inicio.length()));
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return _f_s;
}
/**
 * Adds the step and wraps: above 80 becomes 0 and below 0 becomes 80, so 80 + 10 gives 0 and 0 -
 * 10 gives 80. Then it saves all settings and re-lays out.
 */
public static String  _cambiar_logotipo_proporcion(int _p) throws Exception{
_logotipo_proporcion = _logotipo_proporcion+_p;
if (_logotipo_proporcion>80) { 
_logotipo_proporcion = 0;};
if (_logotipo_proporcion<0) { 
_logotipo_proporcion = 80;};
File.WriteString(File.getDirInternal(),"Configuracion.txt",_layoutmode+","+BA.NumberToString(_tam_tv)+","+BA.NumberToString(_logotipo_proporcion)+","+_zona_conf);
_listar_guardias();
return "";
}
/**
 * Same wrap for the content percent: 60 + 10 gives 70, and 80 + 10 wraps to 0.
 */
public static String  _cambiar_tam_tv(int _p) throws Exception{
_tam_tv = _tam_tv+_p;
if (_tam_tv>80) { 
_tam_tv = 0;};
if (_tam_tv<0) { 
_tam_tv = 80;};
File.WriteString(File.getDirInternal(),"Configuracion.txt",_layoutmode+","+BA.NumberToString(_tam_tv)+","+BA.NumberToString(_logotipo_proporcion)+","+_zona_conf);
_listar_guardias();
return "";
}
public static void  _cargar_videos() throws Exception{
ResumableSub_Cargar_Videos rsub = new ResumableSub_Cargar_Videos(null);
rsub.resume(processBA, null);
}
/**
 * Downloads the list of video names and fetches each file that is not yet stored internally. It
 * builds a file source per stored file and then plays them all in a loop, muted, in the panel over
 * the WebView area.
 */
public static class ResumableSub_Cargar_Videos extends BA.ResumableSub {
public ResumableSub_Cargar_Videos(main parent) {
this.parent = parent;
}
main parent;
String[] videoFiles;
int videoCount;
int videoIndex;
String[] _datos2 = null;
httpjob _j = null;
String _res = "";
List _sources = null;
String _linea2 = "";
File.OutputStreamWrapper _out = null;
SimpleExoPlayerViewWrapper _epview = null;
Object _listsource = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                state = 1;
                // An empty list is the fallback when the listing download fails, which leaves the
                // playlist empty.
                _datos2 = new String[0];
                _j = new httpjob();
                _j._initialize(processBA,"",main.getObject());
                _j._download(_url_videos+"listado.txt");
                Common.WaitFor("jobdone", processBA, this, _j);
                state = 21;
                return;
            case 1:
                state = 6;
                if (_j._success) { 
                    state = 3;
                }else {
                    state = 5;
                }
                continue;
            case 3:
                state = 6;
                _res = _j._getstring();
                _datos2 = Regex.Split(_newline,_res);
                continue;
            case 5:
                state = 6;
                Common.LogImpl("",_j._errormessage,0);
                continue;
            case 6:
                state = 7;
                _j._release();
                _sources = new List();
                _sources.Initialize();
                continue;
            case 7:
                state = 20;
                videoFiles = _datos2;
                videoIndex = 0;
                videoCount = videoFiles.length;
                state = 22;
                continue;
            case 9:
                state = 10;
                Common.LogImpl("",_linea2,0);
                // Names that would resolve outside the internal folder, such as "../x.mp4", are
                // skipped.
                if (!_en_carpeta(File.getDirInternal(),_linea2)) { 
                    state = 23;
                }
                continue;
            case 10:
                state = 19;
                // A file already stored is reused without downloading again, so a changed file
                // kept under the same name is not refreshed.
                if (!File.Exists(File.getDirInternal(),_linea2)) { 
                    state = 12;
                }
                continue;
            case 12:
                state = 13;
                _j = new httpjob();
                _j._initialize(processBA,"",main.getObject());
                _j._download(_url_videos+_linea2);
                Common.WaitFor("jobdone", processBA, this, _j);
                state = 24;
                return;
            case 13:
                state = 18;
                if (_j._success) { 
                    state = 15;
                }else {
                    // A failed download goes to state 17, which skips adding that name to the
                    // playlist.
                    state = 17;
                }
                continue;
            case 15:
                state = 18;
                _out = File.OpenOutput(File.getDirInternal(),_linea2,false);
                File.Copy2(_j._getinputstream().getObject(),_out.getObject());
                _out.Close();
                Common.LogImpl("","descargado "+_linea2,0);
                continue;
            case 17:
                state = 23;
                Common.LogImpl("",_j._errormessage,0);
                _j._release();
                continue;
            case 18:
                state = 19;
                _j._release();
                continue;
            case 19:
                state = 23;
                // The source is added for files that already existed or were just saved.
                _sources.Add(videoPlayer.CreateFileSource(File.getDirInternal(),_linea2));
                continue;
            case 20:
                state = -1;
                mostCurrent._panel_videos.setVisible(true);
                mostCurrent._wv.setVisible(false);
                // The first child of _panel_videos from the video layout is sized to the WebView's
                // current bounds.
                _epview = (SimpleExoPlayerViewWrapper) AbsObjectWrapper.ConvertToWrapper(new SimpleExoPlayerViewWrapper(),mostCurrent._panel_videos.GetView(0).getObject());
                _epview.setWidth(mostCurrent._wv.getWidth());
                _epview.setHeight(mostCurrent._wv.getHeight());
                _listsource = videoPlayer.CreateListSource(_sources);
                // The list source is wrapped in a loop source with count -1, and playback runs
                // with volume 0.
                videoPlayer.Prepare(videoPlayer.CreateLoopSource(_listsource,-1));
                videoPlayer.setVolume(0.0F);
                videoPlayer.Play();
                continue;
            case 21:
                state = 1;
                _j = (httpjob) result[0];
                continue;
            case 22:
                state = 20;
                if (videoIndex < videoCount) {
                    state = 9;
                    _linea2 = videoFiles[videoIndex];
                }
                continue;
            case 23:
                state = 22;
                videoIndex++;
                continue;
            case 24:
                state = 13;
                _j = (httpjob) result[0];
                continue;
            default:
                continue;
        }
    }
}
}
/**
 * Resolves both paths canonically, removing ".." and links, and accepts the folder itself or a
 * path under it plus a separator; "dir2/x" therefore does not count as inside "dir". An
 * IOException counts as outside.
 */
private static boolean _en_carpeta(String _dir,String _nombre) {
try {
String _base = new java.io.File(_dir).getCanonicalPath();
String _ruta = new java.io.File(_dir,_nombre).getCanonicalPath();
return _ruta.equals(_base) || _ruta.startsWith(_base+java.io.File.separator);
} 
       catch (java.io.IOException e) {
return false;
 }
}
public static String  _cargar_web() throws Exception{
Reflection _r = new Reflection();
_r.Target = mostCurrent._wv.getObject();
// clearCache(true) is called through reflection so a changed page is fetched again instead of
// being served from the cache.
_r.RunMethod2("clearCache","True","java.lang.boolean");
mostCurrent._wv.LoadUrl(_url_html);
return "";
}
public static void  _comprobar_datos() throws Exception{
ResumableSub_Comprobar_Datos rsub = new ResumableSub_Comprobar_Datos(null);
rsub.resume(processBA, null);
}
/**
 * Downloads the mode's source (the data URL for Fotos, the video listing for Videos) and reloads
 * the content only when the text differs from _lastdata. Other modes skip straight to releasing
 * the unused job.
 */
public static class ResumableSub_Comprobar_Datos extends BA.ResumableSub {
public ResumableSub_Comprobar_Datos(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 28;
                        catchState = 27;
                        state = 3;
                        continue;
                    case 3:
                        state = 4;
                        catchState = 27;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        continue;
                    case 4:
                        state = 9;
                        switch (BA.switchObjectToInt(_displaymode,"Fotos","Videos")) {
                            case 0:
                                state = 6;
                                break;
                            case 1:
                                state = 8;
                                break;
                            default:
                                state = 25;
                                break;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _j._download(_url_datos);
                        continue;
                    case 8:
                        state = 9;
                        _j._download(_url_videos+"listado.txt");
                        continue;
                    case 9:
                        state = 10;
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 29;
                        return;
                    case 10:
                        state = 25;
                        if (_j._success) { 
                            state = 12;
                        }else {
                            state = 24;
                        }
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 22;
                        // _globals resets _lastdata at every activity start, so the first
                        // successful non-empty download always reloads the content.
                        if (!_lastdata.equals(_j._getstring())) { 
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        _lastdata = _j._getstring();
                        continue;
                    case 16:
                        state = 21;
                        switch (BA.switchObjectToInt(_displaymode,"Fotos","Videos")) {
                            case 0:
                                state = 18;
                                break;
                            case 1:
                                state = 20;
                                break;
                        }
                        continue;
                    case 18:
                        state = 21;
                        // The photo mode reloads the whole page; the video mode rebuilds the
                        // playlist and downloads any new files.
                        _cargar_web();
                        continue;
                    case 20:
                        state = 21;
                        _cargar_videos();
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 25;
                        continue;
                    case 24:
                        state = 25;
                        continue;
                    case 25:
                        state = 28;
                        _j._release();
                        continue;
                    case 27:
                        state = 28;
                        catchState = 0;
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 28:
                        state = -1;
                        catchState = 0;
                        continue;
                    case 29:
                        state = 10;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Makes a square QR bitmap whose side is the smaller of the two sizes; a 180 by 120 box gives 120.
 */
public static CanvasWrapper.BitmapWrapper  _generar_qr(String _url,int _ancho,int _alto) throws Exception{
int _tamano = 0;
if (_ancho>_alto) { 
_tamano = _alto;
 }else {
_tamano = _ancho;
 };
mostCurrent._qrgenerator._initialize(processBA,_tamano);
return mostCurrent._qrgenerator._create(_url);
}
/**
 * Per-activity defaults and view objects. It is raised before activity_create on every creation,
 * so those settings are reset before Configuracion.txt is read again.
 */
public static String  _globals() throws Exception{
_newline = BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10));
mostCurrent._qrgenerator = new qrgenerator();
mostCurrent._simpleexoplayerview1 = new SimpleExoPlayerViewWrapper();
mostCurrent._panel_videos = new PanelWrapper();
_url_videos = "";
mostCurrent._mediaplayer = new MediaPlayerWrapper();
mostCurrent._wv = new WebViewWrapper();
_url_html = "";
_url_datos = "";
_datos_tiempo = "";
_id_mac = "";
mostCurrent._wakestate = new Phone.PhoneWakeState();
_lastdata = "";
// Default zone "13", which _aplicar_zona also uses as its fallback.
_zonacode = "13";
_zona_conf = "";
_displaymode = "Fotos";
// Defaults: logo 50 percent, content 60 percent, side-by-side layout, configuration mode off.
_logotipo_proporcion = 50;
_guardiero_id = "";
_farmacia_codigo = 0;
_farmacia_licenciado = "";
_cambio_hora = "";
_cambio_mins = "";
_zonadoble = false;
_zonatriple = false;
_tam_tv = 60.0;
_layoutmode = "";
_conf_activada = false;
_conf_cadena = "";
_fecha_cache = "";
// Fixed pharmacy capacity; the loader writes from index 1.
mostCurrent._farmacias_dat = new _farmacias_def[2000];
{
int d0 = mostCurrent._farmacias_dat.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._farmacias_dat[i0] = new _farmacias_def();
}
}
;
_farmacias_dat_contador = 0;
// Fixed schedule capacity for the current zone's rows, written from index 1.
mostCurrent._guardias_dat = new _guardias_def[10000];
{
int d0 = mostCurrent._guardias_dat.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._guardias_dat[i0] = new _guardias_def();
}
}
;
_guardias_dat_contador = 0;
// Starts with 20 duty slots; _buscar_guardias doubles the array when it fills.
mostCurrent._guardias_hoy = new _farmacias_def[20];
{
int d0 = mostCurrent._guardias_hoy.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._guardias_hoy[i0] = new _farmacias_def();
}
}
;
_guardias_hoy_contador = 0;
mostCurrent._guardias_panel = new PanelWrapper();
mostCurrent._logotipo_panel = new ImageViewWrapper();
mostCurrent._label_hora = new LabelWrapper();
mostCurrent._f_lic = new LabelWrapper();
mostCurrent._f_dia = new LabelWrapper();
return "";
}
public static void  _leer_datos_farmacias() throws Exception{
ResumableSub_Leer_Datos_Farmacias rsub = new ResumableSub_Leer_Datos_Farmacias(null);
rsub.resume(processBA, null);
}
/**
 * Compares the stored version text with the server's and downloads the pharmacy CSV only when they
 * differ. It then parses the stored CSV, finds the owning pharmacy, picks the zone, loads the
 * asset schedule rows for that zone and locates today's duties.
 */
public static class ResumableSub_Leer_Datos_Farmacias extends BA.ResumableSub {
public ResumableSub_Leer_Datos_Farmacias(main parent) {
this.parent = parent;
}
main parent;
String[] lines;
String[] lines2;
int linesLen;
int lines2Len;
int lineIndex;
int line2Index;
int limitF;
String _dato_vers = "";
String _dato_vers_s = "";
httpjob _j = null;
String _datos_fichero = "";
String[] _datos = null;
String _linea = "";
String[] _dato = null;
int _f = 0;
String _datos_fichero2 = "";
String[] _datos2 = null;
String _linea2 = "";
String[] _dato2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _dato_vers = "";
                        continue;
                    case 1:
                        state = 6;
                        catchState = 5;
                        state = 3;
                        continue;
                    case 3:
                        state = 6;
                        catchState = 5;
                        // A missing local version file is caught and leaves _dato_vers empty,
                        // which forces a download once the server answers.
                        _dato_vers = File.ReadString(File.getDirInternal(),"Farmacias_ALC.txt");
                        continue;
                    case 5:
                        state = 6;
                        catchState = 0;
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 6:
                        state = 7;
                        catchState = 0;
                        _dato_vers_s = "";
                        continue;
                    case 7:
                        state = 16;
                        catchState = 15;
                        state = 9;
                        continue;
                    case 9:
                        state = 10;
                        catchState = 15;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        _j._download("https://www.vendor.example/TV_G/data/Farmacias_ALC.txt");
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 57;
                        return;
                    case 10:
                        state = 13;
                        if (_j._success) { 
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 13;
                        _dato_vers_s = _j._getstring().trim();
                        continue;
                    case 13:
                        state = 16;
                        _j._release();
                        continue;
                    case 15:
                        state = 16;
                        catchState = 0;
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 16:
                        state = 27;
                        catchState = 0;
                        // An empty server answer, including a failed request, keeps the stored
                        // CSV.
                        if (!(_dato_vers_s).equals("")) { 
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 26;
                        if (!(_dato_vers_s).equals(_dato_vers)) { 
                            state = 21;
                        }
                        continue;
                    case 21:
                        state = 22;
                        _j = new httpjob();
                        _j._initialize(processBA,"",main.getObject());
                        _j._download("https://www.vendor.example/TV_G/data/Farmacias_ALC.csv");
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 58;
                        return;
                    case 22:
                        state = 25;
                        if (_j._success) { 
                            state = 24;
                        }
                        continue;
                    case 24:
                        state = 25;
                        File.WriteString(File.getDirInternal(),"Farmacias_ALC.csv",_j._getstring().trim());
                        // The version text is stored only after the CSV has been written, so the
                        // pair on disk stays consistent.
                        File.WriteString(File.getDirInternal(),"Farmacias_ALC.txt",_dato_vers_s);
                        _dato_vers = _dato_vers_s;
                        Common.LogImpl("","Descargado",0);
                        continue;
                    case 25:
                        state = 26;
                        _j._release();
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        state = 30;
                        // Without any version the toast warns, but the stored CSV is still read.
                        if ((_dato_vers).equals("")) { 
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Error leyendo DB"),true);
                        continue;
                    case 30:
                        state = 31;
                        _datos_fichero = File.ReadString(File.getDirInternal(),"Farmacias_ALC.csv");
                        // The counter restarts, so a reload overwrites records from index 1.
                        _datos = Regex.Split(_newline,_datos_fichero);
                        _farmacias_dat_contador = 0;
                        Common.LogImpl("","cargar Farmacias_Dat",0);
                        continue;
                    case 31:
                        state = 40;
                        lines = _datos;
                        lineIndex = 0;
                        linesLen = lines.length;
                        state = 59;
                        continue;
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = 39;
                        catchState = 38;
                        state = 36;
                        continue;
                    case 36:
                        state = 39;
                        catchState = 38;
                        // Nine ';'-separated fields in record order. A line with fewer fields,
                        // such as an empty last line, throws partway; the handler at state 38 logs
                        // it and the loop moves on with the counter already advanced.
                        _dato = Regex.Split(";",_linea);
                        _farmacias_dat_contador = _farmacias_dat_contador+1;
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Codigo = _dato[0];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Zona = _dato[1];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Direccion = _dato[2];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Nombre_LIC = _dato[3];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Poblacion = _dato[4];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].MAPS_Nombre = _dato[5];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].MAPS_Direccion = _dato[6];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].Telefono = _dato[7];
                        mostCurrent._farmacias_dat[_farmacias_dat_contador].MAPS_Enlace = _dato[8];
                        continue;
                    case 38:
                        state = 39;
                        catchState = 0;
                        Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
                        continue;
                    case 39:
                        state = 60;
                        catchState = 0;
                        continue;
                    case 40:
                        state = 41;
                        Common.LogImpl("",BA.NumberToString(_farmacias_dat_contador),0);
                        continue;
                    case 41:
                        state = 48;
                        limitF = _farmacias_dat_contador;
                        _f = 1;
                        state = 61;
                        continue;
                    case 43:
                        state = 44;
                        continue;
                    case 44:
                        state = 47;
                        // Every record is checked, so if several share the code the last one wins.
                        if ((mostCurrent._farmacias_dat[_f].Codigo).equals(_guardiero_id)) { 
                            state = 46;
                        }
                        continue;
                    case 46:
                        state = 47;
                        _farmacia_codigo = _f;
                        continue;
                    case 47:
                        state = 62;
                        continue;
                    case 48:
                        state = 49;
                        Common.LogImpl("","Farmacia codigo: "+_guardiero_id,0);
                        Common.LogImpl("",mostCurrent._farmacias_dat[_farmacia_codigo].Codigo,0);
                        Common.LogImpl("",mostCurrent._farmacias_dat[_farmacia_codigo].Nombre_LIC,0);
                        Common.LogImpl("",mostCurrent._farmacias_dat[_farmacia_codigo].Poblacion,0);
                        Common.LogImpl("",mostCurrent._farmacias_dat[_farmacia_codigo].Zona,0);
                        // The owning pharmacy's zone applies unless a zone was set through the
                        // dialog.
                        _zonacode = mostCurrent._farmacias_dat[_farmacia_codigo].Zona;
                        if (!(_zona_conf).equals("")) { 
                        _zonacode = _zona_conf;};
                        _farmacia_licenciado = mostCurrent._farmacias_dat[_farmacia_codigo].Nombre_LIC;
                        _aplicar_zona();
                        // The schedule comes from the app's assets, not from the server, so it
                        // changes only with a new APK.
                        _datos_fichero2 = File.ReadString(File.getDirAssets(),"Guardias2025.csv");
                        _datos2 = Regex.Split(_newline,_datos_fichero2);
                        _guardias_dat_contador = 0;
                        continue;
                    case 49:
                        state = 56;
                        lines2 = _datos2;
                        line2Index = 0;
                        lines2Len = lines2.length;
                        state = 63;
                        continue;
                    case 51:
                        state = 52;
                        _dato2 = Regex.Split(";",_linea2);
                        continue;
                    case 52:
                        state = 55;
                        // Column 1 is the zone and must equal _zonacode exactly; columns 0, 2 and
                        // 3 are the date, pharmacy code and hours.
                        if ((_dato2[1]).equals(_zonacode)) { 
                            state = 54;
                        }
                        continue;
                    case 54:
                        state = 55;
                        _guardias_dat_contador = _guardias_dat_contador+1;
                        mostCurrent._guardias_dat[_guardias_dat_contador].Fecha = _dato2[0];
                        mostCurrent._guardias_dat[_guardias_dat_contador].Codigo = _dato2[2];
                        mostCurrent._guardias_dat[_guardias_dat_contador].Hora = _dato2[3];
                        continue;
                    case 55:
                        state = 64;
                        continue;
                    case 56:
                        state = -1;
                        Common.LogImpl("",BA.NumberToString(_guardias_dat_contador),0);
                        // Locates today's duties, which in turn calls _listar_guardias once the
                        // day key changes.
                        _localizar_dia_guardia();
                        continue;
                    case 57:
                        state = 10;
                        _j = (httpjob) result[0];
                        continue;
                    case 58:
                        state = 22;
                        _j = (httpjob) result[0];
                        continue;
                    case 59:
                        state = 40;
                        if (lineIndex < linesLen) {
                            state = 33;
                            _linea = lines[lineIndex];
                        }
                        continue;
                    case 60:
                        state = 59;
                        lineIndex++;
                        continue;
                    case 61:
                        state = 48;
                        if (_f <= limitF) {
                            state = 43;
                        }
                        continue;
                    case 62:
                        state = 61;
                        _f++;
                        continue;
                    case 63:
                        state = 56;
                        if (line2Index < lines2Len) {
                            state = 51;
                            _linea2 = lines2[line2Index];
                        }
                        continue;
                    case 64:
                        state = 63;
                        line2Index++;
                        continue;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Lays out every view from 1% units of the activity size for the current layout mode and fills the
 * header labels. It then rebuilds one gradient row per duty pharmacy with name, licensee, address,
 * optional town or hours and a QR code.
 */
public static String  _listar_guardias() throws Exception{
Common.LogImpl("",""+BA.NumberToString(_tam_tv),0);
boolean _hay_logo = File.Exists(File.getDirInternal(),"logo_guardiero.png");
if (!_hay_logo) { 
// Without a logo file the logo share is set to 0, and the next settings write stores that 0.
_logotipo_proporcion = 0;
 };
// One percent of the activity height and width in pixels; a 1080-pixel-high screen gives 10.8.
double _alto_fila = mostCurrent._activity.getHeight()/100.0;
double _ancho_fila = mostCurrent._activity.getWidth()/100.0;
try {
// Side-by-side: for 60% content and a 50% logo on 1920 by 1080, the content is 1152 wide and the
// list starts at x 1152, y 669 and is 410 high.
if ((_layoutmode).equals("")) { 
mostCurrent._wv.setLeft(0);
mostCurrent._wv.setTop(0);
mostCurrent._wv.setWidth((int)(_ancho_fila*_tam_tv));
mostCurrent._wv.setHeight((int) (_alto_fila*100.0));
mostCurrent._f_lic.setLeft((int) (_tam_tv*_ancho_fila));
mostCurrent._f_lic.setTop(0);
// The licensee header is 10% narrower than its column so the clock label can sit at 90% of the
// width.
mostCurrent._f_lic.setWidth((int) ((100.0-_tam_tv)*_ancho_fila-_ancho_fila*10.0));
mostCurrent._f_lic.setHeight((int) (_alto_fila*2.0));
mostCurrent._label_hora.setLeft((int) (_ancho_fila*90.0));
mostCurrent._label_hora.setTop(0);
mostCurrent._label_hora.setWidth((int) (_ancho_fila*10.0));
mostCurrent._label_hora.setHeight((int) (_alto_fila*2.0));
mostCurrent._logotipo_panel.setLeft((int) (_tam_tv*_ancho_fila));
mostCurrent._logotipo_panel.setTop((int) (_alto_fila*2.0));
mostCurrent._logotipo_panel.setWidth((int) ((100.0-_tam_tv)*_ancho_fila));
mostCurrent._logotipo_panel.setHeight((int) (_logotipo_proporcion*_alto_fila));
if (_hay_logo) { 
mostCurrent._logotipo_panel.setVisible(true);
mostCurrent._logotipo_panel.setBitmap(Common.LoadBitmap(File.getDirInternal(),"logo_guardiero.png").getObject());
mostCurrent._logotipo_panel.setGravity(Gravity.FILL);
 }else {
mostCurrent._logotipo_panel.setVisible(false);
 };
mostCurrent._f_dia.setLeft((int) (_tam_tv*_ancho_fila));
mostCurrent._f_dia.setTop((int) (_alto_fila*2.0+Common.PerYToCurrent(1.0F,mostCurrent.activityBA)*_logotipo_proporcion));
mostCurrent._f_dia.setWidth((int) ((100.0-_tam_tv)*_ancho_fila));
mostCurrent._f_dia.setHeight(Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent._guardias_panel.setLeft((int) (_tam_tv*_ancho_fila));
mostCurrent._guardias_panel.setTop((int) (_alto_fila*12.0+_logotipo_proporcion*_alto_fila));
mostCurrent._guardias_panel.setWidth((int) (_ancho_fila*(100.0-_tam_tv)));
mostCurrent._guardias_panel.setHeight((int) (_alto_fila*88.0-_logotipo_proporcion*_alto_fila));
}else {
// Stacked: for 60% content and a 50% logo on 1080 high, the list and the logo start at y 723 and
// are 356 high, with the list on the left half and the logo on the right.
mostCurrent._wv.setLeft(0);
mostCurrent._wv.setTop((int) (_alto_fila*2.0));
mostCurrent._wv.setWidth((int) (100.0*_ancho_fila));
mostCurrent._wv.setHeight((int) (_tam_tv*_alto_fila));
mostCurrent._f_lic.setLeft(0);
mostCurrent._f_lic.setTop(0);
mostCurrent._f_lic.setWidth((int) (_ancho_fila*90.0));
mostCurrent._f_lic.setHeight((int) (_alto_fila*2.0));
mostCurrent._label_hora.setLeft((int) (_ancho_fila*90.0));
mostCurrent._label_hora.setTop(0);
mostCurrent._label_hora.setWidth((int) (_ancho_fila*10.0));
mostCurrent._label_hora.setHeight((int) (_alto_fila*2.0));
mostCurrent._f_dia.setLeft(0);
mostCurrent._f_dia.setTop((int) (_alto_fila*2.0+_tam_tv*_alto_fila));
mostCurrent._f_dia.setWidth((int) (100.0*_ancho_fila));
mostCurrent._f_dia.setHeight((int) (5.0*_alto_fila));
mostCurrent._guardias_panel.setLeft(0);
mostCurrent._guardias_panel.setTop((int) (_tam_tv*_alto_fila+7.0*_alto_fila));
mostCurrent._guardias_panel.setWidth((int) ((100-_logotipo_proporcion)*_ancho_fila));
mostCurrent._guardias_panel.setHeight((int) (93.0*_alto_fila-_tam_tv*_alto_fila));
mostCurrent._logotipo_panel.setLeft((int) ((100-_logotipo_proporcion)*_ancho_fila));
mostCurrent._logotipo_panel.setTop((int) (7.0*_alto_fila+_tam_tv*_alto_fila));
mostCurrent._logotipo_panel.setWidth((int) (_ancho_fila*_logotipo_proporcion));
mostCurrent._logotipo_panel.setHeight((int) (93.0*_alto_fila-_tam_tv*_alto_fila));
if (_hay_logo) { 
mostCurrent._logotipo_panel.setVisible(true);
mostCurrent._logotipo_panel.setBitmap(Common.LoadBitmap(File.getDirInternal(),"logo_guardiero.png").getObject());
mostCurrent._logotipo_panel.setGravity(Gravity.FILL);
 }else {
mostCurrent._logotipo_panel.setVisible(false);
 };
 };
// The video panel copies the WebView's bounds, so switching modes only swaps visibility.
mostCurrent._panel_videos.setTop(mostCurrent._wv.getTop());
mostCurrent._panel_videos.setLeft(mostCurrent._wv.getLeft());
mostCurrent._panel_videos.setWidth(mostCurrent._wv.getWidth());
mostCurrent._panel_videos.setHeight(mostCurrent._wv.getHeight());
mostCurrent._panel_videos.setColor(Colors.RGB(50,150,50));
mostCurrent._f_lic.setColor(Colors.White);
mostCurrent._f_lic.setTextColor(Colors.RGB(50,150,50));
mostCurrent._f_lic.setGravity(Gravity.CENTER);
_rellena_label(mostCurrent._f_lic,_farmacia_licenciado,26);
// The date format is global; it is set for the clock, switched to day/month/year for the day
// label, and left that way for later DateTime.Date calls.
DateTime.setDateFormat("HH:mm");
mostCurrent._label_hora.setColor(Colors.Blue);
mostCurrent._label_hora.setTextColor(Colors.White);
mostCurrent._label_hora.setGravity(Gravity.CENTER);
_rellena_label(mostCurrent._label_hora,DateTime.Date(DateTime.getNow()),26);
mostCurrent._f_dia.setColor(Colors.Black);
mostCurrent._f_dia.setTextColor(Colors.White);
mostCurrent._f_dia.setGravity(Gravity.CENTER);
DateTime.setDateFormat("dd/MM/yyyy");
// GetDayOfWeek gives 1 for Sunday through 7 for Saturday, so index 0 is never used.
String[] _dias = new String[]{"","Domingo","Lunes","Martes","Miercoles","Jueves","Viernes","Sabado"};
String _dia = _dias[DateTime.GetDayOfWeek(DateTime.getNow())];
String _sd = "Farmacias de Guardia "+_dia+" "+DateTime.Date(DateTime.getNow())+" Hasta Las "+_cambio_hora+":"+_cambio_mins;
_rellena_label(mostCurrent._f_dia,_sd,26);
switch (BA.switchObjectToInt(_displaymode,"Fotos","Videos")) {
case 0: {
mostCurrent._panel_videos.setVisible(false);
mostCurrent._wv.setVisible(true);
 break; }
case 1: {
mostCurrent._panel_videos.setVisible(true);
mostCurrent._wv.setVisible(false);
SimpleExoPlayerViewWrapper _epview = (SimpleExoPlayerViewWrapper) AbsObjectWrapper.ConvertToWrapper(new SimpleExoPlayerViewWrapper(),mostCurrent._panel_videos.GetView(0).getObject());
_epview.setWidth(mostCurrent._wv.getWidth());
_epview.setHeight(mostCurrent._wv.getHeight());
Common.LogImpl("","EPView: "+BA.NumberToString(_epview.getWidth()),0);
 break; }
}
;
// Rows are rebuilt from nothing on every call, including every timer tick.
mostCurrent._guardias_panel.RemoveAllViews();
mostCurrent._guardias_panel.setColor(Colors.RGB(50,150,50));
double _ancho_panel = mostCurrent._guardias_panel.getWidth();
double _panelheight = mostCurrent._guardias_panel.getHeight();
double _ypos = 0.01*_panelheight;
double _inc = 0.02*_panelheight;
// every row gets the same height; a gap of _inc separates them
double _alto_guardia = (_panelheight-_guardias_hoy_contador*_inc)/_guardias_hoy_contador;
Common.LogImpl("",BA.NumberToString(_alto_guardia),0);
// Text columns take 78% of the panel width, and the QR code takes 18% after the 2% left inset.
int _ancho_texto = (int) (0.78*_ancho_panel);
for (int _f = 1;_f <= _guardias_hoy_contador;_f++) {
try {
PanelWrapper _rowpanel = new PanelWrapper();
_rowpanel.Initialize(mostCurrent.activityBA,"");
_rowpanel.setColor(Colors.White);
int _alto_row = (int) _alto_guardia;
mostCurrent._guardias_panel.AddView(_rowpanel.getObject(),(int) (_ancho_panel*0.01),(int) _ypos,(int) (_ancho_panel*0.98),_alto_row);
GradientDrawable _grad = new GradientDrawable();
// The owning pharmacy gets a dark red gradient, and every other row a light grey one.
if (!mostCurrent._guardias_hoy[_f].Codigo.equals(_guardiero_id)) { 
_grad.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(250,250,250),Colors.RGB(200,200,200)});
 }else {
_grad.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(150,50,50),Colors.RGB(100,50,50)});
 };
_grad.setCornerRadius(10.0F);
_rowpanel.setBackground(_grad.getObject());
_ypos = _ypos+_alto_guardia+_inc;
double _y_nombre = 0;
double _alto_texto = 0;
double _y_lic = 0;
double _y_dir = 0;
double _y_poblacion = 0;
double _y_hora = 0;
// Neither flag: three lines at 0, 37% and 67% of the row, each 33% high. Doble or triple alone:
// four quarter-high lines, with town or hours last. Both: five fifths ordered name, licensee,
// address, town, hours.
if (!_zonadoble && !_zonatriple) { 
_y_nombre = _alto_guardia*0.0;
_y_lic = 0.37*_alto_guardia;
_y_dir = 0.67*_alto_guardia;
_alto_texto = 0.33*_alto_guardia;
 };
if (_zonadoble && !_zonatriple) { 
_y_nombre = _alto_guardia*0.0;
_y_lic = 0.25*_alto_guardia;
_y_dir = 0.5*_alto_guardia;
_y_poblacion = 0.75*_alto_guardia;
_alto_texto = _y_lic;
 };
if (!_zonadoble && _zonatriple) { 
_y_nombre = _alto_guardia*0.0;
_y_lic = 0.25*_alto_guardia;
_y_dir = 0.5*_alto_guardia;
_y_hora = 0.75*_alto_guardia;
_alto_texto = _y_lic;
 };
if (_zonadoble && _zonatriple) { 
_y_nombre = _alto_guardia*0.0;
_alto_texto = _alto_guardia*0.2;
_y_lic = _alto_texto;
_y_dir = _alto_guardia*0.4;
_y_hora = _alto_guardia*0.8;
_y_poblacion = _alto_guardia*0.6;
 };
double _x_texto_d = 0.02*_ancho_panel;
int _x_texto = (int) _x_texto_d;
int _alto_label = (int) _alto_texto;
LabelWrapper _popup_nombre = new LabelWrapper();
_popup_nombre.Initialize(mostCurrent.activityBA,"");
_popup_nombre.setColor(Colors.Transparent);
_popup_nombre.setTextColor(Colors.RGB(50,50,125));
_popup_nombre.setGravity(Gravity.CENTER_HORIZONTAL);
_rowpanel.AddView(_popup_nombre.getObject(),_x_texto,(int) _y_nombre,_ancho_texto,_alto_label);
// Each label starts at its given size, and _rellena_label shrinks it until the text fits the label
// height.
_rellena_label(_popup_nombre,mostCurrent._guardias_hoy[_f].MAPS_Nombre,40);
if (mostCurrent._guardias_hoy[_f].Codigo.equals(_guardiero_id)) { 
_popup_nombre.setTextColor(Colors.RGB(50,200,50));
 };
LabelWrapper _popup_lic = new LabelWrapper();
_popup_lic.Initialize(mostCurrent.activityBA,"");
_popup_lic.setColor(Colors.Transparent);
_popup_lic.setTextColor(Colors.RGB(50,125,50));
_popup_lic.setGravity(Gravity.CENTER_HORIZONTAL);
_rowpanel.AddView(_popup_lic.getObject(),_x_texto,(int) _y_lic,_ancho_texto,_alto_label);
_rellena_label(_popup_lic,""+mostCurrent._guardias_hoy[_f].Nombre_LIC,35);
// On the owning pharmacy's row, the licensee and address lines are replaced by fixed white texts.
if (mostCurrent._guardias_hoy[_f].Codigo.equals(_guardiero_id)) { 
_popup_lic.setTextColor(Colors.White);
_rellena_label(_popup_lic,"Esta Farmacia estamos",35);
 };
LabelWrapper _popup_dir = new LabelWrapper();
_popup_dir.Initialize(mostCurrent.activityBA,"");
_popup_dir.setColor(Colors.Transparent);
_popup_dir.setTextColor(Colors.RGB(125,50,50));
_popup_dir.setGravity(Gravity.CENTER_HORIZONTAL);
_rowpanel.AddView(_popup_dir.getObject(),_x_texto,(int) _y_dir,_ancho_texto,_alto_label);
_rellena_label(_popup_dir,mostCurrent._guardias_hoy[_f].Direccion,40);
if (mostCurrent._guardias_hoy[_f].Codigo.equals(_guardiero_id)) { 
_popup_dir.setTextColor(Colors.White);
_rellena_label(_popup_dir,"Hoy de Guardia",35);
 };
if (_zonadoble) { 
LabelWrapper _popup_poblacion = new LabelWrapper();
_popup_poblacion.Initialize(mostCurrent.activityBA,"");
_popup_poblacion.setColor(Colors.Transparent);
_popup_poblacion.setTextColor(Colors.RGB(125,50,50));
_popup_poblacion.setGravity(Gravity.CENTER_HORIZONTAL);
_rowpanel.AddView(_popup_poblacion.getObject(),_x_texto,(int) _y_poblacion,_ancho_texto,_alto_label);
_rellena_label(_popup_poblacion,mostCurrent._guardias_hoy[_f].Poblacion,25);
 };
if (_zonatriple) { 
LabelWrapper _popup_hora = new LabelWrapper();
_popup_hora.Initialize(mostCurrent.activityBA,"");
_popup_hora.setColor(Colors.Transparent);
_popup_hora.setTextColor(Colors.Magenta);
_popup_hora.setGravity(Gravity.CENTER_HORIZONTAL);
_rowpanel.AddView(_popup_hora.getObject(),_x_texto,(int) _y_hora,_ancho_texto,_alto_label);
_rellena_label(_popup_hora,mostCurrent._guardias_hoy[_f].Hora_Hoy,25);
 };
// The QR code is drawn only when the record has a map link, and it encodes that link.
if (!mostCurrent._guardias_hoy[_f].MAPS_Enlace.equals("")) { 
ImageViewWrapper _qrc = new ImageViewWrapper();
_qrc.Initialize(mostCurrent.activityBA,"");
_qrc.setColor(Colors.Red);
_qrc.setGravity(Gravity.CENTER);
String _enlace = mostCurrent._guardias_hoy[_f].MAPS_Enlace;
int _alto_qr = (int) (0.18*_ancho_panel);
// Side is the smaller of 18% of the panel width and the row height; the view sits 2 pixels from
// the top and is 4 pixels shorter than the row.
_qrc.setBitmap(_generar_qr(_enlace,_alto_qr,_alto_row).getObject());
_rowpanel.AddView(_qrc.getObject(),(int) (_ancho_texto+_x_texto_d),2,_alto_qr,(int) (_alto_guardia-4.0));
 };
 } 
       catch (Exception e) {
			// A failing row is logged and skipped, and the next row is still built.
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
}
 } 
       catch (Exception e) {
			// A failure outside the rows is logged and also shown as a toast.
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error "+BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),true);
 };
return "";
}
/**
 * Builds today's shift-change moment from _cambio_hora and _cambio_mins and searches the previous
 * day while that moment is still ahead. With 09:30, at 08:00 yesterday's duties are shown and at
 * 10:00 today's.
 */
public static String  _localizar_dia_guardia() throws Exception{
long _t = 0L;
long _t2 = 0L;
String _dia = "";
String _mes = "";
String _anyo = "";
_t = DateTime.getNow();
_dia = Common.NumberFormat(DateTime.GetDayOfMonth(_t),2,0);
_mes = Common.NumberFormat(DateTime.GetMonth(_t),2,0);
// As in _buscar_guardias, any grouping separator is removed from the year before parsing.
_anyo = Common.NumberFormat(DateTime.GetYear(_t),2,0).replace(",","").replace(".","");
DateTime.setDateFormat("ddMMyyyy HHmmss");
// Parsed with the "ddMMyyyy HHmmss" format set just above, which stays the global format
// afterwards.
_t2 = DateTime.DateParse(_dia+_mes+_anyo+" "+_cambio_hora+_cambio_mins+"00");
Common.LogImpl("",DateTime.Date(_t2),0);
Common.LogImpl("",DateTime.Date(DateTime.getNow()),0);
// before the shift change the previous day's duty still applies
if (_t2>DateTime.getNow()) { 
// DateTime.Add with -1 days moves back one calendar day.
_t = DateTime.Add(_t,0,0,-1);
Common.LogImpl("","restar",0);
 };
_buscar_guardias(_t);
return "";
}
/**
 * Raised by videoPlayer through the "player" prefix; it shows the error and rebuilds the playlist
 * from the listing.
 */
public static String  _player_error(String _ex) throws Exception{
Common.LogImpl("",_ex,0);
Common.ToastMessageShow(BA.ObjectToCharSequence(_ex),true);
_cargar_videos();
return "";
}
/**
 * Process-wide objects created once per process; _version_apk is produced here by _xordecode.
 */
public static String  _process_globals() throws Exception{
refreshTimer = new Timer();
phone = new Phone();
stringUtils = new StringUtils();
_version_apk = _xordecode(new byte[]{},(int) (887338));
_version_disponible = false;
videoPlayer = new SimpleExoPlayerWrapper();
return "";
}
/**
 * Sets the text at the requested size, then lowers the size by one point at a time until the
 * measured multi-line height fits the label. A 26-point text measuring 60 pixels in a 50-pixel
 * label steps down until it measures 50 or less.
 */
public static String  _rellena_label(LabelWrapper _lbl,String _txt,int _font_size) throws Exception{
int _l = 0;
_lbl.setText(BA.ObjectToCharSequence(_txt));
_lbl.setTextSize(_font_size);
// shrink the text until it fits the label height
_l = stringUtils.MeasureMultilineTextHeight(_lbl.getObject(),BA.ObjectToCharSequence(_txt));
while (_l>_lbl.getHeight()) {
_lbl.setTextSize(_lbl.getTextSize()-1);
_l = stringUtils.MeasureMultilineTextHeight(_lbl.getObject(),BA.ObjectToCharSequence(_txt));
 }
;
Common.LogImpl("",BA.NumberToString(_lbl.getTextSize())+" "+_txt,0);
return "";
}
/**
 * Order matters: the duty day is located first so the re-layout shows the current list, the
 * re-layout refreshes the clock, and the content check comes last.
 */
public static String  _ti_tick() throws Exception{
Common.LogImpl("",DateTime.Time(DateTime.getNow()),0);
_localizar_dia_guardia();
_listar_guardias();
_comprobar_datos();
return "";
}
/**
 * Empty body; the subs waiting on WaitFor("jobdone") take the finished jobs through their result
 * argument.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * XORs the caller's array in place with each of the four key rows in turn, each repeated
 * cyclically along the bytes, then decodes the result as UTF-8.
 */
public static String  _xordecode(final byte[] _b,final int _cryptonum) throws Exception{
int _cryptonew = _cryptonum/5+377437;
if (xorKeys == null) { 
xorKeys = new byte[4][];
// Row 0 is the package name, row 1 the version name, and row 2 the low 8 bits of the version code;
// all are read once and kept in the static array.
xorKeys[0] = BA.packageName.getBytes("UTF8");
xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName,0).versionName.getBytes("UTF8");
if (xorKeys[1].length==0) { 
xorKeys[1] = "".getBytes("UTF8");};
xorKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName,0).versionCode};
 };
// Row 3 is the four bytes of the derived number, most significant first, rebuilt on every call.
xorKeys[3] = new byte[]{(byte) (_cryptonew >>> 24),(byte) (_cryptonew >>> 16),(byte) (_cryptonew >>> 8),(byte) _cryptonew};
for (int _i = 0;_i < 4;_i++) {
int _j = 0;
try {
for (;_j < _b.length;_j++) {
// The index wraps with the modulo of the row length, so a 3-byte row is applied to bytes 0, 1, 2,
// 0, 1, and so on.
_b[_j] ^= xorKeys[_i][_j%xorKeys[_i].length];
 }
 } 
       catch (Exception e10) {
// Failures inside the XOR loop come out as RuntimeException.
throw new RuntimeException(e10);
 };
 }
return new String(_b,"UTF8");
}
}
