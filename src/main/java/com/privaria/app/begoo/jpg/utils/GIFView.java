/*
 * Custom View that plays an animated GIF from a file path. setGIFResource decodes the file into
 * mMovie. onDraw picks the frame for the elapsed time and calls invalidate, so drawing repeats as
 * long as a movie with a positive duration is loaded. Timing starts at the first draw and is kept
 * in movieStart.
 */
package com.privaria.app.begoo.jpg.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;

public class GIFView extends View {
    public Movie mMovie;
    /**
     * Zero means playback has not started; the first onDraw stores the current uptime. Setting it
     * back to 0 restarts from the first frame.
     */
    public long movieStart;
    public String str;
    private String gifId;

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The path names a file. If the file is missing, mMovie keeps its previous value.
     */
    private void initializeView(String path) {
        Uri contentPath = Uri.fromFile(new File(path));
        try {
            mMovie = Movie.decodeStream(getContext().getContentResolver().openInputStream(contentPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        final long now = SystemClock.uptimeMillis();
        if (movieStart == 0) movieStart = now;
        if (mMovie != null && mMovie.duration() > 0) {
            // Elapsed time wraps at the movie length: 2500 ms elapsed in a 1000 ms GIF shows time
            // 500. The duration check above keeps this modulo from dividing by zero.
            int relTime = (int) ((now - movieStart) % mMovie.duration());
            mMovie.setTime(relTime);
            // Centres the frame: a 200-wide movie in a 500-wide view is drawn at x = 250 - 100 =
            // 150.
            mMovie.draw(canvas, getWidth() / 2 - mMovie.width() / 2, getHeight() / 2
                    - mMovie.height() / 2);
            // Requests the next draw at once, which drives the animation; without it only one
            // frame would show.
            this.invalidate();
        }
    }

    /**
     * Decodes synchronously on the calling thread and does not call invalidate, so the new movie
     * appears on the next draw.
     */
    public void setGIFResource(String resId) {
        this.gifId = resId;
        initializeView(gifId);
    }

    public String getGIFResource() {
        return this.gifId;
    }
}
