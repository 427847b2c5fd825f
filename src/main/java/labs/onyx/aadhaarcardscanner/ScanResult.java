/*
 * Shows the contents of a scanned Aadhaar QR code, lets the user copy, share or save them, and
 * shows prompts after saving. onCreate loads the ads, looks up the views, hides the result cards
 * and starts the camera scanner, asking for the camera permission first when needed.
 * onActivityResult parses the scanned text, fills the shared details array, draws a new QR image
 * from the raw text into qrBitmap, and only then shows the cards and attaches their listeners.
 * Saving writes details and qrBitmap to the database, either at once or after the interstitial ad
 * closes, and checkPrompts then picks a rate, share or timed saving dialog from a launch count
 * kept in shared preferences. Sharing writes qrBitmap as a PNG to external storage and sends it
 * with a text built from details.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.scanresulthelper.ScanResultModel;
import labs.onyx.aadhaarcardscanner.scanresulthelper.ScanResultResponseAdapter;

import me.sudar.zxingorient.ZxingOrient;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Holds all scan state in instance fields, so the details array, the card views and qrBitmap must
 * be filled by onActivityResult before any listener that reads them can run.
 */
public class ScanResult extends AppCompatActivity {

    /**
     * QR image drawn from the raw scan text by generateQrCode; it is shown, passed to ScanView,
     * saved to the database and written to disk when sharing.
     */
    Bitmap qrBitmap;
    /**
     * Seventeen parsed fields in a fixed order: 0 name, 1 spaced UID, 2 year of birth, 3 date of
     * birth, 4 gender, 5 care-of, 6 joined address, 7 landmark, 8 house, 9 street, 10 locality, 11
     * village, 12 district, 13 sub-district, 14 state, 15 post office, 16 pincode. Entries stay
     * null until a successful scan.
     */
    String details[];
    /**
     * Value views in the same order as details, so detailViews[i] shows details[i].
     */
    TextView detailViews[];
    Context context;
    /**
     * Eighteen cards where card i+1 holds detail i; cards[0] is hidden and shown with the others
     * but carries no detail and has no listener.
     */
    CardView cards[];
    Button shareButton,doneButton;
    LinearLayout detailList;
    Animation clickAnimation;
    ImageView qrImageView;
    /**
     * Stores the save counter "count" and the flags "showrateus" and "showshare" that checkPrompts
     * reads.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    View shareView;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Passed to Timer.schedule, so it is in milliseconds.
     */
    int dismissDelay =800;   //delay to dismiss saving dialog

    /**
     * Both permissions are requested together, though verifyStoragePermissions checks only the
     * write permission.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when the write permission is already granted. Otherwise it starts the
     * request with code 8888 and returns false; the shown onRequestPermissionsResult reacts only
     * to code 12, so after the user grants it the share has to be triggered again.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    8888
            );
            // Callers skip the whole share when false is returned, since the file can't be written
            // yet.
            return false;
        }
        return true;
    }

    /**
     * Width and height of the generated code in pixels. generateQrCode also uses it as the row
     * stride.
     */
    public static final int QRcodeWidth = 500 ;

    /**
     * Sets up ads and views, then starts the scan; the result arrives later in onActivityResult,
     * which is the only place the cards are filled and made clickable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loads the banner ad at once; hideAd and showAd toggle its visibility around the
        // interstitial.
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        interstitialAd = new InterstitialAd(this);
        // The interstitial is loaded here so that it may be ready by the time the user saves;
        // saveScanResult checks isLoaded and skips it otherwise.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        // The listener performs the deferred save: when the interstitial was shown, the record is
        // written only once the ad is closed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // context is set in initViews, which runs later in onCreate but before any ad can
                // be shown and closed.
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                databaseAccess.open();
                databaseAccess.insert(details[0],details[1],details[2],details[3],details[4],details[5],details[6],details[7],details[8],
                        details[9],details[10],details[11],details[12],details[13],details[14],details[15],details[16],qrBitmap);
                databaseAccess.close();
                // Restores the banner that saveScanResult hid before showing the interstitial.
                showAd();
                checkPrompts();
            }
        });

        // initViews must run first, because hideCards reads the cards array and doneButton that it
        // fills.
        initViews();
        hideCards();
        startScan();
    }

    /**
     * Shows a dialog the user can't cancel and closes the activity after dismissDelay;
     * checkPrompts calls it when neither the rate nor the share dialog is due.
     */
    void showSavingDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Saving...");
        alertDialogBuilder.setMessage("Please Wait !!!");
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The Timer runs its task once on its own thread; the task cancels the timer so that
        // thread ends, then dismisses the dialog and finishes the activity.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
                finish();
            }
        }, dismissDelay); // delay


    }

    /**
     * Uses GONE rather than INVISIBLE, so the banner's space is freed while the interstitial is
     * up.
     */
    void hideAd(){
        adView.setVisibility(View.GONE);
    }
    /**
     * Any exception from changing visibility is swallowed so the post-save flow in the ad listener
     * goes on.
     */
    void showAd(){
        try{
            adView.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }
    }

    /**
     * Sets context first, because dialogs, Toasts and the database calls elsewhere use this field
     * rather than this.
     */
    void initViews(){
        context=this;
        // Uses the application context with a fixed preferences file, so the counter and flags
        // persist across launches and activity instances.
        prefs = getApplicationContext().getSharedPreferences("MyPrefOnyxACScanner", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        detailList=(LinearLayout)findViewById(R.id.list);
        clickAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btanim);
        qrImageView=(ImageView)findViewById(R.id.imageViewQRCode);
        shareButton =(Button)findViewById(R.id.shareaadhaarcardcode);
        doneButton=(Button)findViewById(R.id.done);
        // Resolves each card by its layout id; the array index, not the id, is what the rest of
        // the code relies on.
        cards=new CardView[18];
        cards[0]=(CardView) findViewById(R.id.c0);
        cards[1]=(CardView) findViewById(R.id.c1);
        cards[2]=(CardView) findViewById(R.id.c2);
        cards[3]=(CardView) findViewById(R.id.c3);
        cards[4]=(CardView) findViewById(R.id.c4);
        cards[5]=(CardView) findViewById(R.id.c5);
        cards[6]=(CardView) findViewById(R.id.c6);
        cards[7]=(CardView) findViewById(R.id.c7);
        cards[8]=(CardView) findViewById(R.id.c8);
        cards[9]=(CardView) findViewById(R.id.c9);
        cards[10]=(CardView) findViewById(R.id.c10);
        cards[11]=(CardView) findViewById(R.id.c11);
        cards[12]=(CardView) findViewById(R.id.c12);
        cards[13]=(CardView) findViewById(R.id.c13);
        cards[14]=(CardView) findViewById(R.id.c14);
        cards[15]=(CardView) findViewById(R.id.c15);
        cards[16]=(CardView) findViewById(R.id.c16);
        cards[17]=(CardView) findViewById(R.id.c17);
        // details starts with all entries null, which is why the menu handlers test details[1] for
        // null before acting.
        details =new String[17];
        detailViews =new TextView[17];
        detailViews[0]=(TextView)findViewById(R.id.t1_1);
        detailViews[1]=(TextView)findViewById(R.id.t2_1);
        detailViews[2]=(TextView)findViewById(R.id.t3_1);
        detailViews[3]=(TextView)findViewById(R.id.t4_1);
        detailViews[4]=(TextView)findViewById(R.id.t5_1);
        detailViews[5]=(TextView)findViewById(R.id.t6_1);
        detailViews[6]=(TextView)findViewById(R.id.t7_1);
        detailViews[7]=(TextView)findViewById(R.id.t8_1);
        detailViews[8]=(TextView)findViewById(R.id.t9_1);
        detailViews[9]=(TextView)findViewById(R.id.t10_1);
        detailViews[10]=(TextView)findViewById(R.id.t11_1);
        detailViews[11]=(TextView)findViewById(R.id.t12_1);
        detailViews[12]=(TextView)findViewById(R.id.t13_1);
        detailViews[13]=(TextView)findViewById(R.id.t14_1);
        detailViews[14]=(TextView)findViewById(R.id.t15_1);
        detailViews[15]=(TextView)findViewById(R.id.t16_1);
        detailViews[16]=(TextView)findViewById(R.id.t17_1);

    }
    /**
     * Called only after a successful scan, so every handler can assume details and qrBitmap are
     * set. Calling it again just replaces the listeners.
     */
    void setClickListeners(){

        // Shares only the UID and the QR image.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.startAnimation(clickAnimation);
                shareUid();
            }
        });
        // Saves the record; the activity then finishes through the prompt or saving dialog that
        // follows.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneButton.startAnimation(clickAnimation);
                saveScanResult();
            }
        });

        // Opens ScanView with the name, UID and joined address plus the QR image; the bitmap is
        // sent as PNG bytes because an Intent extra needs a parcelable or byte value.
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrImageView.startAnimation(clickAnimation);
                Intent svIntent =new Intent(ScanResult.this,ScanView.class);
                svIntent.putExtra("uid",details[1]);
                svIntent.putExtra("name",details[0]);
                svIntent.putExtra("address",details[6]);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);
                byte[] byteArray = stream.toByteArray();
                svIntent.putExtra("image", byteArray);
                startActivity(svIntent);
            }
        });

        // Each card from 1 to 17 copies one field with its label, using the same pattern: card k
        // copies details[k-1], wrapped with a fixed heading and footer, under the clip label
        // "Recent", and confirms with a Toast showing the copied line.
        cards[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[1].startAnimation(clickAnimation);
                String copyString="Name : "+details[0];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[2].startAnimation(clickAnimation);
                String copyString="UID : "+details[1];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[3].startAnimation(clickAnimation);
                String copyString="Year Of Birth : "+details[2];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[4].startAnimation(clickAnimation);
                String copyString="Date Of Birth : "+details[3];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[5].startAnimation(clickAnimation);
                String copyString="Gender : "+details[4];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[6].startAnimation(clickAnimation);
                String copyString="D/O : "+details[5];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[7].startAnimation(clickAnimation);
                String copyString="Address : "+details[6];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[8].startAnimation(clickAnimation);
                String copyString="Land Mark : "+details[7];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[9].startAnimation(clickAnimation);
                String copyString="House : "+details[8];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[10].startAnimation(clickAnimation);
                String copyString="Street : "+details[9];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[11].startAnimation(clickAnimation);
                String copyString="Neighbourhood : "+details[10];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[12].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[12].startAnimation(clickAnimation);
                String copyString="Village : "+details[11];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[13].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[13].startAnimation(clickAnimation);
                String copyString="District : "+details[12];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[14].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[14].startAnimation(clickAnimation);
                String copyString="Sub-District : "+details[13];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[15].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[15].startAnimation(clickAnimation);
                String copyString="State : "+details[14];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        cards[16].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[16].startAnimation(clickAnimation);
                String copyString="Post Office : "+details[15];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });
        // Last card of the copy pattern: cards[17] copies details[16], the pincode.
        cards[17].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards[17].startAnimation(clickAnimation);
                String copyString="Pincode : "+details[16];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n"+copyString+"\n\nScanned with help of https://links.example/copy");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+copyString,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Keeps the result cards and the done button hidden until a scan has filled them, so nothing
     * can be tapped with empty details.
     */
    void hideCards(){
        cards[0].setVisibility(View.INVISIBLE);
        cards[1].setVisibility(View.INVISIBLE);
        cards[2].setVisibility(View.INVISIBLE);
        cards[3].setVisibility(View.INVISIBLE);
        cards[4].setVisibility(View.INVISIBLE);
        cards[5].setVisibility(View.INVISIBLE);
        cards[6].setVisibility(View.INVISIBLE);
        cards[7].setVisibility(View.INVISIBLE);
        cards[8].setVisibility(View.INVISIBLE);
        cards[9].setVisibility(View.INVISIBLE);
        cards[10].setVisibility(View.INVISIBLE);
        cards[11].setVisibility(View.INVISIBLE);
        cards[12].setVisibility(View.INVISIBLE);
        cards[13].setVisibility(View.INVISIBLE);
        cards[14].setVisibility(View.INVISIBLE);
        cards[15].setVisibility(View.INVISIBLE);
        cards[16].setVisibility(View.INVISIBLE);
        cards[17].setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
    }
    /**
     * Card visibility is restored here, but cards removed by populateViews stay out of the layout.
     */
    void showCards(){
        cards[0].setVisibility(View.VISIBLE);
        cards[1].setVisibility(View.VISIBLE);
        cards[2].setVisibility(View.VISIBLE);
        cards[3].setVisibility(View.VISIBLE);
        cards[4].setVisibility(View.VISIBLE);
        cards[5].setVisibility(View.VISIBLE);
        cards[6].setVisibility(View.VISIBLE);
        cards[7].setVisibility(View.VISIBLE);
        cards[8].setVisibility(View.VISIBLE);
        cards[9].setVisibility(View.VISIBLE);
        cards[10].setVisibility(View.VISIBLE);
        cards[11].setVisibility(View.VISIBLE);
        cards[12].setVisibility(View.VISIBLE);
        cards[13].setVisibility(View.VISIBLE);
        cards[14].setVisibility(View.VISIBLE);
        cards[15].setVisibility(View.VISIBLE);
        cards[16].setVisibility(View.VISIBLE);
        cards[17].setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
    }
    /**
     * Fills each value view, or removes the card of an empty field from the list. For example, an
     * empty landmark at details[7] removes cards[8] from detailList.
     */
    void populateViews(){
        for(int i=0;i<17;i++){
            // Requires every entry to be non-null; onActivityResult assigns all 17 before calling
            // this.
            if(details[i].length()>0)
            detailViews[i].setText(details[i]);
            else
                detailList.removeView(cards[i + 1]);
        }
    }
    /**
     * From Android M on, camera access is a runtime permission. Without it, this call only makes
     * the request (code 12), and onRequestPermissionsResult starts the scan once it is granted.
     * Before M the permission is granted at install, so the scanner starts directly.
     */
    void startScan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.CAMERA},12);
            else new ZxingOrient(this).setIcon(R.mipmap.ic_launcher).setVibration(true).setInfo("Hold a QR Code inside box").setToolbarColor("#73000000").setInfoBoxColor("#73000000").initiateScan();
        }
        else new  ZxingOrient(this).setIcon(R.mipmap.ic_launcher).setVibration(true).setInfo("Hold a QR Code inside box").setToolbarColor("#73000000").setInfoBoxColor("#73000000").initiateScan();
    }
    /**
     * Starts the scan once the camera request from startScan (code 12) is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startScan();
    }
    /**
     * Writes the record to the database, either now or after the interstitial closes, and then
     * runs checkPrompts in both cases.
     */
    void saveScanResult(){
        // When the ad is ready, saving is left to the AdListener in onCreate so that the record is
        // written after the ad is closed.
        if (interstitialAd.isLoaded()) {
            hideAd();
            interstitialAd.show();
        } else {
            // Opens the database for just this insert and closes it right after; the order of the
            // 17 values follows the details layout.
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
            databaseAccess.open();
            databaseAccess.insert(details[0],details[1],details[2],details[3],details[4],details[5],details[6],details[7],details[8],
                    details[9],details[10],details[11],details[12],details[13],details[14],details[15],details[16],qrBitmap);
            databaseAccess.close();
            checkPrompts();
        }
    }
    /**
     * Inflates the Share and Done action items and finds the Share item view for the tutorial.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_scan_result, menu);

        // Posting the lookup delays it to a later pass of the message loop, after the action bar
        // has made the view for the Share item; showTutorial uses shareView as its first target.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                shareView = findViewById(R.id.Share);
            }
        });

        return true;
    }

    /**
     * Only the Share and Done items are handled; every other id falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Both menu items reuse the button actions, and like the buttons they do nothing until a
            // scan has filled details. The super call still runs afterwards.
            case R.id.Share :
                if (details[1] != null) shareDetails();
                break;
            case R.id.Done :
                if (details[1] != null) saveScanResult();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the scanner's result, fills details and the UI when the content parses, and
     * otherwise offers a retry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null content means the scan returned no text, which is treated as a cancelled scan.
        String scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, data).getContents();
        if (scanResult != null){
            // Logs only the length of the scanned text, not its contents.
            Log.d("Result : ",scanResult.length()+" characters");
            ScanResultModel scanResultModel = new ScanResultModel(scanResult);
            // The response intent is returned to whatever started this activity, with RESULT_OK,
            // before the status is checked.
            ScanResultResponseAdapter scanResultResponseAdapter = new ScanResultResponseAdapter(scanResultModel, getIntent());
            setResult(RESULT_OK, scanResultResponseAdapter.getResponseIntent());
            ScanResultModel model = scanResultResponseAdapter.getScanResultModel();
            // Only status code 0 leads to the result view; any other value shows the invalid-card
            // dialog.
            if (model.statusCode == 0) {
                String uid, name, dob, yob, co, gen, house, street, lm, loc, vtc, dist, subdist,
                        state, pc, po, address;
                name = model.name;
                uid = model.uid;
                // Groups the UID in fours and needs at least 12 characters: "123456789012" becomes
                // "1234 5678 9012".
                uid = uid.substring(0, 4) + " " + uid.substring(4, 8) + " " + uid.substring(8, 12);
                yob = model.yob;
                dob = model.dob;
                gen = model.gender;
                co = model.co;
                lm = model.lm;
                house = model.house;
                street = model.street;
                loc = model.loc;
                vtc = model.vtc;
                po = model.po;
                dist = model.dist;
                subdist = model.subdist;
                state = model.state;
                pc = model.pc;

                // Joins the non-empty parts in a fixed order, each followed by ", " except the
                // pincode. For house "A", empty street, state "B" and pincode "C" the result is
                // "A, B, C". Note that the post office comes before the district here, unlike the
                // details order.
                address="";
                if(house.length()>0)address=address.concat(house).concat(", ");
                if(street.length()>0)address=address.concat(street).concat(", ");
                if(lm.length()>0)address=address.concat(lm).concat(", ");
                if(loc.length()>0)address=address.concat(loc).concat(", ");
                if(vtc.length()>0)address=address.concat(vtc).concat(", ");
                if(po.length()>0)address=address.concat(po).concat(", ");
                if(dist.length()>0)address=address.concat(dist).concat(", ");
                if(subdist.length()>0)address=address.concat(subdist).concat(", ");
                if(state.length()>0)address=address.concat(state).concat(", ");
                if(pc.length()>0)address=address.concat(pc);

                // Fills every slot so that populateViews, buildDetailsText and the database insert
                // never meet a null.
                details[0] = name;
                details[1] = uid;
                details[2] = yob;
                details[3] = dob;
                details[4] = gen;
                details[5] = co;
                details[6] = address;
                details[7] = lm;
                details[8] = house;
                details[9] = street;
                details[10] = loc;
                details[11] = vtc;
                details[12] = dist;
                details[13] = subdist;
                details[14] = state;
                details[15] = po;
                details[16] = pc;

                // The QR image is drawn from the whole raw scan text, not from the parsed fields.
                // A WriterException is only printed and the rest of the UI is still filled.
                try {
                    qrBitmap=generateQrCode(scanResult);
                    qrImageView.setImageBitmap(qrBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                // populateViews runs before showCards so that removed cards never appear, and
                // listeners are set last, once details and qrBitmap are ready.
                populateViews();
                showCards();
                setClickListeners();
                // Exceptions from the tutorial are swallowed so that a failure there can't undo
                // the shown result.
                try{
                    showTutorial();
                }catch (Exception e){

                }

            }
            else{
                // Shown when the QR text was read but did not parse with status 0.
                showMessageDialog("Invalid Aadhaar card","Sorry, Unable to recognize QR Code from Aadhaar Card. QR code may be damaged or This is not QR code of Aadhaar card.\nTry Again !!!");
            }
        }
        else{
            // Shown when the scanner returned no content.
            showMessageDialog("Scan Cancelled","Opps !!!\nYou have cancelled the scan...\nTry Again !!!");
        }
    }
    /**
     * Shows a dialog that can't be cancelled, so the user must pick retry or leave.
     */
    private void showMessageDialog(String title,String message){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setIcon(R.drawable.ic_warning)
                .setMessage(message)
                .setPositiveButton("Retry Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // recreate rebuilds the activity, so onCreate runs again and starts a
                        // fresh scan with empty details.
                        recreate();
                    }
                })
                .setNegativeButton("Try Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
    /**
     * Runs a three-step tutorial over the Share action, the UID card and the QR image.
     */
    private void showTutorial(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(50);

        // The sequence id "help" makes the library show this sequence only once, so later scans
        // skip the tutorial.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "help");
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });

        sequence.setConfig(config);

        // shareView comes from the posted lookup in onCreateOptionsMenu, so this step depends on
        // that lookup having run.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(shareView)
                .setTargetTouchable(false)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .setDismissText("NEXT")
                .setContentText("Share All Aadhaar Card Details")
                .build()
        );

        // cards[2] is the UID card; tapping it both dismisses the step and lets the copy action
        // run, since the target is touchable.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(cards[2])
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .withRectangleShape(true)
                .setDismissText("NEXT")
                .setContentText("Click to Copy Contents to Clipboard")
                .build()
        );
        // The last step, on the QR image, which opens ScanView when tapped.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(qrImageView)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .setDismissText("FINISH")
                .setContentText("Click to see SCAN VIEW")
                .build()
        );


        sequence.start();
    }
    /**
     * Builds one labelled line per non-empty field in details order, each after a newline except
     * the name. If the name is empty, the text begins with "\nUID : ...".
     */
    String buildDetailsText(){
        String detailsText="";
        if(details[0].length()>0)
            detailsText =detailsText.concat("Name : "+ details[0]);
        if(details[1].length()>0)
            detailsText =detailsText.concat("\nUID : "+ details[1]);
        if(details[2].length()>0)
            detailsText =detailsText.concat("\nYear Of Birth : "+ details[2]);
        if(details[3].length()>0)
            detailsText =detailsText.concat("\nDate Of Birth : "+ details[3]);
        if(details[4].length()>0)
            detailsText =detailsText.concat("\nGender : "+ details[4]);
        if(details[5].length()>0)
            detailsText =detailsText.concat("\nD/O : "+ details[5]);
        if(details[6].length()>0)
            detailsText =detailsText.concat("\nAddress : "+ details[6]);
        if(details[7].length()>0)
            detailsText =detailsText.concat("\nLand Mark : "+ details[7]);
        if(details[8].length()>0)
            detailsText =detailsText.concat("\nHouse : "+ details[8]);
        if(details[9].length()>0)
            detailsText =detailsText.concat("\nStreet : "+ details[9]);
        if(details[10].length()>0)
            detailsText =detailsText.concat("\nNeighbourhood : "+ details[10]);
        if(details[11].length()>0)
            detailsText =detailsText.concat("\nVillage : "+ details[11]);
        if(details[12].length()>0)
            detailsText =detailsText.concat("\nDistrict : "+ details[12]);
        if(details[13].length()>0)
            detailsText =detailsText.concat("\nSub-District : "+ details[13]);
        if(details[14].length()>0)
            detailsText =detailsText.concat("\nState : "+ details[14]);
        if(details[15].length()>0)
            detailsText =detailsText.concat("\nPost Office : "+ details[15]);
        if(details[16].length()>0)
            detailsText =detailsText.concat("\nPincode : "+ details[16]);
        // Returns an empty string when every field is empty.
        return detailsText;
    }
    /**
     * Writes the QR image to the AC_Scanner folder on external storage and shares it together with
     * all details. Does nothing more when the storage permission has to be requested first, or
     * when the image can't be written.
     */
    void shareDetails(){
        // The cast works because context is this activity, set in initViews.
        if (verifyStoragePermissions((Activity) context)) {
            // The text is built before any file work, so it reflects details at the moment of the
            // tap.
            String shareText = "Aadhaar Card Details : \n\n"+buildDetailsText()+"\n\nScanned with help of https://links.example/details";
            // create the app folder on external storage for the QR image
            File folder = new File(Environment.getExternalStorageDirectory(), "AC_Scanner");
            if (!folder.exists()) {
                // A failed mkdirs is only logged. Creating the file below then fails with an
                // IOException that is printed, and nothing is shared.
                if (!folder.mkdirs()) Log.d("App", "failed to create directory");
            }

            // Names the file from the spaced UID plus the first six characters of a random UUID,
            // for example "1234 5678 9012 3f2a9c.png", so repeated shares don't reuse the same
            // file.
            String fileLocation = Environment.getExternalStorageDirectory().toString() + "/AC_Scanner"+File.separator+fileNamePart(details[1])+" "+UUID.randomUUID().toString().substring(0,6)+".png";
            Log.d("fs :", folder.toString());
            File qrFile = new File(fileLocation);
            // Any IOException ends the share here, so no chooser opens without a file.
            try {
                qrFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(qrFile);
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Attaches the PNG by a file URI and uses a wildcard type, so the chooser offers
            // targets that accept the text, the image or both.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+fileLocation));
            sendIntent.setType("*/*");
            startActivity(Intent.createChooser(sendIntent, "Share Aadhaar Card"));

        }
    }
    /**
     * Same as shareDetails, but the text carries only the UID, or a single space when the UID is
     * empty.
     */
    void shareUid(){
        if (verifyStoragePermissions((Activity) context)) {
            String shareText = "Aadhaar Card Details : " + (details[1].length() > 0 ? "\nUID : " + details[1] : " ") + "\n\nScanned with help of https://links.example/uid";
            // create the app folder on external storage for the QR image
            File folder = new File(Environment.getExternalStorageDirectory(), "AC_Scanner");
            if (!folder.exists()) {
                if (!folder.mkdirs()) Log.d("App", "failed to create directory");
            }

            // Same naming rule as in shareDetails.
            String fileLocation = Environment.getExternalStorageDirectory().toString() + "/AC_Scanner"+File.separator+fileNamePart(details[1])+" "+UUID.randomUUID().toString().substring(0,6)+".png";
            Log.d("fs :", folder.toString());
            File qrFile = new File(fileLocation);
            try {
                qrFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(qrFile);
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Sends the UID text and the QR image through the chooser.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+fileLocation));
            sendIntent.setType("*/*");
            startActivity(Intent.createChooser(sendIntent, "Share Aadhaar Card"));

        }
    }
    /**
     * Replaces slash, backslash, the platform separator and NUL with '_', so the value stays one
     * file name and does not add folders: "12/34" becomes "12_34".
     */
    private static String fileNamePart(String value) {
        return value.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_').replace('\0', '_');
    }
    /**
     * Encodes text as a QRcodeWidth-square QR matrix and paints it into a bitmap with the two QR
     * colour resources. Returns null when the writer rejects the input with
     * IllegalArgumentException; a WriterException goes to the caller.
     */
    Bitmap generateQrCode(String text) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // No encoding hints are passed, so the writer's defaults for error correction and
            // margin apply.
            bitMatrix = new MultiFormatWriter().encode(
                    text,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException e) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Holds one ARGB colour per module in row-major order, so pixel (x, y) sits at index y *
        // width + x.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // A set bit becomes the black colour resource and a clear bit the white one; both
                // are looked up again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.QRCodeBlackColor):getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 stores each pixel in 16 bits, half the size of ARGB_8888, which is enough for
        // two flat colours.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // The stride of QRcodeWidth is only right while the matrix is exactly that wide.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Counts each save and chooses one follow-up: the rate dialog at counts 1, 15, 40, 70, 100,
     * 150 and 200, else the share dialog at 4, 20, 50, 85, 120, 170 and 220, else the saving
     * dialog. For example, the first save moves count from 0 to 1 and shows the rate dialog while
     * "showrateus" is still true.
     */
    void checkPrompts(){
        boolean showrateus =prefs.getBoolean("showrateus",true);
        boolean showshareapp=prefs.getBoolean("showshare",true);
        // The counter starts at 0 when the key is absent, so the first save is count 1.
        int count=prefs.getInt("count",0);
        Log.d("rateuscoded :",showrateus+"  "+showshareapp+"  "+count);
        // The new count is committed before the dialog is chosen, so it is stored even if the user
        // leaves during the dialog.
        count++;
        prefsEditor.putInt("count",count);
        prefsEditor.commit();
        // A disabled flag only drops its own milestones: with "showrateus" false, count 1 falls
        // through to the share check, fails it and shows the saving dialog.
        if(showrateus&&(count==1||count==15||count==40||count==70||count==100||count==150||count==200)) showRateDialog();
        else if(showshareapp&&(count==4||count==20||count==50||count==85||count==120||count==170||count==220)) showShareDialog();
        else showSavingDialog();
    }

    /**
     * Asks for a store rating; both buttons finish the activity, while cancelling with back only
     * closes the dialog.
     */
    void showRateDialog(){
        //Rate Us
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate US")
                .setIcon(R.drawable.star)
                .setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some "+"\u2665LOVE\u2665"+" by rating our APP !!!\nThis will take less than a minute..."
                )
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the flag only when the user chooses to rate, so "Later" keeps the
                        // later milestones active.
                        prefsEditor.putBoolean("showrateus",false);
                        prefsEditor.commit();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=labs.onyx.aadhaarcardscanner");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        // Finishes after starting the store intent, so going back from the store
                        // does not return to this result.
                        finish();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(true)
                .create().show();

    }
    /**
     * Asks the user to share the app; "Later" finishes the activity, while "Share Now" opens the
     * chooser without finishing.
     */
    void showShareDialog(){
        //Share
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Share")
                .setIcon(R.drawable.star)
                .setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some "+"\u2665LOVE\u2665"+" by Sharing our APP with your friends & family !!!\nThis will take less than a minute..."
                )
                .setPositiveButton("Share Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing "showshare" stops the share milestones in checkPrompts; it is
                        // committed before the chooser opens.
                        prefsEditor.putBoolean("showshare",false);
                        prefsEditor.commit();
                        // The activity stays open behind the chooser, unlike the rate dialog,
                        // which finishes.
                        shareApp();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(true)
                .create().show();

    }
    /**
     * Sends a fixed plain-text promotion through the system chooser; it uses no scan data.
     */
    void shareApp(){
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://links.example/app \n\n"+"Now Scan Your Aadhaar Card with help of your Android Device !!!\n" +
                "Now forget hassle of carrying Aadhaar Card with you, Carry multiple Aadhaar Cards in your pocket with help of this single APP...\n\n" +
                "Features :-\n1) Fast,Easy & Free\n2) Works Offline too\n3) Maintains Scan History\n4) Last scan Result instant access\n5) Auto Detection of Aadhaar Card\n" +
                "6) Share Aadhaar Card Information directly from APP\n7) Secured Saving of Aadhaar Card Data in your Device \n\n" +
                "A must have app for every Indian !!!\n" +
                "So what are you waiting for? Download Aadhaar Card Reader right now, It's absolutely free...!!!\n\n"+
                "https://links.example/app");
        startActivity(Intent.createChooser(shareIntent, "Aadhaar Card Reader"));
    }


}
