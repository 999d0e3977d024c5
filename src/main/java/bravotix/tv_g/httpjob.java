/*
 * Runs one HTTP GET on a new thread and saves a successful body to a temp file in
 * httputils2service's temp folder. It then raises jobdone with the job through the BA handler.
 * _initialize must run before _download, because _complete uses ba. _getstring and _getinputstream
 * read _body, which is set only on success. _release deletes that file.
 */
package bravotix.tv_g;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httpjob {
// the vendor's address in the app's URLs; the system property tvg.vendor points it elsewhere
public static final String _vendor = "https://www.vendor.example";
public String _jobname = "";
public boolean _success;
public String _errormessage = "";
public Object _target = null;
public BA ba;
public java.io.File _body = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
ba = _ba;
_jobname = _name;
this._target = _target;
return "";
}
public String  _download(String _link) throws Exception{
String _base = System.getProperty("tvg.vendor");
// When tvg.vendor is set, a link starting with _vendor gets that prefix replaced, so _vendor +
// "/tv/x.txt" becomes base + "/tv/x.txt"; only the link is lowercased for the test.
if (_base != null && _link.toLowerCase().startsWith(_vendor)) { 
_link = _base+_link.substring(_vendor.length());
 };
final String _url = _link;
new Thread(new Runnable() {
public void run() {
_complete(_url);
}
}).start();
return "";
}
private void _complete(String _url) {
try {
HttpURLConnection _c = (HttpURLConnection) new URL(_url).openConnection();
_c.setConnectTimeout(30000);
_c.setReadTimeout(60000);
// A status outside 200-299, such as 404, sets the message "HTTP 404 ..." and leaves _success false
// and _body null.
if (_c.getResponseCode()/100!=2) { 
_errormessage = "HTTP "+_c.getResponseCode()+" "+_c.getResponseMessage()+": "+_url;
 }else {
_body = java.io.File.createTempFile("job",".tmp",new java.io.File(httputils2service._tempfolder));
try (FileOutputStream _out = new FileOutputStream(_body)) {
File.Copy2(_c.getInputStream(),_out);
 }
_success = true;
 };
_c.disconnect();
 } 
       catch (Exception e) {
_errormessage = e.toString();
 };
// Raised after success and failure alike, so a jobdone handler must check _success before reading
// the body.
ba.raiseEventFromDifferentThread(this,null,0,"jobdone",true,new Object[]{this});
}
public String  _getstring() throws Exception{
return File.ReadString(_body.getParent(),_body.getName());
}
public File.InputStreamWrapper  _getinputstream() throws Exception{
File.InputStreamWrapper _in = new File.InputStreamWrapper();
_in.setObject((InputStream) new FileInputStream(_body));
return _in;
}
public String  _release() throws Exception{
if (_body != null) { 
_body.delete();
 };
return "";
}
}
