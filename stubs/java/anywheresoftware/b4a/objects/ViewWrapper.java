// Stand-in for the B4A runtime's ViewWrapper: a wrapped view whose left, top, width and height
// read back what was set, before any layout pass, as in B4A.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Creates the wrapped view; each kind of view gives its own. */
	protected T createView(Context context) {
		throw new UnsupportedOperationException();
	}

	public void Initialize(BA ba, String eventName) {
		setObject(createView(ba.context));
	}

	private BALayout.LayoutParams place() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	private ViewGroup.LayoutParams size() {
		return getObject().getLayoutParams();
	}

	public void setLeft(int left) {
		place().left = left;
		getObject().requestLayout();
	}

	public void setTop(int top) {
		place().top = top;
		getObject().requestLayout();
	}

	public void setWidth(int width) {
		size().width = width;
		getObject().requestLayout();
	}

	public void setHeight(int height) {
		size().height = height;
		getObject().requestLayout();
	}

	public int getLeft() {
		return place().left;
	}

	public int getTop() {
		return place().top;
	}

	public int getWidth() {
		return size().width;
	}

	public int getHeight() {
		return size().height;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}
}
