/*
 * Declares only an empty process-globals sub that returns an empty string.
 */
package bravotix.tv_g;

import anywheresoftware.b4a.BA;

@BA.ShortName("inicio")
public class inicio {
public static String  _process_globals() throws Exception{
return "";
}
}
