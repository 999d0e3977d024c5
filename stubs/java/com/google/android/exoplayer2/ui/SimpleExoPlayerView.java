// Plain stand-in for ExoPlayer's player view (a renderer, not rebuilt): a view that holds its
// player and whether the controls show. It draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimpleExoPlayerView extends FrameLayout {
	public Object player;
	public boolean useController = true;

	public SimpleExoPlayerView(Context context) {
		super(context);
	}

	public SimpleExoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
