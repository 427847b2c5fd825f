/*
 * Shows the saved card records as a list, and from each row the user can open a QR view, open the
 * full details, share the card or delete it; a menu item deletes them all. onCreate loads a banner
 * ad, binds the views and calls loadCards, which reads every record from DatabaseAccess into the
 * shared field list. The inner Adapter reads that same field directly. Every delete therefore
 * re-reads the database, replaces list and installs a fresh Adapter. Sharing writes the card's QR
 * bitmap as a PNG under external storage and sends it with a text summary from buildDetailsText. A
 * one-time tutorial is posted from onCreateOptionsMenu once the menu item's view exists.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.model.cardmodel;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ScanHistory extends AppCompatActivity {

    ListView savedCardsList;
    TextView emptyNote;
    Context context;
    AdView adView;

    View deleteAllView;
    ImageView firstQrView;

    /**
     * Returns true only when write permission is already granted. Otherwise it starts an
     * asynchronous permission request with request code 456 and returns false at once, so the
     * caller skips sharing on that tap and the user has to tap again after granting.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        boolean returnIsPermitted = true;
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, storagePermissions,456);
            returnIsPermitted = false;
        }
        return returnIsPermitted;
    }

    /**
     * Read and write are requested as a pair, but only the write permission decides what
     * verifyStoragePermissions returns.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * A single animation instance is shared by every tapped view, including the buttons in every
     * list row.
     */
    Animation buttonAnimation;
    /**
     * Holds the rows currently shown. It is replaced rather than changed in place whenever the
     * database changes, and Adapter reads this field directly, so it must be reassigned before a
     * new Adapter is built.
     */
    public List<cardmodel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // initViews must run before loadCards, because loadCards writes into savedCardsList and
        // emptyNote.
        initViews();
        loadCards();
    }

    void initViews() {
        context = this;
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btanim);
        savedCardsList = findViewById(R.id.savedcardslist);
        emptyNote = findViewById(R.id.note);
    }

    /**
     * The database is open only for the read and is closed before any view is touched. The empty
     * note is made visible when there are no rows, and nothing in this class hides it again.
     */
    void loadCards() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        list = databaseAccess.getcards();
        databaseAccess.close();
        Adapter adapter = new Adapter();
        savedCardsList.setAdapter(adapter);
        if (list.isEmpty()) {
            emptyNote.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_scan_history, menu);
        // The lookup is posted rather than run inline so it happens after menu inflation finishes,
        // when the toolbar can return the delete_all item's view for the tutorial. list is already
        // set here because loadCards ran in onCreate.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteAllView = findViewById(R.id.delete_all);
                // The tutorial is skipped on an empty list because its second target, firstQrView,
                // is set only when row 0 is drawn.
                if (!list.isEmpty()) {
                    showTutorial();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_all:
                if (list.isEmpty()) {
                    Toast.makeText(context, "Sorry, No data found for Deletion !!!", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
                    databaseAccess.open();
                    // The list is re-read after deleting rather than cleared locally, so list
                    // stays equal to what the database holds.
                    databaseAccess.deleteall();
                    list = databaseAccess.getcards();
                    Adapter adapter = new Adapter();
                    savedCardsList.setAdapter(adapter);
                    databaseAccess.close();
                    Toast.makeText(context, "Deletion Successful !!!", Toast.LENGTH_SHORT).show();
                    emptyNote.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Passing to super lets items not handled here, such as home/up, keep their default
        // behaviour.
        return super.onOptionsItemSelected(item);
    }

    /**
     * getItem and getCount read the outer list field, not the list handed to ArrayAdapter, so they
     * follow every reassignment of list; a null list shows as zero rows.
     */
    public class Adapter extends ArrayAdapter<cardmodel> {
        public Adapter() {
            super(ScanHistory.this, R.layout.itemview_saved_cards, list);
        }

        @Override
        public cardmodel getItem(int i) {
            return list != null ? list.get(i) : null;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as is, and every field below is overwritten, so no
            // stale data from the earlier row remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.itemview_saved_cards, parent, false);
            }
            //initialising variables

            final cardmodel card = list.get(position);
            final ImageView qrView = convertView.findViewById(R.id.imageViewQRCode);
            // Keeps the QR view of whichever row view was last bound to position 0, to use as the
            // tutorial's second target.
            if (position == 0) {
                firstQrView = qrView;
            }
            TextView nameView = convertView.findViewById(R.id.name);
            TextView uidView = convertView.findViewById(R.id.uid);
            TextView genderView = convertView.findViewById(R.id.gender);
            Button viewBt = convertView.findViewById(R.id.viewbt);
            Button shareBt = convertView.findViewById(R.id.sharebt);
            Button deleteBt = convertView.findViewById(R.id.deletebt);

            //setting content
            qrView.setImageBitmap(card.getQrcode());
            nameView.setText(card.getName());
            uidView.setText(card.getUid());
            genderView.setText(card.getGender());
            // A marquee needs single-line mode plus the selected state; setSelected(true) is what
            // starts the scroll.
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            nameView.setSingleLine(true);
            nameView.setSelected(true);
            uidView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            uidView.setSingleLine(true);
            uidView.setSelected(true);



            //Business logic
            qrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qrView.startAnimation(buttonAnimation);
                    // The keys "uid", "name", "address" and "image" must match what ScanView
                    // reads. The QR is sent as PNG bytes, which ScanView decodes with
                    // BitmapFactory; the quality value 100 has no effect for lossless PNG.
                    Intent showqr = new Intent(ScanHistory.this, ScanView.class);
                    showqr.putExtra("uid", card.getUid());
                    showqr.putExtra("name", card.getName());
                    showqr.putExtra("address", card.getAddress());
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    card.getQrcode().compress(Bitmap.CompressFormat.PNG, 100, bs);
                    showqr.putExtra("image", bs.toByteArray());
                    startActivity(showqr);
                }
            });

            viewBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(buttonAnimation);
                    Intent startnewwithdata = new Intent(ScanHistory.this, ScanHistoryResult.class);
                    // Only the record id is passed, under the key "id".
                    startnewwithdata.putExtra("id", card.getId());
                    startActivity(startnewwithdata);
                }
            });

            shareBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareBt.startAnimation(buttonAnimation);
                    // context is this activity, set in initViews. When permission is missing,
                    // nothing is written or shared on this tap.
                    if (verifyStoragePermissions((Activity) context)) {
                        String msg = "Aadhaar Card Details : \n\n" + buildDetailsText(card) + "\n\nScanned with help of https://links.example/card-history";
                        File storDir = new File(Environment.getExternalStorageDirectory(), "AC_Scanner");
                        if (!storDir.exists()) {
                            if (!storDir.mkdirs()) {
                                Log.d("App", "failed to create directory");
                            }
                        }
                        // The path matches storDir. For example, uid "12/34" with a UUID starting
                        // "a1b2c3" gives "AC_Scanner/12_34 a1b2c3.png"; the random six-character
                        // suffix gives repeated shares of one card different file names.
                        String filelocation = Environment.getExternalStorageDirectory().toString() + "/AC_Scanner" + File.separator + fileNamePart(card.getUid()) + " " + UUID.randomUUID().toString().substring(0, 6) + ".png";
                        Log.d("fs :", storDir.toString());
                        File file = new File(filelocation);
                        // Any I/O error is logged and the share is abandoned. The result of
                        // createNewFile is not checked, so an existing file at that path is simply
                        // overwritten by the stream.
                        try {
                            file.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(file);
                            card.getQrcode().compress(Bitmap.CompressFormat.PNG, 100, ostream);
                            ostream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
                        share.putExtra(Intent.EXTRA_TEXT, msg);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filelocation));
                        // A wildcard type is used because the intent carries both text and an
                        // image file.
                        share.setType("*/*");
                        startActivity(Intent.createChooser(share, "Share Aadhaar Card"));
                    }
                }
            });

            deleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteBt.startAnimation(buttonAnimation);
                    // After deleting by id, the whole list is re-read, so list and the row
                    // positions stay in step with the database before the new Adapter is set.
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                    databaseAccess.open();
                    databaseAccess.deleteitem(card.getId());
                    list = databaseAccess.getcards();
                    Adapter adapter = new Adapter();
                    savedCardsList.setAdapter(adapter);
                    databaseAccess.close();
                    notifyDataSetChanged();
                    Animation listanim = AnimationUtils.loadAnimation(getApplication(), R.anim.delete);
                    savedCardsList.startAnimation(listanim);
                    // The empty note appears once the last card has been deleted.
                    if (list.isEmpty()) {
                        emptyNote.setVisibility(View.VISIBLE);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * String.valueOf turns a null uid into "null" rather than throwing. Slashes and the platform
     * separator become underscores so the uid cannot add directory levels, e.g. "12/34" becomes
     * "12_34".
     */
    private static String fileNamePart(String value) {
        return String.valueOf(value).replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * Each getter's result is dereferenced with length(), after nullerrorresolver has been called
     * on the card. Empty fields are left out. Only Name has no leading newline: name "A", uid "",
     * gender "M" gives "Name : A\nGender : M", but an empty name with uid "1" gives "\nUID : 1".
     */
    String buildDetailsText(cardmodel card) {
        card.nullerrorresolver();
        String res = "";
        if (card.getName().length() > 0) {
            res = res.concat("Name : " + card.getName());
        }
        if (card.getUid().length() > 0) {
            res = res.concat("\nUID : " + card.getUid());
        }
        if (card.getYob().length() > 0) {
            res = res.concat("\nYear Of Birth : " + card.getYob());
        }
        if (card.getDob().length() > 0) {
            res = res.concat("\nDate Of Birth : " + card.getDob());
        }
        if (card.getGender().length() > 0) {
            res = res.concat("\nGender : " + card.getGender());
        }
        if (card.getDos().length() > 0) {
            res = res.concat("\nD/O : " + card.getDos());
        }
        if (card.getAddress().length() > 0) {
            res = res.concat("\nAddress : " + card.getAddress());
        }
        if (card.getLandmark().length() > 0) {
            res = res.concat("\nLand Mark : " + card.getLandmark());
        }
        if (card.getHouse().length() > 0) {
            res = res.concat("\nHouse : " + card.getHouse());
        }
        if (card.getStreet().length() > 0) {
            res = res.concat("\nStreet : " + card.getStreet());
        }
        if (card.getLoc().length() > 0) {
            res = res.concat("\nNeighbourhood : " + card.getLoc());
        }
        if (card.getVtc().length() > 0) {
            res = res.concat("\nVillage : " + card.getVtc());
        }
        if (card.getDistrict().length() > 0) {
            res = res.concat("\nDistrict : " + card.getDistrict());
        }
        if (card.getSubdistrict().length() > 0) {
            res = res.concat("\nSub-District : " + card.getSubdistrict());
        }
        if (card.getState().length() > 0) {
            res = res.concat("\nState : " + card.getState());
        }
        if (card.getPost().length() > 0) {
            res = res.concat("\nPost Office : " + card.getPost());
        }
        if (card.getPincode().length() > 0) {
            res = res.concat("\nPincode : " + card.getPincode());
        }
        return res;
    }

    /**
     * MaterialShowcaseSequence is given the id "help_history", which makes it a single-use
     * sequence shown only once for that id. Both targets must already be set: deleteAllView by the
     * posted runnable and firstQrView by getView for row 0.
     */
    private void showTutorial() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(50);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "help_history");

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(deleteAllView)
                .setTargetTouchable(false)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .setDismissText("NEXT")
                .setContentText("Delete All Saved Aadhaar Card")
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(firstQrView)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .setDismissText("FINISH")
                .setContentText("Click to see SCAN VIEW")
                .build());
        // The items show in the order they were added: delete-all first, then the first row's QR
        // image.
        sequence.start();
    }
}
