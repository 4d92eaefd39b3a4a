/*
 * File helpers for G.DIR_FILE and G.DIR_TEMP. They copy an asset into G.DIR_FILE, extract a
 * possibly encrypted zip from there into G.DIR_TEMP with zip4j, and empty a directory. unzip
 * clears G.DIR_FILE only after extraction succeeds, so the zip and anything else copied there is
 * removed once its contents sit in G.DIR_TEMP. Checked errors are logged or printed, not thrown to
 * the caller.
 */
package com.privaria.app.begoo.jpg.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.privaria.app.begoo.jpg.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class EX_Class {


    /**
     * Listing the root assets serves only as a check: if the listing fails, files stays null and
     * nothing is copied.
     */
    public static void copyAssets(String fileName_DB, String locateDB) {
        AssetManager assetManager = G.context.getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(fileName_DB);
                File outFile = new File(G.DIR_FILE, locateDB);
                // An existing target is never overwritten, so a changed asset reaches disk only
                // after the old file is removed, for example by deleteAndCreateDirFile.
                if (!outFile.exists()) {
                    outFile.createNewFile();
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                }
            } catch (IOException e) {
                // A missing asset or a write failure is logged, and the method returns normally.
                Log.e("tag", "Failed to copy asset file: " + fileName_DB, e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * owns both.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void unzip(final String zipName) {

        String fileZip = G.DIR_FILE + "/" + zipName;
        String zipPath = G.DIR_TEMP;
        try {
            ZipFile zipFile = new ZipFile(fileZip);
            String password = "ZIP_PASSWORD_PLACEHOLDER";
            // The password is set only for encrypted archives; an unencrypted one extracts without
            // it.
            if (zipFile.isEncrypted()) zipFile.setPassword(password);

            zipFile.extractAll(zipPath);
            // Runs only after extractAll returns; on a ZipException the source directory is kept.
            deleteAndCreateDirFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes only direct children. File.delete returns false for a non-empty subfolder, and then
     * the folder itself is not deleted either. Nothing happens if G.DIR_FILE is missing.
     */
    public static void deleteAndCreateDirFile() {
        File bsNameFolder = new File(G.DIR_FILE);
        if (bsNameFolder.exists()) {
            File[] files = bsNameFolder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                bsNameFolder.delete();
                new File(G.DIR_FILE).mkdirs();
            }

        }
    }

    /**
     * Same steps applied to folderName, but the directory recreated afterwards is always
     * G.DIR_TEMP.
     */
    public static void deleteAndCreateDirTemp(String folderName) {
        File bsNameFolder = new File(folderName);
        if (bsNameFolder.exists()) {
            File[] files = bsNameFolder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                bsNameFolder.delete();
                new File(G.DIR_TEMP).mkdirs();
            }

        }
    }
}
