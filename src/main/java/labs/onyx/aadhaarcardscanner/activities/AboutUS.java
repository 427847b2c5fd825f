/*
 * Shows an information screen whose tappable views each play the same button animation and then
 * give feedback or hand off to another app: a snackbar, a web page, an email draft with a preset
 * subject, or a dialog with clickable links. onCreate must run first, because it binds every view
 * and sets the shared context and animation fields that the click listeners read. The options menu
 * adds a rate dialog and a plain-text share, and any other menu item, including the toolbar's up
 * arrow, closes the screen.
 */
package labs.onyx.aadhaarcardscanner.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

import labs.onyx.aadhaarcardscanner.R;

/**
 * Fields hold the views bound in onCreate so the anonymous listeners can reach them; they stay
 * null until onCreate has run.
 */
public class AboutUS extends AppCompatActivity {
    ImageView supportImageView;
    LinearLayout termsLayout;
    TextView aboutTextView;
    /**
     * Set to the activity itself so dialogs and toasts built inside the anonymous listeners get
     * the activity, since this inside a listener refers to the listener object.
     */
    Context context;
    /**
     * One animation instance is loaded once and shared by every tappable view on this screen, so
     * it must be loaded before any listener can fire.
     */
    Animation buttonAnimation;
    Button featureButton, issueButton;
    CoordinatorLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar; taps on the up arrow it enables arrive in onOptionsItemSelected and fall to the
        // default branch.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btanim);
        contentLayout = findViewById(R.id.content_about_us);
        supportImageView = findViewById(R.id.imageViewSupport);
        termsLayout = findViewById(R.id.LinearLayoutTerms);
        featureButton = findViewById(R.id.buttonFeature);
        issueButton = findViewById(R.id.buttonIssue);
        aboutTextView = findViewById(R.id.textViewAboutApp);

        supportImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supportImageView.startAnimation(buttonAnimation);
                // The snackbar is made against the coordinator layout of the content, so the
                // message is attached within this screen.
                Snackbar.make(contentLayout, "Hey, Dear User !!!\nFeel free to contact us !!!", Snackbar.LENGTH_LONG).show();
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsLayout.startAnimation(buttonAnimation);
                // The toast is shown before the view intent is sent, as feedback while another app
                // opens the terms page.
                Toast.makeText(context, "Loading...", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("http://terms.example/aadhaar-card-scanner-reader.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featureButton.startAnimation(buttonAnimation);
                // ACTION_SENDTO with a mailto URI only matches apps that handle mailto links, so
                // the chooser offers email clients rather than every sharing app.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:contact@app-mail.example"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Scanner : Suggest a new feature");
                // An empty body leaves the message text for the user to write.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The catch turns an ActivityNotFoundException from startActivity into a short
                // toast instead of ending the screen.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Send email using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same flow as the feature button; only the subject line differs, which keeps the two
        // kinds of mail apart.
        issueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                issueButton.startAnimation(buttonAnimation);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:contact@app-mail.example"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Scanner : Report an issue");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(sendIntent, "Send email using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        aboutTextView.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {

                                                 aboutTextView.startAnimation(buttonAnimation);
                                                 // Builds a new dialog on every tap; Html.fromHtml
                                                 // turns the br tags into line breaks and the anchor
                                                 // tags into link spans inside the message.
                                                 AlertDialog alertDialog = new AlertDialog.Builder(context)
                                                         .setTitle("About This App & Credits")
                                                         .setIcon(R.drawable.ic_info_outline_black_48dp)
                                                         .setMessage(Html.fromHtml("This application is only developed for convenience of App users to Read, Store, & " +
                                                                 "Share Information about scanned Aadhaar Card for their own use. This app is not associated, " +
                                                                 "affiliated, endorsed, sponsored or approved by Aadhaar or UIDAI or developer of Aadhaar card." +
                                                                 "<br><br>Credits :" +
                                                                 "<br>•Special thanks for graphics to Freepik : <a href=\"http://www.freepik.com\">Designed by Freepik</a>" +
                                                                 "<br>•Special thanks for graphics to Vecteezy : Free Vectors by <a href=\"https://www.vecteezy.com\">https://www.vecteezy.com</a>"))
                                                         .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                                                     // The handler is empty because the positive button
                                                                     // dismisses its dialog on click by itself, and
                                                                     // setCancelable(true) also lets the back key close
                                                                     // it.
                                                                     @Override
                                                                     public void onClick(DialogInterface dialog, int which) {
                                                                     }
                                                                 }
                                                         )
                                                         .setCancelable(true)
                                                         .create();

                                                 // The dialog is shown first because its message view
                                                 // is only available after show(), so the
                                                 // findViewById below would not find it earlier.
                                                 alertDialog.show();


                                                 // Make the links in the message clickable
                                                 ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                                             }
                                         }

        );
    }


    /**
     * The same menu resource supplies the rate and share items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any id other than the two known items, including the up arrow's home id, reaches the
        // default branch and closes the screen.
        switch (id) {
            case R.id.rate_us_bar:
                showRateDialog();
                break;
            case R.id.Share:
                shareApp();
                break;
            default:
                finish();
        }

        // Returns true for every item, marking the selection as handled here.
        return true;
    }

    /**
     * Sends a fixed promotional text through ACTION_SEND with type text/plain, so any app that
     * accepts plain text can appear in the chooser.
     */
    void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Card Reader");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nNow Scan Your Aadhaar Card with help of your Android Device !!!\n" +
                "Now forget hassle of carrying Aadhaar Card with you, " +
                "Carry multiple Aadhaar Cards in your pocket with help of this single APP...\n" +
                "\nFeatures :-" +
                "\n1) Fast,Easy & Free" +
                "\n2) Works Offline too" +
                "\n3) Maintains Scan History" +
                "\n4) Last scan Result instant access" +
                "\n5) Auto Detection of Aadhaar Card" +
                "\n6) Share Aadhaar Card Information directly from APP" +
                "\n7) Secured Saving of Aadhaar Card Data in your Device " +
                "\n\nA must have app for every Indian !!!\nSo what are you waiting for? Download Aadhaar Card Reader right now, It's absolutely free...!!!" +
                "\n\nhttps://app-link.example/xdWy");
        // createChooser makes the picker appear even when the user has set a default app for plain
        // text.
        startActivity(Intent.createChooser(sendIntent, "Aadhaar Card Reader"));
    }

    /**
     * Shows a two-button prompt: Rate Now opens this app's store page with ACTION_VIEW, and Later
     * only closes the dialog.
     */
    void showRateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Rate US")
                .setIcon(R.drawable.star)
                .setMessage("If you Like Aadhar Card Scanner,\nPlease, Show us some ♥LOVE♥ by rating our APP !!!\nThis will take less than a minute...")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id query parameter is this app's package name, which selects
                                // the store page that opens.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=labs.onyx.aadhaarcardscanner");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                )
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    // Empty on purpose in effect, since a negative button click dismisses the
                    // dialog without extra code.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(true)
                .create();

        alertDialog.show();

    }

}
