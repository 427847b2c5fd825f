/*
 * Runs the app's home screen: on creation it sets up a banner ad and an exit interstitial, logs a
 * start event, binds views and listeners, and fills the last-result card from the database. It
 * fills that card again on every resume, so a card scanned on another screen shows up on return.
 * The lastEntry field, set by showLastEntry, is shared by the view, share and QR-image click
 * handlers and by the drawer's last-result item. Scanning is started only once the camera
 * permission is held on API 23 and up. Sharing card details first checks storage permission, then
 * writes the QR bitmap to external storage and sends it with a text summary from buildDetailsText.
 * Back closes an open drawer first, then tries the exit ad, whose dismissal finishes the activity.
 */
package labs.onyx.aadhaarcardscanner;

import android.app.Activity;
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
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import labs.onyx.aadhaarcardscanner.activities.AboutUS;
import labs.onyx.aadhaarcardscanner.activities.LoanCalculator;
import labs.onyx.aadhaarcardscanner.activities.tour;
import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.model.cardmodel;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Loaded once in initViews; buttonAnim is reused as tap feedback by every clickable button and
     * by the QR image.
     */
    Animation growAnim,popupAnim,buttonAnim;
    TextView scanHeading;
    Button searchButton,historyButton;
    CardView lastResultCard;
    Button viewButton,shareButton;
    /**
     * Holds this activity itself, set in initViews. shareCardDetails casts it to Activity and the
     * rate dialog is built on it, so it must stay the activity rather than the application
     * context.
     */
    Context appContext;
    TextView nameView,uidView,genderView;
    ImageView qrImageView;
    /**
     * Newest card read by showLastEntry on each create and resume. If the read throws before the
     * assignment, it keeps its earlier value, which is null until a read succeeds.
     */
    cardmodel lastEntry;
    /**
     * Shown or hidden opposite to errorMessageView by showLastEntry, so exactly one of the card
     * content and the error text is visible.
     */
    RelativeLayout contentLayout;
    TextView errorMessageView;

    NativeExpressAdView adView;
    /**
     * Preloaded in onCreate so that onBackPressed can show it without waiting for a load.
     */
    private InterstitialBuilder exitAd;

    /**
     * Both storage permissions are requested together whenever write access is missing.
     */
    private static String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Returns true only when write access is already granted. Otherwise it starts an asynchronous
     * request for both storage permissions with request code 456 and returns false, so
     * shareCardDetails does nothing on that tap.
     */
    public static boolean verifyStoragePermissions(Activity activity){
        //Check if we have the permission to write to external storage
        boolean  flag =  true;
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, permissions, 456);
            flag = false;
        }

        return flag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initializes the mobile ads library with the app ID before the banner below requests an
        // ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AppBrain.init(this);
        // Builds the exit interstitial with a listener. preload fetches it early, so a later
        // show() from the back button can succeed at once.
        exitAd = InterstitialBuilder.create()
                .setAdId(AdId.EXIT)
                .setListener(new InterstitialListener() {
                    @Override public void onPresented() {
                        // Hides the banner while the full-screen exit ad is presented.
                        hideAd();
                    }
                    @Override public void onAdLoaded() {

                    }
                    @Override public void onAdFailedToLoad(InterstitialError error) {
                    }

                    @Override public void onClick() {
                    }
                    @Override public void onDismissed(boolean clicked) {
                        // Finishing here completes the back press that the exit ad intercepted,
                        // whether or not the ad was clicked.
                        finish();
                    }
                })
                .preload(this);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, "Started App Successfully");
        // Records a SELECT_CONTENT analytics event with a fixed value, used as an app-start
        // marker.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a messaging token exists, never the token itself.
        Log.d("TOKEN : ", "Refreshed token: " + (refreshedToken != null ? "available" : "null"));

        // Order matters: initViews fills the view fields that setButtonListeners and showLastEntry
        // dereference, so it must run first.
        initViews();
        setButtonListeners();
        showLastEntry();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as drawer listener and calling syncState keeps the toolbar's
        // drawer icon in step with the drawer's open state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    void hideAd(){
        adView.setVisibility(View.GONE);
    }

    void initViews(){

        // Set here, before any listener or showLastEntry can use it.
        appContext =this;

        qrImageView = (ImageView)findViewById(R.id.imageViewQRCode);

        growAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow);
        popupAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup);
        buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.btanim);


        scanHeading = (TextView)findViewById(R.id.scanheding);

        searchButton = (Button)findViewById(R.id.searchbt);
        historyButton = (Button)findViewById(R.id.historybt);
        lastResultCard = (CardView)findViewById(R.id.lastscanresult);
        viewButton = (Button)findViewById(R.id.viewbt);
        shareButton = (Button)findViewById(R.id.sharebt);

        contentLayout = (RelativeLayout)findViewById(R.id.content);
        errorMessageView = (TextView)findViewById(R.id.errormessage);


        // Entrance animations play once per creation. The history button, heading and card share
        // one Animation instance.
        searchButton.startAnimation(growAnim);
        scanHeading.startAnimation(popupAnim);
        historyButton.startAnimation(popupAnim);
        lastResultCard.startAnimation(popupAnim);

        nameView = (TextView) findViewById(R.id.name);
        uidView = (TextView) findViewById(R.id.uid);
        genderView = (TextView) findViewById(R.id.gender);

        // A marquee scrolls only on a single-line view that is selected, so all three calls are
        // needed for long names and UIDs to scroll instead of being cut.
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setSingleLine(true);
        nameView.setSelected(true);

        uidView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        uidView.setSingleLine(true);
        uidView.setSelected(true);


    }


    void setButtonListeners(){

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchButton.startAnimation(buttonAnim);
                // On API 23 and up the camera permission is checked at runtime. If it is missing,
                // it is requested with code 12 and the scanner is not opened on this tap. Below
                // 23, ScanResult is opened directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA},12);
                    }else {
                        Intent i = new Intent(MainActivity.this, ScanResult.class);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, ScanResult.class);
                    startActivity(i);
                }

            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                historyButton.startAnimation(buttonAnim);
                Intent i = new Intent(MainActivity.this, ScanHistory.class);
                startActivity(i);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewButton.startAnimation(buttonAnim);
                Intent i = new Intent(MainActivity.this, ScanHistoryResult.class);
                // Passes the stored row id so that ScanHistoryResult can load the full record of
                // the newest card.
                i.putExtra("id", lastEntry.getId());
                startActivity(i);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.startAnimation(buttonAnim);
                shareCardDetails();
            }
        });


    }

    /**
     * Resets to the content state, opens the database around a single read of the newest card, and
     * binds name, UID, gender and QR image. Any exception thrown during the read or the binding,
     * for example when no card is stored, switches the screen to the error message instead.
     */
    void showLastEntry(){
        try{
            errorMessageView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(appContext);
            databaseAccess.open();
            lastEntry = databaseAccess.getlastentry();
            databaseAccess.close();
            nameView.setText(lastEntry.getName());
            uidView.setText(lastEntry.getUid());
            genderView.setText(lastEntry.getGender());
            qrImageView.setImageBitmap(lastEntry.getQrcode());
            // Replaced on every call. It reads lastEntry at click time and passes UID, name,
            // address and the QR image as PNG bytes to ScanView.
            qrImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrImageView.startAnimation(buttonAnim);
                    Intent i = new Intent(MainActivity.this,ScanView.class);
                    i.putExtra("uid" ,lastEntry.getUid());
                    i.putExtra("name" ,lastEntry.getName());
                    i.putExtra("address" ,lastEntry.getAddress());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. The encoded bytes
                    // travel in the intent extra "image".
                    lastEntry.getQrcode().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    i.putExtra("image",byteArray);
                    startActivity(i);
                }
            });
        }catch (Exception e){
            errorMessageView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the card after returning from a scan or from history. On first launch onResume
        // follows onCreate, so the database is read twice.
        showLastEntry();
    }




//==============================================================================================================
//============================================  Action Bar Code  ============================================
//==============================================================================================================

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press for itself, and the activity stays open.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // show returns false when no exit ad is ready. Only then does the default back
            // handling run, which closes the activity without an ad.
            if (!exitAd.show(this)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items still fall through to super, whose result is returned.
        switch (item.getItemId()) {
            case R.id.rate_us_bar:
                showRateDialog();
                break;

            case R.id.Share:
                shareApp();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


//==============================================================================================================
//============================================  Drawer Code  ===================================================
//==============================================================================================================

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_scan_now:
                // Same permission gate as the scan button: on API 23 and up a missing camera
                // permission leads to a request instead of the scanner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA},12);
                    }else {
                        Intent i = new Intent(MainActivity.this, ScanResult.class);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, ScanResult.class);
                    startActivity(i);
                }
                break;

            case R.id.nav_scan_history:
                Intent scanhistory = new Intent(MainActivity.this, ScanHistory.class);
                startActivity(scanhistory);
                break;

            case R.id.nav_last_scan_result:
                // When no card has been loaded, lastEntry is null and getId throws. The catch
                // turns that into a toast instead of opening the screen.
                try {
                    viewButton.startAnimation(buttonAnim);
                    Intent lastscanresult = new Intent(MainActivity.this, ScanHistoryResult.class);
                    lastscanresult.putExtra("id", lastEntry.getId());
                    startActivity(lastscanresult);
                }catch (Exception e){
                    Toast.makeText(appContext,"You haven't Scanned Aadhaar card yet !!!",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_loan_calculator:
                Intent loancalculator = new Intent(MainActivity.this, LoanCalculator.class);
                startActivity(loancalculator);
                break;

            case R.id.nav_tour:
                try {
                    Intent tour = new Intent(MainActivity.this,tour.class);
                    startActivity(tour);
                    // Finishing after starting the tour removes this screen from the back stack.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.nav_share:
                shareApp();
                break;

            case R.id.nav_rate_us:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=labs.onyx.aadhaarcardscanner");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            case R.id.nav_our_more:
                Uri oururiMore = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
                startActivity(new Intent(Intent.ACTION_VIEW, oururiMore));
                break;

            case R.id.nav_abt_us:
                Intent aboutus = new Intent(MainActivity.this, AboutUS.class);
                startActivity(aboutus);
                break;

        }

        // Runs for every item, including ids no case matches, so the drawer always closes and the
        // selection is reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends a fixed promotional text through a chooser as plain text, with a subject line for mail
     * apps.
     */
    void shareApp(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
        String shareMessage="https://app-link.example/eNh4 \n" +
                "\n" +
                "Now Scan Your Aadhaar Card with help of your Android Device !!!\n" +
                "Now forget hassle of carrying Aadhaar Card with you, Carry multiple Aadhaar Cards in your pocket with help of this single APP...\n" +
                "\n" +
                "Features :-\n" +
                "1) Fast,Easy & Free\n" +
                "2) Works Offline too\n" +
                "3) Maintains Scan History\n" +
                "4) Last scan Result instant access\n" +
                "5) Auto Detection of Aadhaar Card\n" +
                "6) Share Aadhaar Card Information directly from APP\n" +
                "7) Secured Saving of Aadhaar Card Data in your Device \n" +
                "\n" +
                "A must have app for every Indian !!!\n" +
                "So what are you waiting for? Download Aadhaar Card Reader right now, It's absolutely free...!!!\n" +
                "\n" +
                "https://app-link.example/eNh4";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Aadhaar Card Reader"));
    }

    //============================Rate Code==============================

    void showRateDialog() {
        new AlertDialog.Builder(appContext)
                .setTitle("Rate US")
                .setIcon(R.drawable.star)
                .setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some ♥LOVE♥ by rating our APP !!!\n" +
                        "This will take less than a minute...")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stores showrateus as false in the private "MyPrefOnyxACScanner"
                        // preferences. commit writes synchronously, so the flag is saved before
                        // the store page opens.
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefOnyxACScanner", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("showrateus",false);
                        editor.commit();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=labs.onyx.aadhaarcardscanner");
                        Intent gotorate = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(gotorate);
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    // Does nothing. Because the dialog is cancelable, tapping outside it also just
                    // dismisses it.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setCancelable(true).create().show();
    }


//============================Sharing Code=================================

    void shareCardDetails(){
        // Proceeds only with storage write access. Without it, the permission request is fired and
        // nothing is shared on this tap.
        if(verifyStoragePermissions((Activity) appContext)) {
            String textToShare = "Aadhaar Card Details : \n";
            // The body is a heading, the labelled details from buildDetailsText and a closing line
            // with a link.
            textToShare = textToShare + "\n" + buildDetailsText(lastEntry) + "\n\nScanned with help of https://app-link.example/qzJ9";

            // Creates the AC_Scanner folder at the root of external storage if it is missing. A
            // mkdirs failure is only logged; writing the file below then fails with an
            // IOException.
            File folder = new File(Environment.getExternalStorageDirectory(), "AC_Scanner");
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Log.d("App", "failed to create directory");
                }
            }

            // File name is the UID, a space, and the first six characters of a random UUID. For
            // example, UID 1234 with a UUID starting 3f2a9c1e gives "1234 3f2a9c.png", so repeated
            // shares of the same card get separate files.
            String fs = Environment.getExternalStorageDirectory().toString() + "/AC_Scanner" + File.separator + lastEntry.getUid() + " " + UUID.randomUUID().toString().substring(0, 6) + ".png";
            Log.d("fs :", folder.toString());
            File file = new File(fs);

            try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                lastEntry.getQrcode().compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On any write failure nothing is shared, and the stack trace is the only trace.
                return;

            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
            share.putExtra(Intent.EXTRA_TEXT, textToShare);
            // Builds a file URI from the absolute path written above, so the receiving app reads
            // the PNG directly from external storage.
            Uri picUri = Uri.parse("file://" + fs);
            share.putExtra(Intent.EXTRA_STREAM, picUri);

            // Wildcard type, because the share carries both text and an image.
            share.setType("*/*");
            startActivity(Intent.createChooser(share, "Share Aadhaar Card"));
        }
    }

    /**
     * Calls nullerrorresolver first, since every field is then tested with length(), and fields
     * that are empty are left out. Each label after Name begins with a newline, so when the name
     * is empty the text starts with a blank line. For example, a card with only name N, UID 1234
     * and gender M gives "Name : N\nUID : 1234\nGender : M".
     */
    String buildDetailsText(cardmodel card){
        card.nullerrorresolver();
        String detailsText = "";
        if(card.getName().length()>0) detailsText = detailsText.concat("Name : " + card.getName());
        if(card.getUid().length()>0) detailsText = detailsText.concat("\nUID : " + card.getUid());
        if(card.getYob().length()>0) detailsText = detailsText.concat("\nYear Of Birth : " + card.getYob());
        if(card.getDob().length()>0) detailsText = detailsText.concat("\nDate Of Birth : " + card.getDob());
        if(card.getGender().length()>0) detailsText = detailsText.concat("\nGender : " + card.getGender());
        if(card.getDos().length()>0) detailsText = detailsText.concat("\nD/O : " + card.getDos());
        if(card.getAddress().length()>0) detailsText = detailsText.concat("\nAddress : " + card.getAddress());
        if(card.getLandmark().length()>0) detailsText = detailsText.concat("\nLand Mark : " + card.getLandmark());
        if(card.getHouse().length()>0) detailsText = detailsText.concat("\nHouse : " + card.getHouse());
        if(card.getStreet().length()>0) detailsText = detailsText.concat("\nStreet : " + card.getStreet());
        if(card.getLoc().length()>0) detailsText = detailsText.concat("\nNeighbourhood : " + card.getLoc());
        if(card.getVtc().length()>0) detailsText = detailsText.concat("\nVillage : " + card.getVtc());
        if(card.getDistrict().length()>0) detailsText = detailsText.concat("\nDistrict : " + card.getDistrict());
        if(card.getSubdistrict().length()>0) detailsText = detailsText.concat("\nSub-District : " + card.getSubdistrict());
        if(card.getState().length()>0) detailsText = detailsText.concat("\nState : " + card.getState());
        if(card.getPost().length()>0) detailsText = detailsText.concat("\nPost Office : " + card.getPost());
        if(card.getPincode().length()>0) detailsText = detailsText.concat("\nPincode : " + card.getPincode());

        return detailsText;
    }

}
