/*
 * Runs a two-phase network speed test. A traffic thread keeps downloading a file while a sampler
 * thread reads the device-wide received byte count every 500 ms and shows the running average in
 * Mbps on a dial. When the download sampler finishes, it starts the same pair of threads for
 * upload, using transmitted bytes. The upload sampler then passes both results to sendResult,
 * which adds Wi-Fi, location and carrier details and sends them through the presenter. The
 * samplers end their traffic threads through the downloadStopped and uploadStopped flags and post
 * view updates through handler. All threads read testState to decide whether to continue, start
 * the next phase or stop silently after an abort.
 */
package com.cyveza.wifiidgo.view.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.presenter.Implementations.SpeedPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;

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

public class SpeedActivity extends CyvezaMenu {

    /**
     * Created in onCreate and used only by sendResult to submit the finished measurement.
     */
    private SpeedPresenter presenter;

    @BindView(R.id.testButton)
    Button speedTestButton;
    /**
     * These views are not bound by ButterKnife; findViews assigns them, so they are null until
     * onCreate has run it.
     */
    TextView speedText, downloadTestStat, uploadTestStat;
    ProgressBar speedIndicator;
    ImageView testImageView,wifiLogo;
    RelativeLayout resultPanel;
    LinearLayout speedCount;

    Thread testThread;
    /**
     * These hold the last one-decimal averages in Mbps. The sampler threads write them, and the
     * posted runnables and sendResult read them.
     */
    float downloadSpeed, uploadSpeed;
    int speedReading;
    /**
     * Replaced on every speedTest call and posted to by both samplers, so it must be assigned
     * before a sampler thread starts.
     */
    Handler handler;

    /**
     * testState is set to runningState when a test starts and to downloadDoneState only after the
     * upload phase ends; an abort sets it back to idleState.
     */
    final int idleState = 0;
    final int downloadDoneState = 1;
    final int runningState = 2;
    /**
     * The request number of whichever traffic thread last began a request; it is used only in
     * sampler log tags.
     */
    int loopCount = 0;
    /**
     * The sampler sets these to true to end its traffic loop. The traffic thread sets the flag
     * back to false on exit, so the next test's loop runs.
     */
    boolean downloadStopped = false;
    boolean uploadStopped = false;

    int testState = idleState;

    // some variables to hold information for wifi
    private String networkOperator;
    private int rssi;
    private Double latitude, longitude;
    private Float accuracy;

    /**
     * These pieces build the single multipart part that each upload request writes: "--" plus
     * boundary opens it, and "--" plus boundary plus "--" closes it.
     */
    private String uploadFieldName = "bitmap";
    private String uploadFileName = "bitmap.bmp";
    private String lineEnd = "\r\n";
    private String boundaryPrefix = "--";
    private String boundary = "*****";

    /**
     * Incremented on every caught exception and also on each upload readout posted to the UI.
     */
    private int errorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speed_revamp);
        // Must run before the listener is set on the next lines, because it is what assigns
        // speedTestButton.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.activity_name_speed));

        presenter = new SpeedPresenter();

        findViews();

        speedTestButton.setOnClickListener(view -> onSpeedButtonClick(view));

    }

    /**
     * While a test runs the button reads "Abort Test": a tap stops it (the samplers end at their
     * next sample and send nothing) instead of starting a second one.
     */
    private void onSpeedButtonClick(View view) {
        if (testState == runningState) {
            // Dropping out of runningState makes the active sampler's loop condition fail at its
            // next check. The sampler then stops its traffic thread and returns before posting a
            // result or the next phase.
            testState = idleState;
            speedTestButton.setText(R.string.speed_test_button);
        } else {
            speedTest();
        }
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    void findViews(){
        uploadTestStat	= findViewById(R.id.uploadTestStat);
        downloadTestStat	= findViewById(R.id.downloadTestStat);
        speedCount	= findViewById(R.id.speedCount);
        speedText	= findViewById(R.id.speedText);
        testImageView	= findViewById(R.id.testImageView);
        speedIndicator	= findViewById(R.id.speedIndicator);
        wifiLogo	= findViewById(R.id.wifiLogo);
        resultPanel	= findViewById(R.id.resultPanel);
    }

    /**
     * Resets the readouts, starts the download traffic thread, creates the handler on the main
     * thread so that posts made to it touch the views there, then starts the measuring thread.
     */
    public void speedTest(){
        // The string resource restored on abort replaces this literal text.
        speedTestButton.setText("Abort Test");
        testState = runningState;

        speedIndicator.setProgress(0);
        downloadTestStat.setText("0.0");
        uploadTestStat.setText("0.0");
        speedText.setText("0.0");
        downloadSpeed = 0.0f;
        uploadSpeed = 0.0f;
        speedReading = 0;
        testImageView.setImageResource(R.drawable.ic_arrow_down);
        // The download thread is started before the sampler reads its starting byte count, so
        // bytes received before that reading are not counted.
        startDownloadTest();

        handler = new Handler();
        measureDownloadSpeed();

    }

    private void startDownloadTest() {
        testThread = new Thread(){

            @Override
            public void run() {
                // Counts the requests made by this thread only; it is copied to the shared
                // loopCount for logging.
                int loopout = 0;
                // keep downloading until the measuring thread stops the test
                while(!downloadStopped){
                    loopout++;
                    loopCount = loopout;
                    Log.d("DLD", ""+loopout);
                    InputStream in = null;
                    HttpURLConnection connection = null;
                    try {
                        // Each pass opens a fresh connection to the same file. The stop flag is
                        // checked only between passes, so a request in progress runs to the end of
                        // the file or to an error.
                        URL url = new URL("http://files.example/file.zip");

                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();

                        /* First check for valid HTTP response code before proceeding */
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            // A non-200 response is tried again, as a failed request is, so the
                            // loop ends only through the stop flag and clears it below.
                            continue;
                        }

                        byte[] temp = new byte[4096];

                        /* Now get the actual file */
                        in = connection.getInputStream();
                        // The 4 KB buffer is overwritten on every read and its contents are
                        // dropped; only the bytes received matter to the sampler.
                        while (in.read(temp) != -1){}
                    }
                    catch (Exception exception) { exception.printStackTrace(); errorCount++;}
                    finally {
                        // The finally block also runs on the continue above, so the stream and
                        // connection are released on every pass.
                        if (in != null) {
                            try { in.close(); }
                            catch (IOException ioexception) { }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                // Cleared on exit so the next test's download loop is not stopped at once.
                downloadStopped = false;
            }

        };
        testThread.start();
    }

    private void measureDownloadSpeed(){
        new Thread(){

            public void run() {

                // With 20 samples 500 ms apart, a phase lasts about 10 seconds unless it is
                // aborted.
                final int updatePeriod = 500;
                // Divisor for bits per second to Mbps: 1024 × 1024 = 1,048,576.
                final double k = 1024 * 1024;
                // The "#.0" pattern keeps one decimal. Some locales format it with a decimal
                // comma, which the replace below turns into a point before parsing.
                final DecimalFormat df = new DecimalFormat("#.0");

                final int maxMeasures = 20;
                int measureIndex = 0;
                long startTime = System.currentTimeMillis();
                // TrafficStats counts all traffic on the device, so downloads by other apps during
                // the test raise the result.
                long startRx = TrafficStats.getTotalRxBytes();
                double measureTime, averageSpeed;
                String speed;
                long currentRx;

                // average speed in Mbps since the start of the measurement
                do {
                    currentRx = TrafficStats.getTotalRxBytes();

                    measureTime = System.currentTimeMillis() - startTime;
                    averageSpeed = (double)(currentRx - startRx);

                    // With no bytes yet, or no time gone yet on the first sample, there is nothing
                    // to show: the division would be 0/0 or infinite.
                    if (averageSpeed != 0 && measureTime != 0) {
                        // Worked example: 2,621,440 bytes in 5000 ms is 524,288 B/s; times 8 gives
                        // 4,194,304 b/s; divided by k gives 4.0 Mbps.
                        averageSpeed /= (measureTime / 1000);
                        averageSpeed *= 8;
                        averageSpeed /= k;
                        speed = df.format(averageSpeed);
                        downloadSpeed = Float.valueOf(speed.replace(",","."));
                        Log.d("RRRSpeed "+loopCount, ""+downloadSpeed);
                        // The runnable reads downloadSpeed when it runs, so it may show a newer
                        // value than the one computed here.
                        handler.post(new Runnable() {
						  public void run() {
							  speedText.setText(String.format("%s", downloadSpeed));
		                        // The 500 ms animation matches the sample period, so the dial
		                        // moves smoothly from one reading to the next.
		                        ObjectAnimator animation = ObjectAnimator.ofInt (speedIndicator, "progress", mapSpeedToProgress(downloadSpeed));
		                        animation.setDuration (500); //in milliseconds
		                        animation.setInterpolator (new DecelerateInterpolator());
		                        animation.start ();
						  }
					});
                    }

                    try {
                        Thread.sleep(updatePeriod);
                    } catch (InterruptedException exception) { exception.printStackTrace(); errorCount++;}
                } while (++measureIndex < maxMeasures && testState == runningState);
                // Stops the download thread after its current request. This is set on abort as
                // well as on normal completion.
                downloadStopped = true;
                // After an abort, nothing more is posted: no download stat, and no upload phase.
                if (testState != runningState) return;
                handler.post(new Runnable() {
                    public void run() {
                        downloadTestStat.setText(String.format("%s", downloadSpeed));
                        speedIndicator.setProgress(0);
                        testImageView.setImageResource(R.drawable.ic_arrow_up);
                        // Started from the main thread inside the post, after the download result
                        // is shown, so the upload phase never overlaps the download sampler.
                        startUploadTest();
                        measureUploadSpeed();
                    }
                });
            }
        }.start();
    }

    private void startUploadTest(){
        final Thread upThread = new Thread(){

            public void run() {

                HttpURLConnection huc = null;
                DataOutputStream dos = null;
                BufferedInputStream bis = null;
                BufferedReader rd = null;
                StringBuilder sb = null;
                String line = null;
                String result = null;

                int loopout = 0;
                // keep uploading until the measuring thread stops the test
                while(!uploadStopped){
                    loopout++;
                    loopCount = loopout;
                    Log.d("UPD", ""+loopout);
                    try {
                        URL url = new URL("http://203.0.113.30/witag");
                        huc = (HttpURLConnection) url.openConnection();

                        huc.setUseCaches(false);
                        huc.setDoOutput(true);
                        huc.setRequestMethod("POST");
                        huc.setRequestProperty("Connection", "Keep-Alive");
                        huc.setRequestProperty("Cache-Control", "no-cache");
                        huc.setRequestProperty("Content-Type","multipart/form-data");

                        dos = new DataOutputStream(huc.getOutputStream());

                        // The part opens with the boundary line, then its header, then a blank
                        // line before the data.
                        dos.writeBytes(boundaryPrefix + boundary + lineEnd);
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + uploadFieldName + "\";filename=\"" + uploadFileName + "\"" + lineEnd);
                        dos.writeBytes(lineEnd);

                        char[] b;
                        // 1024 × 1024 = 1,048,576 chars, all 'f', built again on each pass.
                        b = new char[1024*1024];
                        Log.d("X:ALLOCATED", "1mb char allocated");
                        Arrays.fill(b, 'f');
                        Log.d("X:ALLOCATED", "1mb f written into memory");
                        String txt = new String(b);
                        Log.d("X:THEFILE", ""+txt.length());


                        // writeChars writes each char as two bytes, so every request carries
                        // 2,097,152 bytes of data.
                        dos.writeChars(txt);

                        dos.writeBytes(lineEnd);
                        // send multipart form data necesssary after file data...
                        dos.writeBytes(boundaryPrefix + boundary + boundaryPrefix + lineEnd);

                        // Closing the output ends the request body; getInputStream below then
                        // waits for the server's reply.
                        dos.flush ();
                        dos.close ();
                        Log.d("X:FLUSHED", "flushed");

                        // Response from the server
                        bis = new BufferedInputStream(huc.getInputStream());
                        Log.d("X:INPUT STREAM", "...");
                        rd = new BufferedReader(new InputStreamReader(bis));
                        Log.d("X:BUFFREAD", "...");
                        sb = new StringBuilder();
                        // The response is read to the end and only logged.
                        while((line = rd.readLine()) != null){
                            sb.append(line).append("\n");
                            Log.d("X:RLINE", "...");
                        }

                        rd.close();
                        Log.d("X:RESPCLOSE", "...");
                        result = sb.toString();
                        Log.d("X:RESP", "...");

                        Log.d("X:RESPONSE", "resp:"+result);
                    } catch (Exception e) {
                        Log.d("X:EXCEPTION", "exc: "+e.getMessage());
                        e.printStackTrace();
                        errorCount++;
                    }

                }
                // Cleared on exit so the next test's upload loop is not stopped at once.
                uploadStopped = false;

            }
        };
        upThread.start();
    }

    private void measureUploadSpeed(){
        new Thread(){

            public void run() {

                final int updatePeriod = 500;
                final double k = 1024 * 1024;
                final DecimalFormat df = new DecimalFormat("#.0");

                final int maxMeasures = 20;
                int measureIndex = 0;
                long startTime = System.currentTimeMillis();
                // The same averaging as the download sampler, but using bytes transmitted since
                // this phase began.
                long startTx = TrafficStats.getTotalTxBytes();
                double measureTime, averageSpeed;
                String speed;
                long currentTx;

                // average speed in Mbps since the start of the measurement
                do{
                    currentTx = TrafficStats.getTotalTxBytes();

                    measureTime = System.currentTimeMillis() - startTime;
                    averageSpeed = (double)(currentTx - startTx);

                    if (averageSpeed != 0 && measureTime != 0) {
                        averageSpeed /= (measureTime / 1000);
                        averageSpeed *= 8;
                        averageSpeed /= k;
                        speed = df.format(averageSpeed);
                        try{
                            // If the formatted text cannot be parsed, the reading is shown as 0.0
                            // instead of ending the thread.
                            uploadSpeed = Float.valueOf(speed.replace(",","."));
                        } catch (Exception e){
                            uploadSpeed = 0.0f;
                        }
                        Log.d("RRRSpeed "+loopCount, ""+uploadSpeed);
                        handler.post(new Runnable() {
						  public void run() {
							  speedText.setText(String.format("%s", uploadSpeed));
		                        ObjectAnimator animation = ObjectAnimator.ofInt (speedIndicator, "progress", mapSpeedToProgress(uploadSpeed));
		                        animation.setDuration (500); //in milliseconds
		                        animation.setInterpolator (new DecelerateInterpolator());
		                        animation.start ();
                                errorCount++;
						  }
					});
                    }

                    try {
                        Thread.sleep(updatePeriod);
                    } catch (InterruptedException exception) { exception.printStackTrace(); errorCount++;}
                } while(++measureIndex < maxMeasures && testState == runningState);
                // Stops the upload thread after its current request. This is set on abort as well
                // as on normal completion.
                uploadStopped = true;
                if (testState != runningState) return;
                handler.post(new Runnable() {
					  public void run() {
						  uploadTestStat.setText(String.format("%s", uploadSpeed));
	                        speedIndicator.setProgress(0);
	                        // Leaving runningState here means a later tap starts a new test. The
	                        // button text stays "Abort Test" until the success dialog sets it to
	                        // "Test again".
	                        testState = downloadDoneState;
							try {
								// Argument order is upload first, then download, matching
								// sendResult's parameters.
								sendResult(uploadSpeed, downloadSpeed);
							} catch (Exception e) {
								e.printStackTrace(); errorCount++;
							}
					  }
				});


            }
        }.start();
    }

    /**
     * map a speed (Mbps) to a progress value of the speed indicator
     */
    int mapSpeedToProgress(float speed) {

        int percent=0;
        // Piecewise-linear mapping: 0–1 Mbps gives 0–100, 1–5 gives 100–225, 5–10 gives 225–275,
        // 10–20 gives 275–325, 20–30 gives 325–375, and 30–50 gives 375–425.
        if(speed<=1){
            percent=(int)(speed*100);
        } else if(speed>1&&speed<=5){
            // Worked example: 3 Mbps gives (2 / 4 × 125) = 62.5, truncated to 62, plus 100 = 162.
            percent=(int)((speed-1)/4*125)+100;
        } else if(speed>5&&speed<=10){
            percent=(int)((speed-5)/5*50)+225;
        } else if(speed>10&&speed<=20){
            percent=(int)((speed-10)/10*50)+275;
        } else if(speed>20&&speed<=30){
            percent=(int)((speed-20)/10*50)+325;
        } else if(speed>30&&speed<=50){
            percent=(int)((speed-30)/20*50)+375;
        } else {
            // Above 50 Mbps, each extra Mbps adds 1 to 425, so 100 Mbps maps to 475. The value has
            // no upper limit.
            percent=(int)((speed-50)/50*50)+425;
        }

        Log.d("MAPPED", speed+"_"+percent);
        return percent;
    }

    private void sendResult(Float upload, Float download) {
        WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider returns the last fix any provider obtained without requesting a new
        // one. It can be null, in which case the try block below falls back to defaults.
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        WifiInfo wifiInfo = wifimanager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        int ip = wifiInfo.getIpAddress();
        final String formatedIpAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));

        // A failure at any step, such as a null location, resets all five values, including rssi
        // and operator, to their defaults.
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
            rssi = wifiInfo.getRssi();
            networkOperator = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            latitude = 0.0;
            longitude = 0.0;
            accuracy = Float.valueOf("0.0");
            rssi = 0;
            networkOperator = "N/A";
        }

        presenter.performSendData(
                "WIFI",
                ssid,
                bssid,
                String.valueOf(rssi),
                networkOperator,
                formatedIpAddress,
                "",
                String.valueOf(download),
                String.valueOf(upload),
                String.valueOf(latitude),
                String.valueOf(longitude),
                String.valueOf(accuracy),
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Only success shows the dialog. On failure nothing is shown, and the
                        // button keeps its "Abort Test" text.
                        showResult(true);
                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity without calling super; the test threads are not stopped here.
        finish();
    }

    private void showResult(boolean status) {
        // The presenter callback may arrive off the main thread, so the dialog and button update
        // are moved onto it.
        runOnUiThread(() -> showResultDialog(status));
    }

    private void showResultDialog(boolean status) {
        speedTestButton.setText("Test again");
        if (status) {
            setDialogInformation("Speedtest", "The speedtest have been successfully measured.", "See the result", null);
        }
        else {
            setDialogInformation("Speedtest", "The speedtest have been not successfully measured.", "See the result", null);
        }
    }
}
