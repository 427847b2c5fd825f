/*
 * Robolectric tests for the history list and the saved-card screen. Cards go in through
 * HomeTest.saveCard, so they take the same path into the store as a scan. The helpers build the
 * list activity, make row views from its adapter, open a card by id and read dialog titles, and
 * savedCards checks the store directly. Counts such as 2 rely on each test starting with an empty
 * store.
 */
package labs.onyx.aadhaarcardscanner;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import labs.onyx.aadhaarcardscanner.database.DatabaseAccess;
import labs.onyx.aadhaarcardscanner.model.cardmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Opens and closes its own connection, so the check sees what the activity wrote and not the
     * adapter's copy.
     */
    private static List<cardmodel> savedCards() {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        List<cardmodel> cards = db.getcards();
        db.close();
        return cards;
    }

    private static ScanHistory history() {
        ScanHistory activity = Robolectric.buildActivity(ScanHistory.class).setup().get();
        // Runs anything setup posted to the main looper, so the list is filled before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ScanHistory activity, int position) {
        ListView list = activity.findViewById(R.id.savedcardslist);
        // Asks the adapter for a new row view with no recycled view; clicks on it reach the same
        // listeners as a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static ScanHistoryResult result(int id) {
        // ScanHistoryResult picks its card by this int "id" extra, the same extra the history rows
        // and the home screen send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanHistoryResult.class).putExtra("id", id);
        return Robolectric.buildActivity(ScanHistoryResult.class, intent).setup().get();
    }

    private static String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the AppCompat dialog's title view, since AlertDialog has no title getter.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void historyListsSavedCardsAndDeletesOneThenAll() {
        int first = HomeTest.saveCard("Asha Rao", "111122223333", "F", "Pune");
        HomeTest.saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        ScanHistory activity = history();
        ListView list = activity.findViewById(R.id.savedcardslist);
        // The store returns newest first, so row 0 is the second card saved.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.note).getVisibility());
        View newest = row(activity, 0);
        assertEquals("Ravi Kumar", ((TextView) newest.findViewById(R.id.name)).getText().toString());

        // Deleting from a row must update both the adapter and the table; the checks below confirm
        // that only the older card remains in each.
        newest.findViewById(R.id.deletebt).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, savedCards().size());
        assertEquals(first, savedCards().get(0).getId());
        assertEquals(first, ((cardmodel) list.getAdapter().getItem(0)).getId());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.delete_all));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(savedCards().isEmpty());
        // The note view shows once nothing is left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.note).getVisibility());

        // Delete all on an empty store changes nothing and only shows a toast.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.delete_all));
        assertEquals("Sorry, No data found for Deletion !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHistoryRowsViewOpensThatCard() {
        int older = HomeTest.saveCard("Asha Rao", "111122223333", "F", "Pune");
        HomeTest.saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        ScanHistory activity = history();
        // Row 1 is the older card, and the Intent this click starts must carry that card's id.
        row(activity, 1).findViewById(R.id.viewbt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanHistoryResult.class.getName(), next.getComponent().getClassName());
        assertEquals(older, next.getIntExtra("id", -1));
        // Building the result screen from the exact Intent the row started checks that the extra
        // alone is enough to load the card.
        ScanHistoryResult result = Robolectric.buildActivity(ScanHistoryResult.class, next).setup().get();
        assertEquals("Asha Rao", ((TextView) result.findViewById(R.id.t1_1)).getText().toString());
    }

    @Test
    public void tappingTheUidCardCopiesIt() {
        int id = HomeTest.saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        ScanHistoryResult activity = result(id);
        // The copied text is a fixed heading, the UID line and a fixed closing line.
        activity.findViewById(R.id.c2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("Aadhaar Card Details : \n\nUID : 444455556666\n\nScanned with help of https://applink.example/IDnk", copied);
    }

    @Test
    public void shareMenuSavesTheQrAndSharesTheDetails() {
        // Without this permission the QR image could not be written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int id = HomeTest.saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        ScanHistoryResult activity = result(id);
        // Lets the result screen finish its posted setup, including the toolbar menu, before the
        // item is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.Share));

        // Sharing writes the QR into an AC_Scanner folder. The file name must begin with the UID
        // and a space and end with .png, and the file must not be empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "AC_Scanner").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("444455556666 ") && saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // 1990 and 560001 are the year of birth and pincode that saveCard always stores; the empty
        // fields get no line in the text.
        assertEquals("Aadhaar Card Details : \n\nName : Ravi Kumar\nUID : 444455556666\nYear Of Birth : 1990"
                        + "\nGender : M\nAddress : Delhi\nPincode : 560001\n\nScanned with help of https://applink.example/plsI",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream is a file URI pointing at the PNG just written.
        assertEquals("file://" + saved[0].getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void doneAsksForARatingOnTheFirstLeaveThenProcessesAndFinishes() throws Exception {
        int id = HomeTest.saveCard("Ravi Kumar", "444455556666", "M", "Delhi");
        ScanHistoryResult activity = result(id);
        activity.findViewById(R.id.done).performClick();
        // The first press shows the rating prompt instead of closing the screen.
        assertEquals("Rate US", dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.done).performClick();
        assertEquals("Processing...", dialogTitle());
        // After two presses the count preference reads 2.
        assertEquals(2, activity.getSharedPreferences("MyPrefOnyxACScanner", 0).getInt("count", 0));
        assertFalse(activity.isFinishing());
        // Finishing waits for a real 700 ms pause and then a run of the main looper's pending
        // tasks; until then the activity is still alive.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
