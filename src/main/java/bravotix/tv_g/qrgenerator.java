/*
 * Encodes text as a QR code with ZXing and copies the bit matrix into an ARGB bitmap wrapped for
 * B4A, one pixel per matrix cell. _initialize stores the side length that _create requests.
 */
package bravotix.tv_g;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class qrgenerator {
public int _size = 0;
public String  _initialize(BA _ba,int _size) throws Exception{
this._size = _size;
return "";
}
// a QR code of the text, black on white, at the size given (or the code's own size when larger)
public CanvasWrapper.BitmapWrapper  _create(String _text) throws Exception{
BitMatrix _m = new QRCodeWriter().encode(_text,BarcodeFormat.QR_CODE,_size,_size);
int _w = _m.getWidth();
int _h = _m.getHeight();
int[] _pixels = new int[_w*_h];
for (int _y = 0;_y < _h;_y++) {
for (int _x = 0;_x < _w;_x++) {
// Row-major indexing matches setPixels with stride _w, so cell (x, y) lands at index y*_w + x.
_pixels[_y*_w+_x] = _m.get(_x,_y) ? Colors.Black : Colors.White;
}
}
Bitmap _bmp = Bitmap.createBitmap(_w,_h,Bitmap.Config.ARGB_8888);
_bmp.setPixels(_pixels,0,_w,0,0,_w,_h);
CanvasWrapper.BitmapWrapper _res = new CanvasWrapper.BitmapWrapper();
_res.setObject(_bmp);
return _res;
}
}
