/*
 * Application class that sets up shared app state before any screen runs, and holds it in static
 * fields that every activity reads and writes. onCreate stores the application context, a layout
 * inflater and a media player, and creates the app's folders on external storage. It then records
 * the screen size, opens the default preferences and reads the saved question count into C. Last,
 * it creates and opens the TryDB database. The grouping lists, the current activity and the
 * activation flag start empty or default here and are filled by other screens.
 */
package com.privaria.app.begoo.jpg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.struct.StructRecord;
import com.privaria.app.begoo.jpg.struct.Struct_gr1;
import com.privaria.app.begoo.jpg.struct.Struct_gr2;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.struct.Struct_try;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.TryDB;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class G extends Application {
    public static Context context;

    public static MediaPlayer mediaPlayer;

    public static ArrayList<Struct_gr1> gr1s = new ArrayList<>();
    public static ArrayList<Struct_gr2> gr2s = new ArrayList<>();
    public static ArrayList<Struct_name> names = new ArrayList<>();

    public static ArrayList<Struct_try> trys = new ArrayList<>();
    public static ArrayList<StructRecord> records = new ArrayList<>();

    public static SharedPreferences preferences;

    public static int pagerPosition;
    public static String strHeader = "";

    public static LayoutInflater inflater;
    public static int heightDevice, widthDevice, height_llMain;

    public static database db;

    public static int level;
    public static int itemTest;
    public static Activity currentActivity;
    public static boolean isActive;
    public static TryDB TryDbHelper;

    /**
     * Built from the external storage root when the class loads, so these paths exist before
     * onCreate and do not depend on the context.
     */
    public static final String DIR_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DIR_APP = DIR_SDCARD + "/DATADIR";
    public static final String DIR_TEMP = DIR_APP + "/temp";
    public static final String DIR_FILE = DIR_APP + "/file";


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaPlayer = new MediaPlayer();

        // mkdirs creates any missing parent folders and returns false when a folder already
        // exists, so running this on every start does no harm; DIR_APP comes first, although the
        // later calls would also create it.
        new File(DIR_APP).mkdirs();
        new File(DIR_FILE).mkdirs();
        new File(DIR_TEMP).mkdirs();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The default display's size in pixels, kept for screens that size views from it, for
        // example an image width set to widthDevice.
        widthDevice = display.getWidth();
        heightDevice = display.getHeight();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to 10 questions when nothing has been saved under "questionCount".
        C.questionCount = preferences.getInt("questionCount", 10);

        TryDbHelper = new TryDB(context);

        // createDatabase runs before openDataBase; an IOException is only printed, so the app
        // keeps starting without an open database.
        try {
            TryDbHelper.createDatabase();
            TryDbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
