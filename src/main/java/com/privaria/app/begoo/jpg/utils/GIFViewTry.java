/*
 * Custom View that plays the GIF in the raw resource R.raw.kkk. setGIFResource records a name,
 * checks it against the assets, and decodes the raw stream into mMovie. onDraw then loops frames
 * by elapsed time at the top-left of the content area, whose offsets onLayout stores.
 */
package com.privaria.app.begoo.jpg.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;

import java.io.IOException;
import java.io.InputStream;

public class GIFViewTry extends View {
	/**
	 * Field initializers run after the superclass constructor in each constructor, so getContext()
	 * is already available; the resource is opened once per view.
	 */
	public InputStream rawInputStream = getContext().getResources().openRawResource(R.raw.kkk);

	public Movie mMovie;
	public long movieStart;
	public String str;
	private int top, left;
	private String gifId;

	public GIFViewTry(Context context) {
		super(context);
	}

	public GIFViewTry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GIFViewTry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initializeView(final String path) {
		AssetManager assetManager = G.context.getAssets();
		try {
			// Opens and closes the named asset only to test that it exists. A missing asset is
			// printed and decoding still goes ahead.
			assetManager.open(path).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// the movie is always decoded from the bundled raw resource
		mMovie = Movie.decodeStream(rawInputStream);


	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(Color.TRANSPARENT);
		super.onDraw(canvas);
		final long now = SystemClock.uptimeMillis();
		if (movieStart == 0) movieStart = now;
		if (mMovie != null) {
			// Same wrap-around as GIFView: elapsed time modulo the duration gives the frame time.
			int relTime = (int) ((now - movieStart) % mMovie.duration());
			mMovie.setTime(relTime);
			// Drawn at the padding corner, not centred; left and top stay 0 until the first layout
			// pass.
			mMovie.draw(canvas, left, top);
			// Schedules the next frame, keeping the animation running while mMovie is set.
			this.invalidate();
		}
	}

	public void setGIFResource(String resId) {
		this.gifId = resId;
		initializeView(gifId);
	}

	public String getGIFResource() {
		return this.gifId;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
							int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Keeps the content's corner in the view's own coordinates (inside the padding), for use
		// in onDraw; the left and top given here are relative to the parent.
		this.top = getPaddingTop();
		this.left = getPaddingLeft();

	}

}
