// Stand-in for the B4A runtime's WebViewWrapper: a WebView that loads a page or HTML text.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
	@Override
	protected WebView createView(Context context) {
		WebView wv = new WebView(context);
		wv.getSettings().setJavaScriptEnabled(true);
		return wv;
	}

	public void LoadHtml(String html) {
		getObject().loadDataWithBaseURL("file:///", html, "text/html", "UTF8", null);
	}

	public void LoadUrl(String url) {
		getObject().loadUrl(url);
	}
}
