/*
 * Wraps one holder passed in at construction and sends each SurfaceHolder call straight to it,
 * returning its result unchanged, so canvases, the surface and its frame all come from the wrapped
 * holder. Callbacks added here are registered on the wrapped holder, so surface events reach them
 * from it directly. Only setKeepScreenOn stops here.
 */
package jp.co.jallevio.videolivewallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hands every call on to the wallpaper engine's holder, except setKeepScreenOn: MediaPlayer calls
 * it from setDisplay, and a wallpaper's own holder refuses it with UnsupportedOperationException.
 */
public class MySurfaceHolder implements SurfaceHolder {
	/**
	 * Set once in the constructor and never replaced, so every call for this wrapper's whole life
	 * goes to the same holder.
	 */
	private final SurfaceHolder holder;

	/**
	 * The given holder is stored as it is; any call on a null holder fails only later, when a
	 * forwarded method reaches it.
	 */
	public MySurfaceHolder(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public void addCallback(Callback callback) {
		holder.addCallback(callback);
	}

	@Override
	public void removeCallback(Callback callback) {
		holder.removeCallback(callback);
	}

	@Override
	public boolean isCreating() {
		return holder.isCreating();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setType(int type) {
		holder.setType(type);
	}

	@Override
	public void setFixedSize(int width, int height) {
		holder.setFixedSize(width, height);
	}

	@Override
	public void setSizeFromLayout() {
		holder.setSizeFromLayout();
	}

	@Override
	public void setFormat(int format) {
		holder.setFormat(format);
	}

	/**
	 * Left empty so that a player given this wrapper can call it without reaching the wallpaper
	 * holder.
	 */
	@Override
	public void setKeepScreenOn(boolean screenOn) {
		// A wallpaper never keeps the screen on.
	}

	@Override
	public Canvas lockCanvas() {
		return holder.lockCanvas();
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return holder.lockCanvas(dirty);
	}

	@Override
	public Canvas lockHardwareCanvas() {
		return holder.lockHardwareCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public Rect getSurfaceFrame() {
		return holder.getSurfaceFrame();
	}

	@Override
	public Surface getSurface() {
		return holder.getSurface();
	}
}
