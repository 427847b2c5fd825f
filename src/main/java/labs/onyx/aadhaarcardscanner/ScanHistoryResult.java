/*
 * Shows one saved card scan from history and lets the user copy or share its fields before
 * leaving. onCreate reads the record by the "id" intent extra through DatabaseAccess.
 * loadCardDetails copies the record's seventeen text fields and QR bitmap into detailValues and
 * qrBitmap, and displayCardDetails fills the matching cards, removing those whose value is empty.
 * Tapping a field card copies that one labelled field to the clipboard; the share actions write
 * the QR bitmap as a PNG under external storage and send it with text through a chooser. Leaving,
 * by the Done button or menu item, goes through an interstitial ad when one is loaded, then
 * showPromptIfDue, which counts exits in shared preferences and shows a rate dialog, a share
 * dialog or a short processing dialog before finish.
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
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.model.cardmodel;

public class ScanHistoryResult extends AppCompatActivity {
	/**
	 * Record read in onCreate and consumed only by loadCardDetails; it is not read again after
	 * that.
	 */
	cardmodel card;
	/**
	 * The seventeen field strings in the order loadCardDetails fills them: 0 name, 1 UID, 2 year
	 * of birth, 3 date of birth, 4 gender, 5 D/O, 6 address, then landmark, house, street,
	 * locality, village, district, sub-district, state, post office and pincode at 16. Entry i is
	 * shown in detailViews[i], which sits inside cards[i + 1]. The copy listeners, both share
	 * methods and the ScanView extras all read these fixed indices, so reordering here means
	 * changing every reader.
	 */
	String[] detailValues;
	/**
	 * Row id taken from the "id" extra, or 0 when the extra is absent.
	 */
	int scanId;
	TextView[] detailViews;
	/**
	 * Eighteen cards, one more than the fields; cards[0] is looked up but never removed or given a
	 * listener, while cards 1 to 17 each wrap one field.
	 */
	CardView[] cards;
	/**
	 * QR image from the record; it is displayed, passed to ScanView as PNG bytes, and written to a
	 * file by both share methods.
	 */
	Bitmap qrBitmap;
	ImageView qrImageView;
	Button shareButton, doneButton;
	InterstitialAd interstitialAd;
	/**
	 * Set to this activity in initViews; dialogs, toasts and the permission check use it, so they
	 * only work once initViews has run.
	 */
	Context context;
    /**
     * Parent layout of the field cards; displayCardDetails removes the cards of empty fields from
     * it.
     */
    LinearLayout listLayout;
    AdView adView;
    Animation clickAnimation;
    /**
     * Milliseconds the processing dialog stays up before showProcessingAndFinish closes the
     * activity.
     */
    int finishDelayMillis = 400;
    /**
     * Preferences holding the exit counter "count" and the flags "showrateus" and "showshare" that
     * showPromptIfDue reads and the dialogs clear.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Both storage permissions are requested together whenever write access is missing.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when write access is already granted. Otherwise it starts the permission
     * request with code 8888 and returns false, and both share methods then do nothing, so the
     * share only happens on a later tap once access has been granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        boolean flag = true;
        // Only write access is checked, even though read and write are both requested below.
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions( activity, storagePermissions,8888);
            flag = false;
        }
        return flag;
    }

	/**
	 * Sets up the toolbar with an up arrow, the banner and interstitial ads, and the record, then
	 * the views. The record must be loaded before loadCardDetails reads it, and initViews must run
	 * before setClickListeners, loadCardDetails and displayCardDetails, because it creates the
	 * arrays and view references they all use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_history_result);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// This id selects the record passed to dba.getbyid below.
		scanId = getIntent().getIntExtra("id", 0);
         
        // Banner ad; it is hidden while the interstitial shows and made visible again when that
        // closes.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
		// The interstitial is loaded here so that it may be ready by the time the user leaves;
		// showInterstitialOrLeave only shows it if loading has finished.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		final AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
		// When the interstitial is closed, the banner is restored and the exit flow continues, so
		// the path with the ad and the path without it both end in showPromptIfDue.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
                showAd();
                showPromptIfDue();
			}
		});
        
        // The database is opened for the single lookup and closed straight after; the returned
        // record is kept and used after close.
        DatabaseAccess dba=DatabaseAccess.getInstance(this);
        dba.open();
        card=dba.getbyid(scanId);
        dba.close();
        
		initViews();
        setClickListeners();
        loadCardDetails();
        displayCardDetails();
	}
    
    /**
     * Shows a non-cancelable "Processing" dialog, then schedules a one-shot task after
     * finishDelayMillis (400 ms by default) that dismisses it and finishes the activity. The task
     * runs on the Timer's own background thread, not the UI thread. Cancelling the timer inside
     * the task lets that thread end after its single run.
     */
    void showProcessingAndFinish(){
        /****************Show Progress Menu****************/
        final AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Processing...");
        builder.setMessage("Please Wait !!!");
        builder.setCancelable(false);
        final AlertDialog progressDialog=builder.create();
        progressDialog.show();
        /**************Delay for progress menu***************/
        final Timer delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
                delayTimer.cancel();
                finish();
            }
        }, finishDelayMillis);
    }
    
    /**
     * Called just before the interstitial is shown, so the banner is not visible beneath it.
     */
    void hideAd(){
        adView.setVisibility(View.GONE);
    }
    
    /**
     * Any exception thrown while making the banner visible is caught and ignored.
     */
    void showAd(){
        try{
            adView.setVisibility(View.VISIBLE);
        }
        catch(Exception e){}
    }
	
	/**
	 * Looks up the views, preferences, click animation and field arrays. context is assigned here,
	 * so nothing that builds a dialog or toast may run before this.
	 */
	void initViews(){
		context=ScanHistoryResult.this;
        prefs = getApplicationContext().getSharedPreferences("MyPrefOnyxACScanner", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
		listLayout = (LinearLayout) findViewById(R.id.list);
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btanim);
		qrImageView = (ImageView) findViewById(R.id.imageViewQRCode);
		shareButton = (Button) findViewById(R.id.shareaadhaarcardcode);
		doneButton = (Button) findViewById(R.id.done);
		// Cards are c0 to c17; only c1 to c17 correspond to fields, with card n holding the value
		// at index n - 1.
		cards = new CardView[18];
		cards[0] = (CardView) findViewById(R.id.c0);
		cards[1] = (CardView) findViewById(R.id.c1);
		cards[2] = (CardView) findViewById(R.id.c2);
		cards[3] = (CardView) findViewById(R.id.c3);
		cards[4] = (CardView) findViewById(R.id.c4);
		cards[5] = (CardView) findViewById(R.id.c5);
		cards[6] = (CardView) findViewById(R.id.c6);
		cards[7] = (CardView) findViewById(R.id.c7);
		cards[8] = (CardView) findViewById(R.id.c8);
		cards[9] = (CardView) findViewById(R.id.c9);
		cards[10] = (CardView) findViewById(R.id.c10);
		cards[11] = (CardView) findViewById(R.id.c11);
		cards[12] = (CardView) findViewById(R.id.c12);
		cards[13] = (CardView) findViewById(R.id.c13);
		cards[14] = (CardView) findViewById(R.id.c14);
		cards[15] = (CardView) findViewById(R.id.c15);
		cards[16] = (CardView) findViewById(R.id.c16);
		cards[17] = (CardView) findViewById(R.id.c17);
		// Every entry starts as "", then loadCardDetails overwrites all seventeen with the
		// record's values.
		detailValues = new String[17];
		for (int i = 0; i < 17; i++) {
			detailValues[i] = "";
		}
		// Text views t1_1 to t17_1 map to indices 0 to 16, in the same order as detailValues.
		detailViews = new TextView[17];
		detailViews[0] = (TextView) findViewById(R.id.t1_1);
		detailViews[1] = (TextView) findViewById(R.id.t2_1);
		detailViews[2] = (TextView) findViewById(R.id.t3_1);
		detailViews[3] = (TextView) findViewById(R.id.t4_1);
		detailViews[4] = (TextView) findViewById(R.id.t5_1);
		detailViews[5] = (TextView) findViewById(R.id.t6_1);
		detailViews[6] = (TextView) findViewById(R.id.t7_1);
		detailViews[7] = (TextView) findViewById(R.id.t8_1);
		detailViews[8] = (TextView) findViewById(R.id.t9_1);
		detailViews[9] = (TextView) findViewById(R.id.t10_1);
		detailViews[10] = (TextView) findViewById(R.id.t11_1);
		detailViews[11] = (TextView) findViewById(R.id.t12_1);
		detailViews[12] = (TextView) findViewById(R.id.t13_1);
		detailViews[13] = (TextView) findViewById(R.id.t14_1);
		detailViews[14] = (TextView) findViewById(R.id.t15_1);
		detailViews[15] = (TextView) findViewById(R.id.t16_1);
		detailViews[16] = (TextView) findViewById(R.id.t17_1);
	}
    
    /**
     * Attaches the handlers: the share button shares only the UID, the Done button starts the exit
     * flow, the QR image opens ScanView, and each field card copies its own value. clickAnimation
     * is shared by every button and card.
     */
    void setClickListeners(){
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButton.startAnimation(clickAnimation);
                shareUid();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneButton.startAnimation(clickAnimation);
                // Same exit path as the Done menu item.
                showInterstitialOrLeave(); 
            }
        });
        // Opens ScanView with name, UID, address and the QR image as PNG bytes; PNG is lossless,
        // so the quality value of 100 has no effect on the output. qrBitmap must be non-null when
        // the image is tapped.
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int COMPRESSION = 100;
                Intent intent = new Intent(ScanHistoryResult.this, ScanView.class);
                intent.putExtra("uid", detailValues[1]);
                intent.putExtra("name", detailValues[0]);
                intent.putExtra("address", detailValues[6]);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                qrBitmap.compress(Bitmap.CompressFormat.PNG,COMPRESSION ,os);
                intent.putExtra("image", os.toByteArray());
                startActivity(intent);
            }
        });
        // Each field card from 1 to 17 copies "Label : value" for detailValues[card - 1], wrapped
        // in a fixed header and trailing line, under the clip label "Recent", then shows a toast
        // with the same labelled text. For example, tapping cards[3] copies "Year Of Birth : "
        // followed by detailValues[2]. The copy goes through even when the value is empty, though
        // displayCardDetails has already removed those cards from the layout.
        cards[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[1].startAnimation(clickAnimation);
                String clipText = "Name : " + detailValues[0];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[2].startAnimation(clickAnimation);
                String clipText = "UID : " + detailValues[1];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[3].startAnimation(clickAnimation);
                String clipText = "Year Of Birth : " + detailValues[2];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[4].startAnimation(clickAnimation);
                String clipText = "Date Of Birth : " + detailValues[3];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[5].startAnimation(clickAnimation);
                String clipText = "Gender : " + detailValues[4];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        // Card 6 holds index 5, the D/O field, one place ahead of the address at index 6.
        cards[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[6].startAnimation(clickAnimation);
                String clipText = "D/O : " + detailValues[5];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        // Card 7 copies the full address string at index 6, the same value passed to ScanView as
        // "address".
        cards[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[7].startAnimation(clickAnimation);
                String clipText = "Address : " + detailValues[6];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[8].startAnimation(clickAnimation);
                String clipText = "Land Mark : " + detailValues[7];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[9].startAnimation(clickAnimation);
                String clipText = "House : " + detailValues[8];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[10].startAnimation(clickAnimation);
                String clipText = "Street : " + detailValues[9];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[11].startAnimation(clickAnimation);
                String clipText = "Neighbourhood : " + detailValues[10];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[12].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[12].startAnimation(clickAnimation);
                String clipText = "Village : " + detailValues[11];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[13].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[13].startAnimation(clickAnimation);
                String clipText = "District : " + detailValues[12];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[14].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[14].startAnimation(clickAnimation);
                String clipText = "Sub-District : " + detailValues[13];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[15].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[15].startAnimation(clickAnimation);
                String clipText = "State : " + detailValues[14];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
        cards[16].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[16].startAnimation(clickAnimation);
                String clipText = "Post Office : " + detailValues[15];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n" + clipText, Toast.LENGTH_SHORT).show();
            }
        });
        // Last field card: card 17 holds index 16, the pincode.
        cards[17].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cards[17].startAnimation(clickAnimation);
                String clipText = "Pincode : " + detailValues[16];
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Recent", "Aadhaar Card Details : \n\n" + clipText + "\n\nScanned with help of https://applink.example/IDnk");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard !!!\n"+clipText, Toast.LENGTH_SHORT).show();
            }
        });
    }
	
	/**
	 * Copies the record into detailValues; the order of the assignments below is what defines the
	 * index mapping used everywhere else in the activity. nullerrorresolver is called on the
	 * record before any getter is read.
	 */
	void loadCardDetails(){
		card.nullerrorresolver();
        detailValues[0] = card.getName();
        detailValues[1] = card.getUid();
        detailValues[2] = card.getYob();
        detailValues[3] = card.getDob();
        detailValues[4] = card.getGender();
        detailValues[5] = card.getDos();
        detailValues[6] = card.getAddress();
        detailValues[7] = card.getLandmark();
        detailValues[8] = card.getHouse();
        detailValues[9] = card.getStreet();
        detailValues[10] = card.getLoc();
        detailValues[11] = card.getVtc();
        detailValues[12] = card.getDistrict();
        detailValues[13] = card.getSubdistrict();
        detailValues[14] = card.getState();
        detailValues[15] = card.getPost();
        detailValues[16] = card.getPincode();
        // The bitmap is taken as-is; displayCardDetails shows it without checking it.
        qrBitmap = card.getQrcode();
	}
	
	/**
	 * For each of the seventeen fields, a non-null, non-empty value is set into detailViews[i];
	 * otherwise the enclosing cards[i + 1] is removed from listLayout, so only present fields
	 * appear. For example, an empty detailValues[5] removes cards[6], the D/O card. Removing a
	 * card that is not a direct child of listLayout has no effect.
	 */
	void displayCardDetails(){
		for (int i = 0; i < 17; i++) {
			if (detailValues[i] != null && detailValues[i].length() > 0)
				detailViews[i].setText(detailValues[i]);
			else
				listLayout.removeView(cards[i + 1]);
		}
		qrImageView.setImageBitmap(qrBitmap);
	}

	/**
	 * With an ad ready, the banner is hidden and the interstitial shown, and its onAdClosed
	 * listener later calls showPromptIfDue. Without one, showPromptIfDue is called directly, so
	 * the exit counter goes up exactly once per exit on either path.
	 */
	void showInterstitialOrLeave() {
		if (interstitialAd.isLoaded()) {
            hideAd();
			interstitialAd.show();
		} else {
            showPromptIfDue();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_scan_result, menu);
		return true;
	}

	/**
	 * Share sends the full field list, while Done takes the same exit path as the Done button.
	 * Every item, including the home arrow, is still passed to the superclass, whose result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.Share:
				shareFullDetails();
				break;
			case R.id.Done:
				showInterstitialOrLeave();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Joins the non-empty fields into "Label : value" lines in index order; only the name line
	 * lacks a leading "\n". For example, name "A", an empty UID and gender "M" give "Name :
	 * A\nGender : M", while an empty name makes the text start with a newline. Calls length()
	 * directly, so every entry must be non-null here.
	 */
	String buildDetailsText(){
		String cardDetails="";
		if (detailValues[0].length() > 0)
			cardDetails = cardDetails
			.concat("Name : " + detailValues[0]);
		if (detailValues[1].length() > 0)
			cardDetails = cardDetails
			.concat("\nUID : " + detailValues[1]);
		if (detailValues[2].length() > 0)
			cardDetails = cardDetails
			.concat("\nYear Of Birth : " + detailValues[2]);
		if (detailValues[3].length() > 0)
			cardDetails = cardDetails
			.concat("\nDate Of Birth : "
					+ detailValues[3]);
		if (detailValues[4].length() > 0)
			cardDetails = cardDetails
			.concat("\nGender : " + detailValues[4]);
		if (detailValues[5].length() > 0)
			cardDetails = cardDetails.concat("\nD/O : "
					+ detailValues[5]);
		if (detailValues[6].length() > 0)
			cardDetails = cardDetails.concat("\nAddress : "+ detailValues[6]);
		if (detailValues[7].length() > 0)
			cardDetails = cardDetails
			.concat("\nLand Mark : "
					+ detailValues[7]);
		if (detailValues[8].length() > 0)
			cardDetails = cardDetails.concat("\nHouse : "
					+ detailValues[8]);
		if (detailValues[9].length() > 0)
			cardDetails = cardDetails.concat("\nStreet : "
					+ detailValues[9]);
		if (detailValues[10].length() > 0)
			cardDetails = cardDetails
			.concat("\nNeighbourhood : "
					+ detailValues[10]);
		if (detailValues[11].length() > 0)
			cardDetails = cardDetails.concat("\nVillage : "
					+ detailValues[11]);
		if (detailValues[12].length() > 0)
			cardDetails = cardDetails
			.concat("\nDistrict : "
					+ detailValues[12]);
		if (detailValues[13].length() > 0)
			cardDetails = cardDetails
			.concat("\nSub-District : "
					+ detailValues[13]);
		if (detailValues[14].length() > 0)
			cardDetails = cardDetails.concat("\nState : "
					+ detailValues[14]);
		if (detailValues[15].length() > 0)
			cardDetails = cardDetails
			.concat("\nPost Office : "
					+ detailValues[15]);
		if (detailValues[16].length() > 0)
			cardDetails = cardDetails
			.concat("\nPincode : "
					+ detailValues[16]);
		return cardDetails;
	}

	/**
	 * After the permission check passes, builds the full text, writes qrBitmap to a new PNG, and
	 * opens a share chooser carrying both the text and the file. If the file cannot be written,
	 * the stack trace is printed and nothing is shared.
	 */
	void shareFullDetails(){
	    if (verifyStoragePermissions((Activity) context)){
		final int COMPRESSION=100;
		String cardDetails = buildDetailsText();
		cardDetails = "Aadhaar Card Details : \n\n"
				+ cardDetails+"\n\nScanned with help of https://applink.example/plsI";
		// A failure to create the folder is only logged; the file write below then fails and the
		// method returns from its catch block.
		final File imageFolder = new File(Environment.getExternalStorageDirectory(),"AC_Scanner");
		boolean success = true;
		if (!imageFolder.exists()) {
			success = imageFolder.mkdirs();
		}
		if (!success) {
			Log.d("App", "failed to create directory");
		}
		// The file name is the UID, a space and the first six characters of a random UUID; for UID
		// "1234" the result is "<external storage>/AC_Scanner/1234 " plus six random hex
		// characters and ".png". An empty UID gives a name that starts with the space.
		String fs = Environment.getExternalStorageDirectory().toString()+"/AC_Scanner" + File.separator + detailValues[1]+" "+ UUID.randomUUID().toString().substring(0, 6)+".png";
		Log.d("fs :",imageFolder.toString());
		File file = new File(fs);
		// On an IOException the error is printed and nothing is shared.
		try {
			// The return value is ignored; the output stream below creates or truncates the file
			// either way.
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			qrBitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION, outputStream);
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
		intent.putExtra(Intent.EXTRA_TEXT, cardDetails);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fs));
		intent.setType("*/*");
		startActivity(Intent.createChooser(intent, "Share Aadhaar Card"));
	    }
	}

    /**
     * Same file-writing and chooser steps as shareFullDetails, but the text carries only the UID
     * line, or a single space in its place when the UID is empty. The exported PNG is named from
     * the UID in the same way.
     */
    void shareUid() {
        if (verifyStoragePermissions((Activity) context)){
        final int COMPRESSION=100;
		String cardDetails = "Aadhaar Card Details : " + ((detailValues[1].length() > 0) ? ("\nUID : "
					+ detailValues[1]) : " ")+"\n\nScanned with help of https://applink.example/XgF6";
		final File imageFolder = new File(Environment.getExternalStorageDirectory(),"AC_Scanner");
		boolean success = true;
		if (!imageFolder.exists()) {
			success = imageFolder.mkdirs();
		}
		if (!success) {
			Log.d("App", "failed to create directory");
		}
		String fs = Environment.getExternalStorageDirectory().toString()+"/AC_Scanner" + File.separator + detailValues[1]+" "+ UUID.randomUUID().toString().substring(0, 6)+".png";
		Log.d("fs :",imageFolder.toString());
		File file = new File(fs);
		try {
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			qrBitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION, outputStream);
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
		intent.putExtra(Intent.EXTRA_TEXT, cardDetails);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fs));
		intent.setType("*/*");
		startActivity(Intent.createChooser(intent, "Share Aadhaar Card"));
	    }
	}
    
    /**
     * Runs on every exit: it reads the stored counter, increments it and commits it before
     * deciding anything. The rate dialog appears at counts 1, 15, 40, 70, 100, 150 and 200 unless
     * "showrateus" is false; the share dialog at 4, 20, 50, 85, 120, 170 and 220 unless
     * "showshare" is false; any other count shows the processing dialog and finishes. For example,
     * count 15 with rating turned off finishes directly, because 15 is not one of the share
     * counts. Past 220 no prompt is ever shown again.
     */
    void showPromptIfDue(){
        boolean showrateus=prefs.getBoolean("showrateus",true);
        boolean showshare=prefs.getBoolean("showshare",true);
        int cnt=prefs.getInt("count",0);
        Log.d("rateuscoded :", showrateus + "  " + showshare + "  " + cnt);
        cnt++;
        prefsEditor.putInt("count",cnt);
        prefsEditor.commit();
        // The two count lists share no value, so at most one dialog is shown per exit.
        if (showrateus && (cnt == 1 || cnt == 15 || cnt == 40 || cnt == 70 || cnt == 100|| cnt==150|| cnt==200)) {
            showRateUsDialog();
        } else if (showshare && (cnt == 4 || cnt == 20 || cnt == 50 || cnt == 85 || cnt == 120|| cnt==170|| cnt==220)){
            showShareDialog();
        } else {
            showProcessingAndFinish();
        }
    }
    
    /**
     * "Rate Now" clears "showrateus" for good, opens the app's store page and finishes; "Later"
     * only finishes. Since the dialog is cancelable, dismissing it with back calls neither, which
     * leaves this activity open.
     */
    void showRateUsDialog(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Rate US").setIcon(R.drawable.star);
        builder.setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some \u2665LOVE\u2665 by rating our APP !!!"+"\n" +
                "This will take less than a minute...");
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Committed before the store page opens, so later exits skip the rate counts and
                // fall through to the share or finish paths.
                prefsEditor.putBoolean("showrateus",false);
                prefsEditor.commit();
                Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=labs.onyx.aadhaarcardscanner");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    
    /**
     * "Share Now" clears "showshare" for good and opens the app-link chooser without finishing, so
     * this activity stays open behind it; "Later" finishes. Dismissing the cancelable dialog with
     * back leaves the activity open.
     */
    void showShareDialog(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Share").setIcon(R.drawable.star);
        builder.setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some \u2665LOVE\u2665 by Sharing our APP with your friends & family !!!"+"\n" +
                "This will take less than a minute...");
        builder.setPositiveButton("Share Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                prefsEditor.putBoolean("showshare",false);
                prefsEditor.commit();
                shareAppLink();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    
    /**
     * Sends a fixed promotional text with a subject line through a plain-text chooser. Nothing
     * from the scanned record is included in it.
     */
    void shareAppLink() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://applink.example/JGMX \n\nNow Scan Your Aadhaar Card with help of your Android Device !!!"
                +"\nNow forget hassle of carrying Aadhaar Card with you, Carry multiple Aadhaar Cards in your pocket with help of this single APP..." +
                "\n\nFeatures :-"+
                "\n1) Fast,Easy & Free"+
                "\n2) Works Offline too"+
                "\n3) Maintains Scan History"+
                "\n4) Last scan Result instant access"+
                "\n5) Auto Detection of Aadhaar Card"+
                "\n6) Share Aadhaar Card Information directly from APP"+
                "\n7) Secured Saving of Aadhaar Card Data in your Device " +
                "\n\nA must have app for every Indian !!!"+
                "\nSo what are you waiting for? Download Aadhaar Card Reader right now, It's absolutely free...!!!"+
                "\n\nhttps://applink.example/JGMX";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Aadhaar Card Reader"));
    }
    
    
}
