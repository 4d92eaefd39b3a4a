/*
 * Static app-wide values: two Typefaces loaded from assets, a height derived from the device
 * width, the current question count and the last chosen groups. Static initializers run once, in
 * textual order, on first use of C, so G.context and G.widthDevice must already be set by then.
 */
package com.privaria.app.begoo.jpg.utils;

import android.graphics.Typeface;

import com.privaria.app.begoo.jpg.G;

import java.util.ArrayList;
import java.util.List;

public class C {
    public static int height;
    public static int questionCount = 10;
    public static Typeface tf = Typeface.createFromAsset(G.context.getAssets(), "font/BKoodakBd.ttf");
    public static Typeface tfO = Typeface.createFromAsset(G.context.getAssets(), "font/BKoodakO.ttf");

    static {
        // Two thirds of the width, by integer division: 1080 gives 720, and 1000 gives 666. It is
        // computed once, so later changes to G.widthDevice are not reflected.
        height = (G.widthDevice * 2) / 3;
    }

    public static class lastDir {
        public static int id_gr1 = -1;
        public static int id_gr2 = -1;
    }

    /**
     * Returns a raw List of the Integers 5 through 15, eleven entries; the default questionCount
     * of 10 is among them.
     */
    public static List getQuestionSpinner() {
        List list = new ArrayList<>();
        for (int i = 5; i <= 15; i++) list.add(i);
        return list;
    }
}
