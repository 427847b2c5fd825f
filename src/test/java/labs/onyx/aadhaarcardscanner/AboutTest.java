/*
 * Robolectric tests for the About screen, each run on a freshly set-up AboutUS activity. One
 * checks that both mail buttons show a toast when no mail app exists. The other checks the about
 * dialog's tappable credit links and that the terms row opens its web page.
 */
package labs.onyx.aadhaarcardscanner;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import labs.onyx.aadhaarcardscanner.activities.AboutUS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private AboutUS about;

    @Before
    public void openAbout() {
        about = Robolectric.buildActivity(AboutUS.class).setup().get();
    }

    @Test
    public void featureAndIssueMailWithNoMailAppToast() {
        // With activity checking on, starting an Intent that nothing resolves throws, which is how
        // the screen comes to see that no mail client is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.buttonFeature).performClick();
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the second assertion can only pass on the issue button's own
        // toast.
        ShadowToast.reset();
        about.findViewById(R.id.buttonIssue).performClick();
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutDialogShowsItsLinksAndTermsOpenTheirPage() {
        about.findViewById(R.id.textViewAboutApp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // LinkMovementMethod is what makes the URL spans respond to taps; the two spans are
        // checked in the order they appear in the text.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals("http://www.freepik.com", links[0].getURL());
        assertEquals("https://www.vecteezy.com", links[1].getURL());

        about.findViewById(R.id.LinearLayoutTerms).performClick();
        // getNextStartedActivity returns the Intent the click tried to start, without running its
        // target.
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://terms.example/aadhaar-card-scanner-reader.html", terms.getDataString());
    }
}
