// Stand-in for the B4A Dialogs library's InputDialog: a modal dialog with one text field and a
// button for each non-empty button text. Show returns once the dialog is closed, running the main
// looper's messages meanwhile, and answers which button closed it (Back answers CANCEL).
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.EditText;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	public static final int POSITIVE = -1, NEGATIVE = -2, CANCEL = -3;
	private int inputType = 1;
	private String input = "";
	private int response;
	private boolean closed;

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public String getInput() {
		return input;
	}

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
		final EditText field = new EditText(ba.context);
		field.setInputType(inputType);
		field.setText(input);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				response = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(field);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		final AlertDialog dialog = b.create();
		response = CANCEL;
		closed = false;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				input = field.getText().toString();
				closed = true;
				Msgbox.open.remove(dialog);
			}
		});
		Msgbox.open.add(dialog);
		dialog.show();
		field.requestFocus();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		while (!closed) {
			Message m = (Message) next.invoke(Looper.myQueue());
			if (m == null)
				break;
			m.getTarget().dispatchMessage(m);
		}
		return response;
	}
}
