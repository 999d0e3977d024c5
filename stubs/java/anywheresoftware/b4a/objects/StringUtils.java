// Stand-in for the B4A runtime's StringUtils: the height that a text takes in a label's width.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {
	public int MeasureMultilineTextHeight(TextView label, CharSequence text) {
		if (label.getTextSize() <= 0)
			return 0;
		int width = Math.max(1, label.getLayoutParams().width - label.getPaddingLeft() - label.getPaddingRight());
		return new StaticLayout(text, label.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true).getHeight();
	}
}
