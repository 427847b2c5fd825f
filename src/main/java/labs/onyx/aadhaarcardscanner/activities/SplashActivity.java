/*
 * Routes each launch: when the starting intent carries a "linkp" extra containing "y", it opens
 * the URI from the "link" extra in another app and closes. Otherwise first runs go to the tour
 * screen and later runs to MainActivity, with first-run state kept in the shared preferences file
 * that tour also writes.
 */
package labs.onyx.aadhaarcardscanner.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import labs.onyx.aadhaarcardscanner.MainActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean shouldShowSplash=true;

        // Missing extras, a missing "linkp" or "link", or no app to open the link throw here. The
        // exception is swallowed and the normal splash flow runs instead.
        try {
            String s = getIntent().getExtras().getString("linkp");
            // contains rather than equals, so any value holding a y, such as "yes", takes the link
            // path.
            if(s.contains("y")){
                String dest = getIntent().getExtras().getString("link");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse(dest));
                startActivity(intent);
                // Cleared only after startActivity returns, so a failed launch still falls through
                // to the normal screens.
                shouldShowSplash=false;
                finish();

            }
        }catch (Exception e){}

        if(shouldShowSplash)
            openNextScreen();

    }

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    void openNextScreen(){
        preferences=getApplicationContext().getSharedPreferences("MyPrefOnyxACScanner", MODE_PRIVATE);
        preferencesEditor=preferences.edit();

        // Defaults to true when the key has never been written; tour sets it to false once its
        // intro completes.
        boolean firstTourTime =preferences.getBoolean("firstrun", true);
        if(firstTourTime){

            preferencesEditor.putBoolean("showrateus",true);
            preferencesEditor.putBoolean("showshare",true);
            preferencesEditor.putInt("count",0);
            preferencesEditor.commit();
            try {
                startActivity(new Intent(this, tour.class));
                finish();
            }catch (Exception e){
                // If the tour cannot start, firstrun is turned off so the next launch goes
                // straight to MainActivity.
                preferencesEditor.putBoolean("firstrun",false);
                preferencesEditor.commit();
                e.printStackTrace();
            }

        }
        else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
