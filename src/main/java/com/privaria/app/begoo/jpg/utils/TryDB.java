/*
 * Manages the local SQLite file Try.db, which holds attempt rows in a tries table. The constructor
 * sets DB_PATH. openDataBase opens the file read-write into the static myDataBase and creates the
 * table if it is absent. DeleteTryDB and both select methods use that handle, so openDataBase must
 * run first or they throw NullPointerException. createDatabase only makes sure a file exists.
 */
package com.privaria.app.begoo.jpg.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TryDB extends SQLiteOpenHelper {
    /**
     * Static, so one handle is shared by every TryDB instance and by the static DeleteTryDB.
     */
    public static SQLiteDatabase myDataBase;
    // The app's databases folder, set from the context by the constructor.
    private static String DB_PATH;
    private static String DB_NAME = "Try.db";
    private final Context myContext;

    public TryDB(Context context) {
        // Version 1 with no cursor factory. onCreate and onUpgrade are empty because openDataBase
        // creates the schema.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void createDatabase() throws IOException {
        if (!isDatabaseExist()) {
            // Opening through the helper creates an empty Try.db when none exists; nothing is
            // copied from assets here.
            this.getReadableDatabase();
        }
    }

    /**
     * True when the file opens read-only. A missing or unreadable file raises SQLiteException,
     * which is ignored, so the result is false.
     */
    private boolean isDatabaseExist() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Overwrites DB_PATH + DB_NAME with the asset of the same name, 1024 bytes at a time, stopping
     * when read returns 0 or -1.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // OPEN_READWRITE does not create the file, so a missing Try.db throws here; calling
        // createDatabase first avoids that.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        // IF NOT EXISTS lets this run on every open without error. Because tryId is an INTEGER
        // PRIMARY KEY, SQLite uses it as the rowid.
        myDataBase.execSQL("CREATE  TABLE  " +
                "IF NOT EXISTS tries (tryId INTEGER PRIMARY KEY  NOT NULL  UNIQUE DEFAULT 0 , date TEXT, count INTEGER, correct INTEGER, incorrect INTEGER, percent DOUBLE)");
    }

    public static void DeleteTryDB(){
        // A null where clause removes every row; the table itself stays.
        myDataBase.delete("tries",null,null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor selectAllLocateDb() {
        // Returns one row per attempt with every column; the caller must close the Cursor.
        return myDataBase.rawQuery("SELECT * FROM tries ", null);
    }

    public Cursor selectAll() {
        // Totals per distinct date text, without percent. ORDER BY compares text, so descending
        // order matches time only if the date format sorts that way, for example year first.
        return myDataBase.rawQuery("SELECT date,SUM(count)sCount,SUM(correct)sCorrect,SUM(incorrect)sIncorrect " +
                "FROM tries " +
                "GROUP BY date " +
                "ORDER BY date DESC;", null);
    }
}
