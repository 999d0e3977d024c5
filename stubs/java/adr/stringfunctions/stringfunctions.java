// Stand-in for the B4A library StringFunctions: the calls that main makes.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
	public String _initialize(BA ba) {
		return "";
	}

	/** The last count characters of text, or all of it when shorter. */
	public String _right(String text, long count) {
		return text.substring((int) Math.max(0, text.length() - count));
	}
}
