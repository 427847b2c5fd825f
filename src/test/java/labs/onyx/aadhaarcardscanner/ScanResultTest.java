/*
 * Tests the ScanResult screen, which opens the barcode scanner, parses the returned card text,
 * fills one view per field, saves cards and shares or copies their details. The scan helper grants
 * the camera, builds the activity, answers its scanner request with a chosen result and idles the
 * main looper, so each test begins on a screen that has handled one scan. Within a test, the
 * preference file and the DatabaseAccess singleton carry counts and saved cards from one scan to
 * the next. Several tests also check that the UID never reaches the log.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.model.cardmodel;
import me.sudar.zxingorient.ZxingOrient;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    /**
     * One self-closing element with every field filled as an attribute, so every detail view gets
     * a value.
     */
    private static final String CARD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData"
            + " uid=\"123456789012\" name=\"Ravi Kumar\" gender=\"M\" yob=\"1990\" co=\"S/O Mohan Kumar\""
            + " house=\"12\" street=\"MG Road\" lm=\"Near Temple\" loc=\"Indiranagar\" vtc=\"Bengaluru\""
            + " po=\"HAL\" dist=\"Bangalore Urban\" subdist=\"Bangalore East\" state=\"Karnataka\""
            + " pc=\"560038\" dob=\"01/02/1990\"/>";
    /**
     * House, street, landmark, locality, vtc, post office, district, sub-district, state and
     * pincode joined with ", " in that order.
     */
    private static final String ADDRESS = "12, MG Road, Near Temple, Indiranagar, Bengaluru, HAL,"
            + " Bangalore Urban, Bangalore East, Karnataka, 560038";
    /** t1_1..t17_1 in order: name, UID, yob, dob, gender, D/O, address, landmark, house, street,
     *  neighbourhood, village, district, sub-district, state, post office, pincode. */
    private static final String[] SHOWN = {"Ravi Kumar", "1234 5678 9012", "1990", "01/02/1990", "M",
            "S/O Mohan Kumar", ADDRESS, "Near Temple", "12", "MG Road", "Indiranagar", "Bengaluru",
            "Bangalore Urban", "Bangalore East", "Karnataka", "HAL", "560038"};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens ScanResult with the camera allowed and answers its scan request as the scanner would. */
    private ScanResult scan(int resultCode, String qrText) {
        // The camera is granted before setup because without it the activity asks for permission
        // instead of launching the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanResult activity = Robolectric.buildActivity(ScanResult.class).setup().get();
        // Robolectric's receiveResult finds the recorded request by its intent, so the result
        // comes back with the same request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingOrient.SCAN_ACTION, request.intent.getAction());
        assertEquals(ZxingOrient.REQUEST_CODE, request.requestCode);
        // A null text with RESULT_CANCELED stands for the user backing out of the scanner.
        shadowOf(activity).receiveResult(request.intent, resultCode,
                new Intent().putExtra(ZxingOrient.RESULT_CONTENTS, qrText));
        // Runs the work the result handler posted to the main thread before the caller inspects
        // views or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * If any of these views has been removed, the getText call throws, so this helper only suits
     * full cards such as CARD.
     */
    private static String[] shownDetails(Activity activity) {
        int[] ids = {R.id.t1_1, R.id.t2_1, R.id.t3_1, R.id.t4_1, R.id.t5_1, R.id.t6_1, R.id.t7_1,
                R.id.t8_1, R.id.t9_1, R.id.t10_1, R.id.t11_1, R.id.t12_1, R.id.t13_1, R.id.t14_1,
                R.id.t15_1, R.id.t16_1, R.id.t17_1};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    /**
     * Robolectric tracks the most recently shown dialog; the cast assumes the screen uses
     * AppCompat AlertDialogs.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Searches only the decor view's direct children, where the showcase tip is expected to be
     * attached; null means no tip is showing.
     */
    private static MaterialShowcaseView overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The failure message names the tag and message of the offending log line.
     */
    private static void assertNoLogHolds(String value) {
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.tag + " " + log.msg, log.msg.contains(value));
        }
    }

    @Test
    public void scanningACardShowsItsDetailsAndQrImage() {
        ScanResult activity = scan(Activity.RESULT_OK, CARD);

        assertArrayEquals(SHOWN, shownDetails(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.c2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());
        ImageView qr = activity.findViewById(R.id.imageViewQRCode);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertNoLogHolds("123456789012");
    }

    @Test
    public void withoutTheCameraNothingIsSharedOrSavedAndAllowingItStartsTheScan() {
        // Storage is granted but the camera is not, so setup should ask for permission rather than
        // start the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanResult activity = Robolectric.buildActivity(ScanResult.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // With no scan done, Share and Done must start nothing and leave the database empty.
        activity.onOptionsItemSelected(menu.findItem(R.id.Share));
        activity.onOptionsItemSelected(menu.findItem(R.id.Done));
        assertNull(shadowOf(activity).getNextStartedActivity());
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        assertTrue(db.getcards().isEmpty());
        db.close();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The test expects 12 as the camera request code; a granted result should then start the
        // scanner.
        activity.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ZxingOrient.SCAN_ACTION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void absentCardPartsAreLeftOutOfTheAddressAndTheirCardsRemoved() {
        // Only house, locality, state and pincode are present, so the address joins those four.
        // The views for missing fields, such as landmark (c8) and street (c10), are removed from
        // the layout, not just hidden.
        ScanResult activity = scan(Activity.RESULT_OK, "<PrintLetterBarcodeData uid=\"123456789012\""
                + " name=\"Asha\" house=\"7\" loc=\"Kothrud\" state=\"Maharashtra\" pc=\"411038\"/>");

        assertEquals("7, Kothrud, Maharashtra, 411038",
                ((TextView) activity.findViewById(R.id.t7_1)).getText().toString());
        assertNull(activity.findViewById(R.id.c8));  // landmark
        assertNull(activity.findViewById(R.id.c10)); // street
        assertEquals("7", ((TextView) activity.findViewById(R.id.t9_1)).getText().toString()); // house
    }

    @Test
    public void nonCardScanSaysInvalidAndCancelledScanSaysCancelled() {
        // Non-card text brings up an error dialog and keeps done invisible, so nothing can be
        // saved.
        ScanResult activity = scan(Activity.RESULT_OK, "https://example.com/not-a-card");
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid Aadhaar card", title(dialog));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.done).getVisibility());

        // A second activity handles the cancelled case, and latestDialog then returns its dialog,
        // not the first one.
        scan(Activity.RESULT_CANCELED, null);
        dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Scan Cancelled", title(dialog));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("You have cancelled the scan"));
    }

    @Test
    public void tappingTheUidCardCopiesItToTheClipboard() {
        ScanResult activity = scan(Activity.RESULT_OK, CARD);

        // Tapping the UID card copies a short text holding only the grouped UID, not the whole
        // detail list.
        activity.findViewById(R.id.c2).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Aadhaar Card Details : \n\nUID : 1234 5678 9012\n\nScanned with help of https://links.example/copy",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void doneSavesTheCardAndPromptsRateOnFirstSavingOnSecondShareOnFourth() throws Exception {
        // The first save stores every field as shown, along with a QR image, and brings up the
        // Rate US dialog.
        ScanResult first = scan(Activity.RESULT_OK, CARD);
        first.findViewById(R.id.done).performClick();

        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        cardmodel saved = db.getlastentry();
        assertEquals(1, db.getcards().size());
        db.close();
        assertArrayEquals(SHOWN, new String[]{saved.getName(), saved.getUid(), saved.getYob(),
                saved.getDob(), saved.getGender(), saved.getDos(), saved.getAddress(), saved.getLandmark(),
                saved.getHouse(), saved.getStreet(), saved.getLoc(), saved.getVtc(), saved.getDistrict(),
                saved.getSubdistrict(), saved.getState(), saved.getPost(), saved.getPincode()});
        assertNotNull(saved.getQrcode());
        assertEquals("Rate US", title(latestDialog()));

        ScanResult second = scan(Activity.RESULT_OK, CARD);
        second.findViewById(R.id.done).performClick();
        assertEquals("Saving...", title(latestDialog()));
        assertFalse(second.isFinishing());
        // Polls in 250 ms steps for at most 3000 ms (12 rounds), idling the main looper after each
        // sleep so a finish posted from another thread can run.
        for (int waited = 0; waited < 3000 && !second.isFinishing(); waited += 250) {
            Thread.sleep(250); // the app's java.util.Timer finishes it after 800 ms
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(second.isFinishing());
        db.open();
        assertEquals(2, db.getcards().size());
        db.close();

        // Raising count to 3 makes the next save the fourth, which is expected to bring up the
        // Share dialog.
        app.getSharedPreferences("MyPrefOnyxACScanner", Context.MODE_PRIVATE).edit().putInt("count", 3).commit();
        scan(Activity.RESULT_OK, CARD).findViewById(R.id.done).performClick();
        assertEquals("Share", title(latestDialog()));
    }

    @Test
    public void shareWritesTheQrPngAndOffersDetailsOnlyOnceStorageIsAllowed() {
        ScanResult activity = scan(Activity.RESULT_OK, CARD);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem share = toolbar.getMenu().findItem(R.id.Share);
        // Drops the scanner intent, so the getNextStartedActivity calls below see only what Share
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        // Without storage, Share only requests it; the null on the second read shows that no
        // chooser was started as well.
        activity.onOptionsItemSelected(share);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onOptionsItemSelected(share);
        assertEquals(String.join("\n", "Aadhaar Card Details : ", "", "Name : Ravi Kumar",
                "UID : 1234 5678 9012", "Year Of Birth : 1990", "Date Of Birth : 01/02/1990", "Gender : M",
                "D/O : S/O Mohan Kumar", "Address : " + ADDRESS, "Land Mark : Near Temple", "House : 12",
                "Street : MG Road", "Neighbourhood : Indiranagar", "Village : Bengaluru",
                "District : Bangalore Urban", "Sub-District : Bangalore East", "State : Karnataka",
                "Post Office : HAL", "Pincode : 560038", "", "Scanned with help of https://links.example/details"),
                sharedQrAndText(activity));

        // The UID share button sends a shorter text, and its PNG passes the same checks.
        activity.findViewById(R.id.shareaadhaarcardcode).performClick();
        assertEquals("Aadhaar Card Details : \nUID : 1234 5678 9012\n\nScanned with help of https://links.example/uid",
                sharedQrAndText(activity));
        assertNoLogHolds("1234 5678 9012");
    }

    /** Checks the chooser just started shares a PNG written to AC_Scanner; returns the shared text. */
    private static String sharedQrAndText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        File png = new File(stream.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AC_Scanner"), png.getParentFile());
        // The name must start with the grouped UID and a space and end in .png; the part between
        // is not checked.
        assertTrue(png.getName().startsWith("1234 5678 9012 ") && png.getName().endsWith(".png"));
        assertTrue(png.length() > 0);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tutorialShowsItsThreeTipsInTurnAndNotAgainOnALaterScan() {
        ScanResult activity = scan(Activity.RESULT_OK, CARD);
        String[] tips = {"Share All Aadhaar Card Details", "Click to Copy Contents to Clipboard", "Click to see SCAN VIEW"};
        String[] dismiss = {"NEXT", "NEXT", "FINISH"};
        for (int i = 0; i < tips.length; i++) {
            // Gives each tip 100 ms of main-looper time to appear, checks its title and button
            // (children 0 and 1), then dismisses it; a later scan in the same test must show no
            // tip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            MaterialShowcaseView tip = overlay(activity);
            assertNotNull("tip " + i + " not shown", tip);
            assertEquals(tips[i], ((TextView) tip.getChildAt(0)).getText().toString());
            assertEquals(dismiss[i], ((TextView) tip.getChildAt(1)).getText().toString());
            tip.performClick();
            assertNull(overlay(activity));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(overlay(activity));

        ScanResult later = scan(Activity.RESULT_OK, CARD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(overlay(later));
    }
}
