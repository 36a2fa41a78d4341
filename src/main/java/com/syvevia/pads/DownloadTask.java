/*
 * Downloads a pack's zip from the CDN into the app's files directory on a background thread,
 * feeding fractional progress to MainActivity's download animation. onPreExecute takes a partial
 * wake lock and shows the animation; onPostExecute releases the lock, then either hides the
 * animation and shows an error toast on a null result, or stores the pack as Singleton's
 * packSelected and posts an UnzipTask to extract the zip into the files directory. A non-200
 * response, any exception, or cancellation gives null.
 */
package com.syvevia.pads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadTask extends AsyncTask<Pack, Float, Pack> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Pack doInBackground(Pack... args) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // Only the first pack argument is used.
        Pack pack = args[0];

        try {
            final String PROTOCOL = context.getString(R.string.request_protocol);
            final String CDN_URL = context.getString(R.string.cdn_url);
            // URLEncoder uses form encoding, where a space becomes '+'; swapping it for %20 makes
            // a valid path segment, so "Deep House" becomes Deep%20House.
            String namePackEncoded=URLEncoder.encode(pack.namePack, "UTF-8").replace("+", "%20");
            String urlKit = PROTOCOL + CDN_URL + "/" + namePackEncoded + "/" + namePackEncoded + ".zip";

            URL url = new URL(urlKit);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                pack= null;
            } else {
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                // The local file uses the raw, unencoded name, giving the same path onPostExecute
                // hands to UnzipTask.
                output = new FileOutputStream(context.getFilesDir() + "/" + pack.namePack+".zip");

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation leaves a partly written file and makes the result null.
                    if (isCancelled()) {
                        input.close();
                        pack = null;
                        break;
                    }
                    total += count;
                    // getContentLength is -1 when the server sends no length, so progress is
                    // published only when the length is known; 8192 of 16384 bytes publishes 0.5.
                    if (fileLength > 0 && total>0) {
                        publishProgress((float) total / fileLength);
                    }
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            // Network and file errors all become the same null result, which onPostExecute reports
            // as an internet error.
            pack = null;
        } finally {
            try {
                // A failure while closing is swallowed so that disconnect below still runs.
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }

        return pack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,  getClass().getName());
        mWakeLock.acquire();

        MainActivity.instance.lottieAnimationViewGroup.setVisibility(View.VISIBLE);
        MainActivity.instance.downloadingAnimation.setVisibility(View.VISIBLE);
        MainActivity.instance.downloadingAnimation.setProgress(0f);

        MainActivity.instance.loadingKitAnimation.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        MainActivity.instance.setProgressDownloadAnimation(progress[0]);
    }

    @Override
    protected void onPostExecute(final Pack result) {
        // The wake lock taken in onPreExecute is released on both success and failure.
        mWakeLock.release();
        if (result == null) {

            MainActivity.instance.lottieAnimationViewGroup.setVisibility(View.INVISIBLE);
            Toast.makeText(MainActivity.instance, R.string.internet_error, Toast.LENGTH_LONG).show();

        } else {
            Singleton.getInstance().packSelected = result;
            MainActivity.instance.viewWaitVisible();

            Handler h = new Handler();
            h.post(new Runnable() {
                @Override
                public void run() {
                    UnzipTask uz = new UnzipTask();
                    // UnzipTask gets the zip path and the files directory as its two arguments.
                    uz.execute(context.getFilesDir().getAbsolutePath() + "/" + result.namePack + ".zip",
                            context.getFilesDir().getAbsolutePath());
                }
            });
        }
    }
}
