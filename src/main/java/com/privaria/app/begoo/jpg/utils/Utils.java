/*
 * Loads quiz data into shared lists on G and reads assets for the screens. ReadDatabase fills
 * G.gr1s from two distinct-value cursors. ReadTryDB and ReadGroupTryDB fill G.records from the
 * TryDB store, and the group reader converts each date and truncates each derived percentage.
 * getBitmapFromAssets and playBeep read JPG images and MP3 clips from the asset tree under
 * names/begoo, and showRegisterMessage raises a dialog on G.currentActivity. Each reader clears
 * its target list before refilling it, and every method reads G.context or G.currentActivity,
 * which must already be set.
 */
package com.privaria.app.begoo.jpg.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.activity.AppRegisterActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.struct.StructRecord;
import com.privaria.app.begoo.jpg.struct.Struct_gr1;

import java.io.IOException;
import java.io.InputStream;

public class Utils
{

    public static void ReadDatabase()
    {
        // A fresh database object is opened on each call and closed at the end, so G.db is left
        // closed when this returns.
        G.db = new database(G.context);
        G.db.open();

        Cursor cu_gr1 = G.db.getDISTINCT_GR1(G.level);
        Cursor cu_id_gr1 = G.db.getDISTINCT_IdGR1(G.level);

        G.gr1s.clear();
        // The two cursors are walked in step, pairing the nth group name with the nth id, and the
        // loop ends as soon as either runs out. A name and an id are matched only by their row
        // position, so both queries must return rows in the same order.
        while (cu_gr1.moveToNext() && cu_id_gr1.moveToNext())
        {
            String gr1 = cu_gr1.getString(cu_gr1.getColumnIndex("gr1"));
            int id_gr1 = cu_id_gr1.getInt(cu_id_gr1.getColumnIndex("id_gr1"));

            Struct_gr1 struct_gr1 = new Struct_gr1();
            struct_gr1.name = gr1;
            struct_gr1.id_gr1 = id_gr1;

            G.gr1s.add(struct_gr1);
        }
        cu_gr1.close();
        cu_id_gr1.close();

        G.db.close();
    }

    //خواندن رکورد ها
    public static void ReadTryDB()
    {
        // createDatabase runs before openDataBase on every read. An IOException from either is
        // printed, and the query below still runs.
        G.TryDbHelper = new TryDB(G.context);

        try
        {
            G.TryDbHelper.createDatabase();
            G.TryDbHelper.openDataBase();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Clearing first makes a repeated call replace the records rather than append to them.
        G.records.clear();
        Cursor mCursor = G.TryDbHelper.selectAllLocateDb();
        while (mCursor.moveToNext())
        {
            String date = mCursor.getString(mCursor.getColumnIndex("date"));
            int count = mCursor.getInt(mCursor.getColumnIndex("count"));
            int correct = mCursor.getInt(mCursor.getColumnIndex("correct"));
            int incorrect = mCursor.getInt(mCursor.getColumnIndex("incorrect"));
            // The stored percent is used as it is, whereas the group reader below computes its
            // own.
            double percent = mCursor.getDouble(mCursor.getColumnIndex("percent"));

            StructRecord structRecord = new StructRecord();
            structRecord.date = date;
            structRecord.count = count;
            structRecord.correct = correct;
            structRecord.incorrect = incorrect;
            structRecord.percent = percent;

            G.records.add(structRecord);
        }
        mCursor.close();
    }

    //خواندن رکورد های گروهی
    public static void ReadGroupTryDB()
    {
        G.TryDbHelper = new TryDB(G.context);

        try
        {
            G.TryDbHelper.createDatabase();
            G.TryDbHelper.openDataBase();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        G.records.clear();
        // Unlike selectAllLocateDb, these rows carry sCount, sCorrect and sIncorrect and no stored
        // percent, so the percent is computed from them.
        Cursor mCursor = G.TryDbHelper.selectAll();
        while (mCursor.moveToNext())
        {
            String date = mCursor.getString(mCursor.getColumnIndex("date"));
            int count = mCursor.getInt(mCursor.getColumnIndex("sCount"));
            int correct = mCursor.getInt(mCursor.getColumnIndex("sCorrect"));
            int incorrect = mCursor.getInt(mCursor.getColumnIndex("sIncorrect"));
            // Example: correct 7 of count 9 gives 77.777..., and correct 1 of count 2 gives 50.0.
            double percent = (double) correct / (double) count * 100;

            // percent is cut to at most two decimal digits
            String percentStr = String.valueOf(percent);
            // Splits on a literal dot and keeps one or two digits after it, dropping the rest
            // without rounding, so 77.777... becomes 77.77 while 50.0 stays 50.0.
            String[] parts = percentStr.split("\\.");
            String p;
            if (parts[1].length() > 1)
                p = parts[0] + "." + parts[1].charAt(0) + parts[1].charAt(1);
            else
                p = parts[0] + "." + parts[1].charAt(0);

            Convert_Date convert_date = new Convert_Date();
            String ret;

            // The stored date is split on slashes, and its three fields are passed in order as
            // integers to gregorian_to_jalali. The returned string replaces the stored date in the
            // record.
            String[] parts2 = date.split("/");
            ret = convert_date.gregorian_to_jalali(Integer.parseInt(parts2[0]),
                    Integer.parseInt(parts2[1]),
                    Integer.parseInt(parts2[2]));


            StructRecord structRecord = new StructRecord();
            structRecord.date = ret;
            structRecord.count = count;
            structRecord.correct = correct;
            structRecord.incorrect = incorrect;
            // Parsed back from the truncated text, so the record holds at most two decimal digits.
            structRecord.percent = Double.parseDouble(p);

            G.records.add(structRecord);
        }
        mCursor.close();
    }


    public static Bitmap getBitmapFromAssets(String path)
    {
        AssetManager assetManager = G.context.getAssets();

        Bitmap bitmap = null;
        // try-with-resources closes the asset stream whether or not decoding succeeds. A missing
        // path is printed and null is returned.
        try (InputStream in = assetManager.open(path))
        {
            bitmap = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void playBeep(int id_gr1, int id_gr2, int id)
    {
        try
        {
            // The previous player is stopped and released before a new one is made, so only one
            // clip plays at a time. If any step throws, the catch below prints the error and
            // nothing plays.
            G.mediaPlayer.stop();
            G.mediaPlayer.release();
            G.mediaPlayer = new MediaPlayer();

            // Example: ids 2, 3 and 5 give names/begoo/2/3/s/5.MP3. The unary plus before id
            // leaves the number unchanged.
            String path = "names/begoo/" + id_gr1 + "/" + id_gr2 + "/" + "s/" +
                    +id + ".MP3";
            // openFd works only on assets stored uncompressed in the package. The offset and
            // length point the player at the clip inside it.
            AssetFileDescriptor descriptor =
                    G.context.getAssets().openFd(path);
            G.mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor can be closed once setDataSource has returned.
            descriptor.close();
            // prepare blocks until the clip is ready, so start can follow directly.
            G.mediaPlayer.prepare();
            G.mediaPlayer.setVolume(1f, 1f);
            G.mediaPlayer.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showRegisterMessage()
    {
        // The dialog is built on G.currentActivity, which has to be a live activity when this
        // runs.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(G.currentActivity);
        builder1.setTitle("\u067e\u06cc\u0627\u0645");
        // Because the dialog is not cancelable, only its two buttons close it.
        builder1.setCancelable(false);
        builder1.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647\u060c\u062f\u0645\u0648 \u0645\u06cc \u0628\u0627\u0634\u062f.\n" +
                "\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0648 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631 \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f.");
        builder1.setPositiveButton(
                "\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(G.currentActivity, AppRegisterActivity.class);
                        G.currentActivity.startActivity(intent);
                    }
                });

        builder1.setNegativeButton(
                "\u0641\u0639\u0644\u0627 \u0646\u0645\u06cc\u062e\u0648\u0627\u0645",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The negative button dismisses the dialog and then opens MainActivity
                        // instead of leaving the user on the current screen.
                        dialog.cancel();

                        Intent intent = new Intent(G.currentActivity, MainActivity.class);
                        G.currentActivity.startActivity(intent);
                    }
                });

        builder1.show();
    }

}
