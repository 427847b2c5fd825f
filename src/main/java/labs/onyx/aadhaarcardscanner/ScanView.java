/*
 * Displays one card's uid, name, address and QR image, all received as intent extras, together
 * with a banner ad and an interstitial ad. Done, from the button or the menu, shows the
 * interstitial if it has loaded. When that ad closes, or at once if it had not loaded, a
 * non-cancelable "Processing" dialog is shown for delayMillis and then the activity finishes.
 * Share writes the QR bitmap as a PNG under external storage and sends it with the text from
 * buildShareText.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ScanView extends AppCompatActivity {
    TextView uidView,nameView,addressView;
    Button doneButton;
    String uid,name,address;
    Bitmap qrBitmap;
    ImageView qrView;
    AdView adView;
    Context context;
    InterstitialAd interstitialAd;

    /**
     * Returns true only if write permission is already granted. Otherwise it requests permission
     * with code 8888 and returns false, so shareDetails does nothing on that tap.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        boolean returnIsPermitted = true;
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, storagePermissions,8888);
            returnIsPermitted = false;
        }
        return returnIsPermitted;
    }

    /**
     * How long, in milliseconds, the Processing dialog stays up before the activity finishes.
     */
    int delayMillis = 400;

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context=this;
        uid=getIntent().getStringExtra("uid");
        name=getIntent().getStringExtra("name");
        address=getIntent().getStringExtra("address");
        // The "image" extra is dereferenced directly, so the caller must supply it; ScanHistory
        // sends the QR as PNG bytes. The uid, name and address extras are later used with
        // length().
        byte[] byteArr =getIntent().getByteArrayExtra("image");
        qrBitmap = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
       interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);



        // The banner is hidden while the interstitial shows, so closing the ad restores it and
        // then runs the same finish path as when no ad was loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showAd();
                showProcessingAndFinish();
            }
        });
        initViews();
    }
/**
 * The TimerTask runs on the Timer's own thread after delayMillis, e.g. 400 ms. It dismisses the
 * dialog, cancels the timer so that thread ends, and finishes the activity.
 */
void showProcessingAndFinish(){
    final AlertDialog.Builder progress = new AlertDialog.Builder(context);
    progress.setTitle("Processing...");
    progress.setMessage("Please Wait !!!");
    // Making the dialog non-cancelable stops the back key from dismissing it during the delay.
    progress.setCancelable(false);
    final AlertDialog alert = progress.create();
    alert.show();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
        @Override
        public void run() {
            alert.dismiss();
            timer.cancel();
            finish();
        }
    },delayMillis );
}

    void initViews(){
        uidView=findViewById(R.id.uid);
        nameView=findViewById(R.id.name);
        addressView=findViewById(R.id.address);
        qrView=findViewById(R.id.qrcode);
        doneButton=findViewById(R.id.donebt);

        // Only the uid gets a label prefix; name and address are shown as received.
        uidView.setText("UID : "+uid);
        nameView.setText(name);
        addressView.setText(address);
        qrView.setImageBitmap(qrBitmap);

        uidView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        uidView.setSingleLine(true);
        uidView.setSelected(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setSingleLine(true);
        nameView.setSelected(true);


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClicked();
            }
        });
    }

    void onDoneClicked(){
        // If the interstitial has not loaded yet, Done does not wait for it and finishes straight
        // away.
        if (interstitialAd.isLoaded()) {
            hideAd();
            interstitialAd.show();
        } else {
            showProcessingAndFinish();
        }
    }

    void hideAd(){
        adView.setVisibility(View.GONE);
    }
    void showAd(){
        // Any exception thrown while showing the banner is silently swallowed.
        try {
            adView.setVisibility(View.VISIBLE);
        }
        catch (Exception e){

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_scan_result, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Share:
                shareDetails();
                break;
            case R.id.Done:
                onDoneClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * uid, name and address must be non-null, since length() is called on each. Empty values are
     * skipped: uid "1", name "", address "X" gives "UID : 1\nAddress : X".
     */
    String buildShareText() {
        String res = "";
        if (uid.length() > 0) {
            res = res.concat("UID : " + uid);
        }
        if (name.length() > 0) {
            res = res.concat("\nName : " + name);
        }
        if (address.length() > 0) {
            res = res.concat("\nAddress : " + address);
        }

        return res;
    }

    /**
     * A null uid becomes "null". Slashes and the platform separator become underscores, e.g.
     * "12/34" becomes "12_34".
     */
    private static String fileNamePart(String value) {
        return String.valueOf(value).replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * Follows the same steps as the share button in ScanHistory, but uses the decoded qrBitmap and
     * the three intent extras.
     */
    void shareDetails(){
        if (verifyStoragePermissions((Activity) context)) {
            String msg = "Aadhaar Card Details : \n\n" + buildShareText() + "\n\nScanned with help of https://links.example/card-view";
            File storDir = new File(Environment.getExternalStorageDirectory(), "AC_Scanner");
            if (!storDir.exists()) {
                if (!storDir.mkdirs()) {
                    Log.d("App", "failed to create directory");
                }
            }
            // For example, uid "12/34" gives "AC_Scanner/12_34 a1b2c3.png". The six random UUID
            // characters give repeated shares different file names.
            String filelocation = Environment.getExternalStorageDirectory().toString() + "/AC_Scanner" + File.separator + fileNamePart(uid) + " " + UUID.randomUUID().toString().substring(0, 6) + ".png";
            Log.d("fs :", storDir.toString());
            File file = new File(filelocation);
            // An I/O error is logged and the share is dropped; an existing file at the path is
            // overwritten.
            try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
            share.putExtra(Intent.EXTRA_TEXT, msg);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filelocation));
            share.setType("*/*");
            startActivity(Intent.createChooser(share, "Share Aadhaar Card"));
        }
    }
}
