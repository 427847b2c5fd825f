/*
 * Runs a three-slide intro on the AppIntro base class with the skip button hidden, and ends the
 * first-run flow when Done is pressed. Done only proceeds once write-storage permission is
 * granted, so a first press may just show the permission request and the user presses Done again.
 * On success the screen finishes, writes firstrun false to the preferences SplashActivity reads,
 * and opens MainActivity.
 */
package labs.onyx.aadhaarcardscanner.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.github.paolorotolo.appintro.AppIntro;

import labs.onyx.aadhaarcardscanner.MainActivity;
import labs.onyx.aadhaarcardscanner.R;
import labs.onyx.aadhaarcardscanner.slides.SampleSlide;
import labs.onyx.aadhaarcardscanner.slides.SampleSlideLast;

public class tour extends AppIntro {

    /**
     * Static reference set in onCreate and cast back to Activity for the permission check in
     * onDonePressed.
     */
    public static Context ctx;
    private static String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only WRITE_EXTERNAL_STORAGE decides the result, while all three permissions are requested
     * together; a denied camera permission still yields true once write is granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 456 is the request code handed back with the permission result.
            ActivityCompat.requestPermissions(activity, permissions, 456);

            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ctx=this;

        addSlide(SampleSlide.newInstance(R.layout.intro1));
        addSlide(SampleSlide.newInstance(R.layout.intro2));
        addSlide(SampleSlideLast.newInstance(R.layout.intro3));

        // Hide Skip button.
        showSkipButton(false);
    }


    public void getStarted(View v){

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        if (verifyStoragePermissions((Activity)ctx)) {

            // finish() only marks the activity to close; the lines below still run, writing the
            // preference and starting MainActivity.
            finish();

            Toast.makeText(this,"Done",Toast.LENGTH_SHORT).show();
            SharedPreferences preferences=getApplicationContext().getSharedPreferences("MyPrefOnyxACScanner", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor=preferences.edit();
            preferencesEditor.putBoolean("firstrun",false);
            preferencesEditor.commit();

            startActivity(new Intent(this, MainActivity.class));

        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Calls the base class first, then shows a short toast.
        Toast.makeText(getApplicationContext(),"Skip",Toast.LENGTH_SHORT).show();
    }
}
