// Plain stand-in for the B4A wrapper of ExoPlayer (a renderer, not rebuilt): it holds the prepared
// playlist, the loop, the volume and the playing state, and raises <eventName>_error on the main
// thread when a source to play is not a readable file. It decodes and draws nothing.
package anywheresoftware.b4a.objects;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SimpleExoPlayerWrapper {
	/** A source that repeats another; a count of -1 repeats it without end. */
	public static class LoopSource {
		public final Object source;
		public final int count;

		LoopSource(Object source, int count) {
			this.source = source;
			this.count = count;
		}
	}

	private BA ba;
	private String eventName;
	public Object prepared;
	public float volume = 1;
	public boolean playing;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
	}

	public Object CreateFileSource(String dir, String fileName) {
		return new java.io.File(dir, fileName);
	}

	public Object CreateListSource(List sources) {
		return new ArrayList<Object>(sources.getObject());
	}

	public Object CreateLoopSource(Object source, int count) {
		return new LoopSource(source, count);
	}

	public void Prepare(Object source) {
		prepared = source;
		playing = false;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	/** The files that the prepared source plays, in order. */
	public java.util.List<java.io.File> getFiles() {
		java.util.List<java.io.File> files = new ArrayList<java.io.File>();
		collect(prepared, files);
		return files;
	}

	private static void collect(Object source, java.util.List<java.io.File> files) {
		if (source instanceof LoopSource)
			collect(((LoopSource) source).source, files);
		else if (source instanceof java.util.List)
			for (Object s : (java.util.List<?>) source)
				collect(s, files);
		else if (source != null)
			files.add((java.io.File) source);
	}

	public void Play() {
		playing = true;
		for (java.io.File f : getFiles()) {
			if (!f.canRead()) {
				playing = false;
				ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_error", false,
						new Object[] {"Source error: " + f.getName() + " cannot be read"});
				return;
			}
		}
	}
}
