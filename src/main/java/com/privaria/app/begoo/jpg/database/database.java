package com.privaria.app.begoo.jpg.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt Begoo.db copied from the app's assets rather than building a schema, which is
 * why onCreate and onUpgrade are empty. Queries go through the handle from open(), not through the
 * helper's own database.
 */
public class database extends SQLiteOpenHelper {
    /**
     * The app's databases folder, taken from the context, with a trailing slash.
     */
    public final String path;

    private final Context mycontext;
    private SharedPreferences prefs;

    public final String DATABASE_NAME = "Begoo.db";
    private int DATABASE_VERSION = 1;

    public SQLiteDatabase db;

    private String TAG = "MYAPP";


    //region variable
    public final String TABLE_NAME = "data";

    public final String id = "id";


    /*group*/
    public final String id_gr1 = "id_gr1";
    public final String id_gr2 = "id_gr2";
    public final String id_name = "id_name";
    /*group*/

    /*type*/
    public final String level = "level";
    /*type*/

    /*name*/
    public final String gr1 = "gr1";
    public final String gr2 = "gr2";
    public final String name1 = "name1";
    /*name*/

    public final String show = "show";

    //endregion


    //region

    public database(Context context) {
        super(context, "data", null, 1);
        this.mycontext = context;
        path = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        prefs = mycontext.getSharedPreferences("pf", 0);
    }

    /**
     * Copies the asset when no readable Begoo.db exists. It also copies when the version stored
     * under pref "db" is below DATABASE_VERSION. Copy failures are only printed, and the method
     * still returns normally.
     */
    public void useable() {

        if (checkdb()) {
            Log.i(TAG, "db exists");
            // A missing pref reads as 1, so with DATABASE_VERSION at 1 an existing file is never
            // replaced. Raising DATABASE_VERSION to 2 makes 1 < 2, so the file is deleted and
            // copied again.
            if (prefs.getInt("db", 1) < DATABASE_VERSION) {
                Log.i(TAG, "new database");
                try {
                    // deleteDatabase also removes the journal files, so the fresh copy does not
                    // start with stale ones beside it.
                    mycontext.deleteDatabase(DATABASE_NAME);
                    copydatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else {
            Log.i(TAG, "db notexists");
            // Makes the helper open its own database, which creates the databases directory.
            // Without it, the FileOutputStream in copydatabase has no folder to write into.
            this.getReadableDatabase();
            try {
                copydatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before any query or update method, because they all use db. The fragments pair
     * every open() with a close().
     */
    public void open() {

        db = SQLiteDatabase.openDatabase(path + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes only the handle from open(), so it must follow open(). Calling it first throws a
     * NullPointerException.
     */
    @Override
    public void close() {
        db.close();

    }

    /**
     * True only when the file at that path can be opened read-only. An open failure is caught and
     * reads as false.
     */
    public boolean checkdb() {

        SQLiteDatabase x = null;

        try {
            x = SQLiteDatabase.openDatabase(
                    path + DATABASE_NAME,
                    null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (x != null)
            x.close();
        return x != null;
    }


    /**
     * After a successful copy, prefs is set to null. This instance must not run useable() or
     * copydatabase() again.
     */
    public void copydatabase() throws IOException {

        OutputStream myOutput = new FileOutputStream(path + DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myinput = mycontext.getAssets().open(DATABASE_NAME);
        // read returns -1 at end of stream, so only positive counts are written. Each pass moves
        // at most 1024 bytes.
        while ((length = myinput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myinput.close();
        myOutput.flush();
        myOutput.close();

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("db", DATABASE_VERSION); // value to store
        // commit writes synchronously, so the new version is stored before this method returns.
        editor.commit();

        prefs = null;
    }
    //endregion


    //region select
    //region level
    //region level 1
    public Cursor getDISTINCT_GR1(int level) {
        // The show=='1' filter in these queries keeps only rows that are switched on in the access
        // lists. Titles come one per id in id order, as the ids of the paired query do, so two
        // groups of the same title keep their own ids.
        String SQL = "SELECT gr1 FROM data WHERE level=='" + level + "' AND show=='1' GROUP BY id_gr1 ORDER BY id_gr1";
        return db.rawQuery(SQL, null);
    }

    public Cursor getDISTINCT_IdGR1(int level) {
        String SQL = "SELECT DISTINCT(id_gr1) FROM data WHERE level=='" + level + "' AND show=='1' ORDER BY id_gr1";
        return db.rawQuery(SQL, null);
    }

    //endregion

    //region level2
    public Cursor getDISTINCT_GR2(int id_gr1, int level) {
        String SQL = "SELECT gr2 FROM data WHERE id_gr1=='" + id_gr1 + "' AND level=='" + level + "' AND show=='1' GROUP BY id_gr2 ORDER BY id_gr2";
        return db.rawQuery(SQL, null);
    }

    public Cursor getDISTINCT_IdGR2(int id_gr1, int level) {
        String SQL = "SELECT DISTINCT(id_gr2) FROM data WHERE id_gr1=='" + id_gr1 + "' AND level=='" + level + "' AND show=='1' ORDER BY id_gr2";
        return db.rawQuery(SQL, null);
    }

    //endregion

    //region name
    public Cursor getDISTINCT_name(int id_gr1, int id_gr2, int level) {
        String SQL = "SELECT DISTINCT(name1) FROM data WHERE id_gr1=='" + id_gr1 + "' AND id_gr2=='" + id_gr2 + "' AND level=='" + level + "' AND show=='1' ";
        return db.rawQuery(SQL, null);
    }

    public Cursor getDISTINCT_id_name(int id_gr1, int id_gr2, int level) {
        String SQL = "SELECT DISTINCT(id_name) FROM data WHERE id_gr1=='" + id_gr1 + "' AND id_gr2=='" + id_gr2 + "' AND level=='" + level + "' AND show=='1' ";
        return db.rawQuery(SQL, null);
    }

    //endregion

    //endregion

    //region relation
    public Cursor selectAll(int id_gr1, int id_gr2, int level) {
        String SQL = "SELECT * FROM data WHERE id_gr1=='" + id_gr1 + "' AND id_gr2=='" + id_gr2 + "' AND level=='" + level + "' AND show=='1' ";
        return db.rawQuery(SQL, null);
    }
    //endregion
    //endregion


    //region Access List
    //region Group 1

    /**
     * All group1 titles of a level, shown or not.
     */
    public Cursor getGroup1List(int level) {
        // No show filter, so the access screen lists hidden group1 entries too and can switch them
        // back on. One title per id, in id order, like getGroup1ListId.
        String sql = "SELECT gr1 FROM data " +
                "WHERE level=='" + level + "' GROUP BY id_gr1 ORDER BY id_gr1";
        Log.i(TAG, "getGroup1List query : " + sql);
        return db.rawQuery(sql, null);
    }

    /**
     * All group1 ids of a level, shown or not.
     */
    public Cursor getGroup1ListId(int level) {
        String sql = "SELECT DISTINCT(id_gr1) FROM data " +
                "WHERE level=='" + level + "' ORDER BY id_gr1";
        return db.rawQuery(sql, null);
    }

    /**
     * Checks whether at least one row of the group1 is shown.
     */
    public boolean checkAccessForGroup1(int level, int id_gr1) {

        boolean status = false;

        String sql = "SELECT * FROM data " +
                "WHERE level=='" + level + "' " +
                "AND id_gr1 = '" + id_gr1 + "' " +
                "AND show=='1' ";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() != 0) status = true;
        cursor.close();
        return status;
    }

    /**
     * update all group1 with setting show
     *
     * @param value  : setting
     */
    public void updateGroup1(int value, int level, int id_gr1) {
        // Sets show on every row of the group1 in this level. That switches all of its group2
        // entries and names at once.
        String sql = "update data SET show = '" + value + "' " +
                "WHERE level='" + level + "' " +
                "AND id_gr1='" + id_gr1 + "' " + ";";

        Log.i(TAG, "updateGroup1 query : " + sql);
        db.execSQL(sql);
    }

    //endregion

    //region Group 2

    /**
     * All group2 titles of a group1 in a level, shown or not.
     */
    public Cursor getGroup2List(int level, int id_gr1) {
        // One title per id, in id order, like getGroup2ListId.
        String sql = "SELECT gr2 FROM data " +
                "WHERE level = '" + level + "' "
                + " AND id_gr1 = '" + id_gr1 + "' GROUP BY id_gr2 ORDER BY id_gr2";
        return db.rawQuery(sql, null);
    }

    /**
     * All group2 ids of a group1 in a level, shown or not.
     */
    public Cursor getGroup2ListId(int level, int id_gr1) {
        String sql = "SELECT DISTINCT(id_gr2) FROM data " +
                "WHERE level = '" + level + "' "
                + " AND id_gr1 = '" + id_gr1 + "' ORDER BY id_gr2";
        return db.rawQuery(sql, null);
    }

    public boolean checkAccessForGroup2(int level, int id_gr1, int id_gr2) {
        boolean status = false;

        String sql = "SELECT * FROM data " +
                "WHERE level=='" +
                level + "' " +
                " AND id_gr1 = '" + id_gr1 +
                "' AND id_gr2 = '" + id_gr2 +
                "' AND show=='1' ";
        Log.i(TAG, "checkAccessForGroup2: " + sql);
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();

        if (c.getCount() != 0) {
            status = true;
        }
        c.close();
        return status;
    }

    /**
     * update all group2 with setting show
     *
     * @param value  : setting
     */
    public void updateGroup2(int value, int level, int id_gr1, int id_gr2) {
        // Sets show on every name row under this group2. Rows of other group2 entries in the same
        // group1 keep their value.
        String sql = "update data SET show = '" + value + "' " +
                "WHERE level='" + level + "' " +
                "AND id_gr1='" + id_gr1 + "' " +
                "AND id_gr2='" + id_gr2 + "' " + ";";
        Log.i(TAG, "updateGroup2 query : " + sql);
        db.execSQL(sql);
    }
    //endregion

    //region Names
    public Cursor getNamesList(int level, int id_gr1, int id_gr2) {
        String sql = "SELECT * FROM data " +
                "WHERE level = '" + level + "' "
                + " AND id_gr1 = '" + id_gr1 + "' "
                + " AND id_gr2 = '" + id_gr2 + "' ";
        return db.rawQuery(sql, null);
    }

    public void updateNames(int value, int level, int id_gr1, int id_gr2, int id_name) {
        // Changes only the rows of one name. The group checks then report the parent as shown if
        // any one name under it is shown.
        String sql = "update data SET show = '" + value + "' " +
                "where id_name = '" + id_name + "' " +
                "AND level = '" + level + "' " +
                "AND id_gr1 = '" + id_gr1 + "' " +
                "AND id_gr2 = '" + id_gr2 + "' " +
                ";";
        Log.i(TAG, "updateNames query : " + sql);
        db.execSQL(sql);
    }
    //endregion

    //endregion


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }


}
