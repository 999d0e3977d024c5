package bravotix.tv_g;

import anywheresoftware.b4a.BA;

public class httputils2service {
public static String _tempfolder = "";
public static String  _process_globals() throws Exception{
// downloaded bodies are kept in the app's internal cache until the job is released
_tempfolder = BA.applicationContext.getCacheDir().toString();
return "";
}
}
