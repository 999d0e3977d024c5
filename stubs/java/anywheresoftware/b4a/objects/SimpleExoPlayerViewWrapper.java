// Plain stand-in for the B4A wrapper of ExoPlayer's player view (a renderer, not rebuilt).
package anywheresoftware.b4a.objects;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class SimpleExoPlayerViewWrapper extends ViewWrapper<SimpleExoPlayerView> {
	public void setPlayer(SimpleExoPlayerWrapper player) {
		getObject().player = player;
	}

	public void setUseController(boolean useController) {
		getObject().useController = useController;
	}
}
