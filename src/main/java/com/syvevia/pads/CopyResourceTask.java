/*
 * Streams a raw resource into a file under the app's files directory on a background thread, then,
 * back on the main thread, hands that file to UnzipTask to be extracted into the files directory
 * itself.
 */
package com.syvevia.pads;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a raw resource to filesDir + path, then unzips it into filesDir with UnzipTask, as
 * DownloadTask does after a download.
 */
public class CopyResourceTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int rawRes;
    private String path;

    public CopyResourceTask(Context context, int rawRes, String path) {
        this.context = context;
        this.rawRes = rawRes;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The path is appended to the directory as is, so it needs a leading separator. An
        // IOException is only logged, and onPostExecute still runs the unzip on whatever was
        // written.
        try (InputStream input = context.getResources().openRawResource(rawRes);
             OutputStream output = new FileOutputStream(context.getFilesDir() + path)) {
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            Log.e("COPY", "Copy exception", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        UnzipTask uz = new UnzipTask();
        uz.execute(context.getFilesDir().getAbsolutePath() + path,
                context.getFilesDir().getAbsolutePath());
    }
}
