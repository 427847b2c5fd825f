/*
 * Robolectric tests for the home screen and the screens it opens. saveCard puts cards straight
 * into the store, and the tests check what home shows before and after that. They also check where
 * the view button, the QR image and the drawer items lead, the toolbar's rate and share items, and
 * how back behaves with the drawer open. The drawer's slide is pumped by hand through slide.
 * openDrawer asserts the drawer really opened before each item is chosen.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import labs.onyx.aadhaarcardscanner.activities.AboutUS;
import labs.onyx.aadhaarcardscanner.activities.LoanCalculator;
import labs.onyx.aadhaarcardscanner.activities.tour;
import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Saves a card through the app's store, as a scan does, and returns its id. */
    static int saveCard(String name, String uid, String gender, String address) {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // Only name, uid, gender and address vary. The year of birth is always 1990 and the
        // pincode 560001, the other fields are empty, and an 8 by 8 bitmap goes into the qrcode
        // column.
        db.insert(name, uid, "1990", "", gender, "", address, "", "", "", "", "", "", "", "", "",
                "560001", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // getlastentry returns the highest id, which is the row just inserted because ids only
        // grow.
        int id = db.getlastentry().getId();
        db.close();
        return id;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A non-null resolve means the target screen is declared in the manifest, not merely named
        // in the Intent.
        assertNotNull(from.getPackageManager().resolveActivity(next, 0));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void homeShowsTheErrorWithNothingSavedAndTheLastSavedCardOnReturn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        // With nothing saved, the error message shows and the card area is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errormessage).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());

        saveCard("Asha Rao", "111122223333", "F", "Pune");
        saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        // Pausing and resuming makes home read the store again, and the card it then shows is the
        // newest one.
        home.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.errormessage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals("Ravi Kumar", text(activity, R.id.name));
        assertEquals("444455556666", text(activity, R.id.uid));
        assertEquals("M", text(activity, R.id.gender));
    }

    @Test
    public void viewAndTheLastScanItemOpenTheLastCardWhichShowsItsFields() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = empty.findViewById(R.id.nav_view);
        // With an empty store the last-scan item only shows a toast and starts nothing.
        empty.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_last_scan_result));
        assertEquals("You haven't Scanned Aadhaar card yet !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        saveCard("Asha Rao", "111122223333", "F", "Pune");
        int id = saveCard("Ravi Kumar", "444455556666", "M", "12 MG Road, Delhi");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view button and the drawer's last-scan item must both send the newest card's id.
        home.findViewById(R.id.viewbt).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanHistoryResult.class.getName(), view.getComponent().getClassName());
        assertEquals(id, view.getIntExtra("id", -1));
        nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_last_scan_result));
        Intent drawer = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanHistoryResult.class.getName(), drawer.getComponent().getClassName());
        assertEquals(id, drawer.getIntExtra("id", -1));

        // Building the result from the view Intent shows the stored fields read back: t3_1 gets
        // saveCard's fixed year and t17_1 its fixed pincode.
        ScanHistoryResult result = Robolectric.buildActivity(ScanHistoryResult.class, view).setup().get();
        assertEquals("Ravi Kumar", text(result, R.id.t1_1));
        assertEquals("444455556666", text(result, R.id.t2_1));
        assertEquals("1990", text(result, R.id.t3_1));
        assertEquals("M", text(result, R.id.t5_1));
        assertEquals("12 MG Road, Delhi", text(result, R.id.t7_1));
        assertEquals("560001", text(result, R.id.t17_1));
        // The QR bitmap has to survive the PNG round trip through the store.
        assertNotNull(((BitmapDrawable) ((ImageView) result.findViewById(R.id.imageViewQRCode)).getDrawable()).getBitmap());
        View list = result.findViewById(R.id.list);
        assertEquals(list, result.findViewById(R.id.c2).getParent());
        assertNull(result.findViewById(R.id.c4)); // empty date of birth
        assertNull(result.findViewById(R.id.c6)); // empty D/O
    }

    @Test
    public void tappingTheQrOpensScanViewAndDoneClosesIt() throws Exception {
        saveCard("Ravi Kumar", "444455556666", "M", "12 MG Road, Delhi");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap passes uid, name and address to ScanView as String extras.
        home.findViewById(R.id.imageViewQRCode).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanView.class.getName(), intent.getComponent().getClassName());
        assertEquals("444455556666", intent.getStringExtra("uid"));
        assertEquals("Ravi Kumar", intent.getStringExtra("name"));
        assertEquals("12 MG Road, Delhi", intent.getStringExtra("address"));

        ScanView scanView = Robolectric.buildActivity(ScanView.class, intent).setup().get();
        // ScanView puts "UID : " in front of the uid.
        assertEquals("UID : 444455556666", text(scanView, R.id.uid));
        assertEquals("Ravi Kumar", text(scanView, R.id.name));
        assertEquals("12 MG Road, Delhi", text(scanView, R.id.address));
        Bitmap shown = ((BitmapDrawable) ((ImageView) scanView.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // A width of 8 matches the bitmap that saveCard stored.
        assertEquals(8, shown.getWidth());

        scanView.findViewById(R.id.donebt).performClick();
        // Done first shows a Processing dialog, and the activity finishes only after a real pause
        // and a looper run.
        assertEquals("Processing...", title(latestDialog()));
        assertFalse(scanView.isFinishing());
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanView.isFinishing());
    }

    @Test
    public void toolbarRateNowStoresTheChoiceAndOpensTheStoreAndShareSendsText() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the toolbar menu exists before its items are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.toolbar);

        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.rate_us_bar));
        AlertDialog rate = latestDialog();
        assertEquals("Rate US", title(rate));
        // The positive button must both store showrateus as false and open the app's store page,
        // found by its package id.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.getSharedPreferences("MyPrefOnyxACScanner", 0).getBoolean("showrateus", true));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("labs.onyx.aadhaarcardscanner", store.getData().getQueryParameter("id"));

        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.Share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share wraps a plain-text send Intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Now Scan Your Aadhaar Card"));
    }

    /** Robolectric draws no frames, so the drawer's slide is run here as frames would run it. */
    private static void slide(DrawerLayout drawer) {
        // Thirty steps of 20 ms give 600 ms of looper time, and computeScroll moves the drawer's
        // settle animation forward each step as a drawn frame would.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // Runs whatever callbacks are left after the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openDrawer(DrawerLayout drawer) {
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawerAndBackClosesItThenLeaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Nine menu entries; the loop below checks five of them.
        assertEquals(9, nav.getMenu().size());

        int[] items = {R.id.nav_scan_history, R.id.nav_loan_calculator, R.id.nav_abt_us, R.id.nav_scan_now, R.id.nav_tour};
        // The camera permission was granted at the start, so scan now is expected to open
        // ScanResult. The tour has to stay last, because after it home is finishing.
        Class<?>[] screens = {ScanHistory.class, LoanCalculator.class, AboutUS.class, ScanResult.class, tour.class};
        for (int i = 0; i < items.length; i++) {
            openDrawer(drawer);
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            slide(drawer);
            assertOpened(home, screens[i]);
            // Choosing any item must also close the drawer.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        assertTrue(home.isFinishing()); // the tour replaces home

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = home.findViewById(R.id.drawer_layout);
        openDrawer(drawer);
        // Back with the drawer open only closes the drawer; the second back then leaves home.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
