// Stand-in for the B4A runtime's PanelWrapper: a BALayout that can load a layout file, binding each
// view that has an id to the activity's field named after it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
	@Override
	protected BALayout createView(Context context) {
		return new BALayout(context);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public ViewWrapper<View> GetView(int index) {
		ViewWrapper<View> v = new ViewWrapper<View>();
		v.setObject(getObject().getChildAt(index));
		return v;
	}

	/**
	 * This stub inflates an Android layout resource with the given name, unlike B4A, which loads a
	 * layout file made in its designer from the assets folder.
	 */
	public void LoadLayout(String layout, BA ba) throws Exception {
		int id = ba.context.getResources().getIdentifier(layout, "layout", BA.packageName);
		View root = LayoutInflater.from(ba.context).inflate(id, getObject(), false);
		AddView(root, 0, 0, getWidth(), getHeight());
		bind(root, ba);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View view, BA ba) throws Exception {
		if (view.getId() != View.NO_ID) {
			String name = ba.context.getResources().getResourceEntryName(view.getId());
			Field field = ba.activity.getClass().getDeclaredField("_" + name.toLowerCase(BA.cul));
			AbsObjectWrapper wrapper = (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance();
			wrapper.setObject(view);
			field.set(ba.activity, wrapper);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba);
		}
	}
}
