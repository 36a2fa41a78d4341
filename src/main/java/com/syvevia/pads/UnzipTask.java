/*
 * Extracts a zip archive in the background into a target directory, then deletes the archive and
 * asks MainActivity to reload the pads. execute takes two strings: params[0] is the zip path and
 * params[1] the target directory. doInBackground returns 1 on success and null when any exception
 * is caught.
 */
package com.syvevia.pads;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask<String, Void, Integer> {
    @Override
    protected Integer doInBackground(String... params) {
        String zipFile = params[0];
        String location = params[1];

        int size;
        // The buffered streams and the copy loop all use 100 bytes, so each file is copied in
        // reads of at most 100 bytes.
        final int BUFFER_SIZE = 100;
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            // The trailing slash makes location plus an entry name a path inside it: "out" and
            // "a.wav" give "out/a.wav".
            if (!location.endsWith("/")) {
                location += "/";
            }
            File f = new File(location);
            // If the directory cannot be created, opening the first output file throws, and the
            // catch returns null.
            if (!f.isDirectory()) {
                f.mkdirs();
            }

            ZipInputStream zin;
            try {
                zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
                try {
                    // Adding the separator means a sibling such as "out2" does not pass the prefix
                    // test for "out".
                    String canonicalLocation = f.getCanonicalPath() + File.separator;
                    ZipEntry ze = null;
                    while ((ze = zin.getNextEntry()) != null) {
                        // An entry named "../x" resolves outside location, so the check below
                        // skips it.
                        String path = location + ze.getName();
                        File unzipFile = new File(path);

                        // skip entries that would be written outside the target directory
                        if (!unzipFile.getCanonicalPath().startsWith(canonicalLocation)) {
                            continue;
                        }

                        if (ze.isDirectory()) {
                            if (!unzipFile.isDirectory()) {
                                unzipFile.mkdirs();
                            }
                        } else {
                            // check for and create parent directories if they don't exist
                            File parentDir = unzipFile.getParentFile();
                            if (null != parentDir) {
                                if (!parentDir.isDirectory()) {
                                    parentDir.mkdirs();
                                }
                            }

                            // unzip the file
                            FileOutputStream out = new FileOutputStream(unzipFile, false);
                            BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
                            try {
                                // read returns -1 at the end of the current entry, not the end of
                                // the archive.
                                while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                                    fout.write(buffer, 0, size);
                                }

                                zin.closeEntry();
                            } finally {
                                // The nested finally makes close run even when flush throws.
                                try {
                                    fout.flush();
                                } finally {
                                    fout.close();
                                }
                            }
                        }
                    }

                    // Deleted only once every entry is extracted, so a failed extraction keeps
                    // the zip for another try. The open stream still holds the file handle.
                    new File(zipFile).delete();
                } finally {
                    zin.close();
                }
            } catch (Exception e) {
                Log.e("UNZIP", "Unzip exception", e);
                return null;
            }
        } catch (Exception e) {
            Log.e("UNZIP", "Unzip exception", e);
            return null;
        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Runs even when extraction failed and result is null.
        MainActivity.instance.unloadOldPadsAndLoackSelectedPack();
    }
}
