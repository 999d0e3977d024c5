// Stand-in for the B4A constants Colors: the colours that main names, as Android's ARGB values.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int White = Color.WHITE, Black = Color.BLACK, Blue = Color.BLUE, Red = Color.RED,
			Magenta = Color.MAGENTA, Transparent = Color.TRANSPARENT;

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
