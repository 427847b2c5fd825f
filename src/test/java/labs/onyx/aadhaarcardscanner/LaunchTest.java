/*
 * Checks how the app opens: through the package's launch intent, through a link handed to the
 * splash screen, and by finishing the intro tour. Each test reads what an activity started from
 * its Robolectric shadow rather than switching screens. The SharedPreferences file
 * MyPrefOnyxACScanner is shared state, and its firstrun flag decides between the tour and the home
 * screen. The tour test must grant storage between its two Done clicks.
 */
package labs.onyx.aadhaarcardscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import labs.onyx.aadhaarcardscanner.activities.SplashActivity;
import labs.onyx.aadhaarcardscanner.activities.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the app as a phone's launcher does and prints the screen it lands on. */
    @Test
    public void launcherOpensTheTourOnAFirstRunAndHomeAfterIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names whichever activity the manifest marks as the launcher, so the
        // test reaches the splash screen the way a phone would, without naming its class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = shadowOf(Robolectric.setupActivity(splashClass(launch))).getNextStartedActivity();
        assertEquals(tour.class.getName(), next.getComponent().getClassName());
        // A first run is expected to seed both flags and a zero count; the -1 default would show
        // the count key was never written.
        SharedPreferences prefs = app.getSharedPreferences("MyPrefOnyxACScanner", 0);
        assertTrue(prefs.getBoolean("showrateus", false));
        assertTrue(prefs.getBoolean("showshare", false));
        assertEquals(0, prefs.getInt("count", -1));

        Activity landed = Robolectric.buildActivity(tour.class, next).setup().get();
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ":" + texts(landed.getWindow().getDecorView()));

        // Clearing firstrun stands for a finished tour, so the second launch should skip the tour
        // and open MainActivity.
        prefs.edit().putBoolean("firstrun", false).commit();
        next = shadowOf(Robolectric.setupActivity(splashClass(launch))).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithALinkOpensTheLinkInsteadOfTheSplashFlow() {
        // With linkp set to yes, the splash screen is expected to hand the link to a viewer and
        // finish, going to neither the tour nor home.
        Intent withLink = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("linkp", "yes").putExtra("link", "https://links.example/offer");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, withLink).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://links.example/offer", next.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tourDoneAsksForStorageFirstThenOpensHome() {
        tour intro = Robolectric.buildActivity(tour.class).setup().get();
        intro.getPager().setCurrentItem(2);
        View done = intro.findViewById(com.github.paolorotolo.appintro.R.id.done);

        // Without storage permission, done must request it with code 456 and keep the tour open;
        // Robolectric records the request as a started permission activity.
        done.performClick();
        assertEquals(456, shadowOf(intro).getLastRequestedPermission().requestCode);
        assertFalse(intro.isFinishing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(intro).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        done.performClick();
        assertTrue(intro.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefOnyxACScanner", 0).getBoolean("firstrun", true));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> splashClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the view tree depth-first and returns the text of each shown TextView as " [text]";
     * hidden text views add nothing. A layout holding shown views A and B gives " [A] [B]".
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }
}
