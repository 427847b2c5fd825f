/*
 * Drives the loan calculator screen by filling its three fields, pressing calculate and reading
 * the results it writes back, then exercises copy, share, reset and the error toasts.
 * openCalculator gives each test a freshly set-up activity, and calculate always rewrites all
 * three fields before clicking, so every call fully replaces the earlier input.
 */
package labs.onyx.aadhaarcardscanner;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import labs.onyx.aadhaarcardscanner.activities.LoanCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {

    /**
     * Rebuilt before every test, so results from one test never carry into the next.
     */
    private LoanCalculator calculator;

    @Before
    public void openCalculator() {
        calculator = Robolectric.buildActivity(LoanCalculator.class).setup().get();
    }

    /**
     * Sets amount, months and rate in that order; an empty string leaves that field blank so its
     * own toast can be checked.
     */
    private void calculate(String amount, String months, String rate) {
        ((EditText) calculator.findViewById(R.id.Edittext_LA)).setText(amount);
        ((EditText) calculator.findViewById(R.id.Edittext_LT)).setText(months);
        ((EditText) calculator.findViewById(R.id.Edittext_IR)).setText(rate);
        calculator.findViewById(R.id.button_calc).performClick();
    }

    private String shown(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatesTheEmiThenCopiesSharesAndResets() {
        calculate("50000", "12", "10");
        assertEquals("4395.79", shown(R.id.textView_MEMI));
        assertEquals("2749.53", shown(R.id.textView_IP));
        assertEquals("50000", shown(R.id.textView_P));
        // The expected figures keep total = principal + interest: 50000 + 2749.53 = 52749.53.
        assertEquals("52749.53", shown(R.id.textView_TP));

        calculator.findViewById(R.id.b1).performClick();
        ClipboardManager clipboard = (ClipboardManager) calculator.getSystemService(Context.CLIPBOARD_SERVICE);
        // b1 is the copy button, and its text must include the EMI line.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Monthly EMI : 4395.79 Rs."));

        calculator.findViewById(R.id.b2).performClick();
        Intent chooser = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Total Payment : 52749.53 Rs."));

        // Runs work still queued on the main looper so the toolbar menu is in place before the
        // reset item is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        calculator.onOptionsItemSelected(((Toolbar) calculator.findViewById(R.id.toolbar)).getMenu().findItem(R.id.reset));
        // Reset restores the 0000.00 placeholders, clears the amount and forgets the result, so
        // copying afterwards gives the not-calculated toast again.
        assertEquals("0000.00", shown(R.id.textView_MEMI));
        assertEquals("0000.00", shown(R.id.textView_TP));
        assertEquals("", ((EditText) calculator.findViewById(R.id.Edittext_LA)).getText().toString());
        calculator.findViewById(R.id.b1).performClick();
        assertEquals("Calculate loan first !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnreadableFieldsAndCopyOrShareBeforeCalculatingToast() {
        calculator.findViewById(R.id.b2).performClick();
        assertEquals("Calculate loan first !!!", ShadowToast.getTextOfLatestToast());
        calculate("", "12", "10");
        assertEquals("Please, Enter loan amount.", ShadowToast.getTextOfLatestToast());
        calculate("50000", "", "10");
        assertEquals("Please, Enter Loan Term.", ShadowToast.getTextOfLatestToast());
        calculate("50000", "12", "");
        assertEquals("Please, Enter Interest Rate.", ShadowToast.getTextOfLatestToast());
        // "." is not empty yet is no number, so it gets past the per-field checks and reaches the
        // generic Invalid input toast.
        calculate(".", "12", "10");
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroRateSplitsTheAmountEvenly() {
        // A zero rate divides the amount by the months: 1200 / 12 = 100, with no interest and a
        // total of 1200. Whole results appear without decimals.
        calculate("1200", "12", "0");
        assertEquals("100", shown(R.id.textView_MEMI));
        assertEquals("0", shown(R.id.textView_IP));
        assertEquals("1200", shown(R.id.textView_TP));
    }
}
