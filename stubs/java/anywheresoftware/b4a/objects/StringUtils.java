// Stand-in for the B4A runtime's StringUtils: the height that a text takes in a label's width,
// its words wrapped by the label's paint, line after line at the paint's font spacing.
package anywheresoftware.b4a.objects;

import android.text.TextPaint;
import android.widget.TextView;

public class StringUtils {
	public int MeasureMultilineTextHeight(TextView label, CharSequence text) {
		TextPaint paint = label.getPaint();
		float width = label.getLayoutParams().width - label.getPaddingLeft() - label.getPaddingRight();
		int lines = 0;
		for (String paragraph : text.toString().split("\n", -1)) {
			lines++;
			float line = 0;
			for (String word : paragraph.split(" ")) {
				float w = paint.measureText(line == 0 ? word : " " + word);
				if (line > 0 && line + w > width) {
					lines++;
					line = paint.measureText(word);
				} else {
					line += w;
				}
			}
		}
		return (int) Math.ceil(lines * paint.getFontSpacing());
	}
}
