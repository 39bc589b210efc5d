/*
 * Measures download and then upload throughput. For each direction a background thread keeps
 * generating traffic while the calling thread samples the device-wide TrafficStats byte counters
 * every 500 ms. After the last sample it sets a volatile flag that tells the load thread to stop.
 * Each direction returns the average since sampling started, in megabits per second with 1024×1024
 * as the divisor, rounded to one decimal, or -1 when no bytes moved. Since the counters cover the
 * whole device, other traffic during the test is counted too. test runs the two phases one after
 * the other and blocks the caller for about ten seconds.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.location.Location;
import android.net.TrafficStats;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiIdSpeedTest {
    /**
     * The sampling loops run sampleCount*2 times with a 500 ms pause, so each direction is sampled
     * for about sampleCount seconds.
     */
    private static int sampleCount = 5;

    /**
     * Written by the measuring thread and read by the load threads, so both are volatile to make
     * the stop signal visible.
     */
    private static volatile boolean uploadFinished = false;
    private static volatile boolean downloadFinished = false;
    static boolean isUploadFinished(){
        return uploadFinished;
    }

    public static JSONObject test(Context context) throws JSONException, InterruptedException {
        JSONObject result = new JSONObject();
        float download;
        float upload;

        download = measureDownloadSpeed(context);
        upload = measureUploadSpeed(context);
        // Both speeds are stored as strings, for example "10.0", or "-1.0" when nothing was
        // measured.
        result.put("download",""+download);
        result.put("upload",""+upload);
        return result;
    }

    public static void testAndSend(Context context, Location location) throws JSONException, InterruptedException {
        test(context);
    }


    private static float measureDownloadSpeed(final Context context) throws InterruptedException {
        float resultSpeed = -1;
        // Must be reset before the load thread starts, or a flag left true by an earlier run would
        // end the new thread at once.
        downloadFinished = false;
        startDownloadLoad(context);
        long startTime = System.currentTimeMillis();
        // The baseline is taken after the load thread starts, and every sample measures from this
        // same start, so the last sample is the average over the whole window.
        long startBytes = TrafficStats.getTotalRxBytes();
        for(int i = 0 ;i < sampleCount*2;i++){
            long current = TrafficStats.getTotalRxBytes();
            double diffTime = System.currentTimeMillis() - startTime;
            double diffBytes = current - startBytes;
            if(diffBytes != 0){
                // For example, 2,621,440 bytes in 2000 ms gives 1,310,720 bytes per second, times
                // 8 gives 10,485,760 bits, and divided by 1,048,576 that is 10.0.
                double speed = (diffBytes/(diffTime/1000))*8/(1024*1024);
                DecimalFormat df=new DecimalFormat("#.0");
                resultSpeed = new Float(0);
                try{
                    String srt = df.format(speed);
                    // DecimalFormat uses the locale's decimal separator, so a result like "10,0"
                    // becomes "10.0" before parsing. If parsing still fails, resultSpeed stays 0.
                    String rep = srt.replace(",",".");
                    resultSpeed = new Float(rep);
                }catch(Exception e){
                }
                Log.d("wifi.idlib", "download speed: "+resultSpeed);
            }
            //sample delay
            Thread.sleep(500);
        }
        // Set only after the last sample; the download thread sees it at its next read and stops.
        downloadFinished = true;
        return resultSpeed;
    }


    private static void startDownloadLoad(final Context context){
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (!downloadFinished) {
                    InputStream inputStreamSpeed = null;
                    HttpURLConnection connection = null;
                    try {
                        // Downloads the file named by the download_file_url resource again and
                        // again until the flag is set. A non-200 reply ends the thread, and an
                        // exception is logged before the next attempt.
                        URL url = new URL(context.getString(R.string.download_file_url));
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStreamSpeed = connection.getInputStream();
                            byte data[] = new byte[4096];
                            // The flag is checked between reads, so a long download stops partway
                            // once sampling ends.
                            while (inputStreamSpeed.read(data) != -1 && !downloadFinished) {
                                // data is discarded; only the generated traffic matters
                            }
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        Log.d("wifi.idlib", "exception");
                        Log.d("wifi.idlib", "log: " + e.getStackTrace());
                        e.printStackTrace();
                    } finally {
                        // Each pass closes its stream and disconnects before the next connection
                        // opens.
                        try {
                            if (inputStreamSpeed != null)
                                inputStreamSpeed.close();
                        } catch (IOException ignored) {
                        }

                        if (connection != null)
                            connection.disconnect();
                    }
                }
            }
        };
        thread.start();
    }


    private static float measureUploadSpeed(Context context) throws InterruptedException {
        float resultSpeed = -1;
        uploadFinished = false;
        startUploadLoad(context);
        long startTime = System.currentTimeMillis();
        long startBytes = TrafficStats.getTotalTxBytes();
        for(int i = 0 ;i < sampleCount*2;i++){
            long current = TrafficStats.getTotalTxBytes();
            double diffTime = System.currentTimeMillis() - startTime;
            double diffBytes = current - startBytes;
            if(diffBytes != 0){
                double speed = (diffBytes/(diffTime/1000))*8/(1024*1024);
                DecimalFormat df=new DecimalFormat("#.0");
                resultSpeed = new Float(0);
                try{
                    String srt = df.format(speed);
                    String rep = srt.replace(",",".");
                    resultSpeed = new Float(rep);
                }catch(Exception e){
                }
                Log.d("wifi.idlib", "upload speed: "+resultSpeed);
            }
            //sample delay
            Thread.sleep(500);
        }
        uploadFinished = true;
        return resultSpeed;

    }


    private static void startUploadLoad(Context context){
        Thread thread = new Thread() {
            @Override
            public void run() {
                    // The flag is checked only between uploads, so a post already under way runs
                    // to completion after sampling ends.
                    while (!isUploadFinished()) {
                        try {
                            HttpURLConnection conn = null;
                            URL url = new URL("http://vendor.example/upload");
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setUseCaches(false);
                            conn.setDoOutput(true);

                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Connection", "Keep-Alive");
                            conn.setRequestProperty("Cache-Control", "no-cache");
                            conn.setRequestProperty("Content-Type", "multipart/form-data");

                            DataOutputStream request = new DataOutputStream(conn.getOutputStream());

                            request.writeBytes("--" + "*****" + "\r\n");
                            request.writeBytes("Content-Disposition: form-data; name=\"bitmap\"" + ";filename=\"" + "bitmap.bmp" + "\"\r\n");
                            request.writeBytes("\r\n");
                            // writeChars writes two bytes per char, so each post carries about
                            // 2,097,152 bytes of 'f' data.
                            char[] file = new char[1024 * 1024];
                            Arrays.fill(file,'f');
                            request.writeChars(new String(file));
                            request.writeBytes("\r\n");
                            request.writeBytes("--" + "*****" + "--\r\n");
                            request.flush();
                            request.close();

                            // Reading the reply waits for the server to finish with this upload
                            // before the loop starts the next one.
                            InputStream responseStream = new BufferedInputStream(conn.getInputStream());

                            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));

                            String line = "";
                            StringBuilder stringBuilder = new StringBuilder();

                            while ((line = responseStreamReader.readLine()) != null) {
                                stringBuilder.append(line).append("\n");
                            }
                            responseStreamReader.close();

                        } catch (Exception e) {
                            // A failed upload is logged and the loop tries again straight away
                            // while the flag is still false.
                            Log.d("X:EXCEPTION", "exc: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

            }
        };
        thread.start();
    }


}
