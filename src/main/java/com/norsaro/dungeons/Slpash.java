/*
 * Shows the splash layout and checks that the running package name equals a string built from
 * three fields. It then runs a hook and starts a background thread that sleeps, opens
 * Main_Activity and finishes the splash screen.
 */
package com.norsaro.dungeons;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityHooks;

public class Slpash extends AppCompatActivity {

    public boolean running = true;
    /**
     * Upper bound, in milliseconds, on the total sleep time that the wait loop adds up.
     */
    public int maxWaitMillis = 600;



    public String  packagePrefix ="com.",
            packageMiddle = "norsaro.du",
            packageSuffix = "ngeons";;


    /**
     * With maxWaitMillis at 600 and each step 2500 ms, the loop sleeps once, i becomes 2500 and
     * the loop exits. Main_Activity therefore opens about 2.5 s after the call, and the finally
     * block also opens it if the sleep is interrupted.
     */
    public void startMainAfterDelay() {
        Thread thd = new Thread() {
            public void run() {
                try {
                    int i = 0;
                    while (running && (i < maxWaitMillis)) {
                        sleep(2500);
                        if (running) {
                            i += 2500;
                        }
                    }
                } catch (InterruptedException e) {
                    e.toString();
                }
                finally {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    Intent intent = new Intent(getApplicationContext(), Main_Activity.class);
                    startActivity(intent);
                    Slpash.this.finish();

                }

            }
        };
        thd.start();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The comparison is exact: "com." + "norsaro.du" + "ngeons" must equal the package name.
        if (getPackageName().compareTo(packagePrefix+packageMiddle+packageSuffix) != 0) {
            // crashes on purpose when the package name has been changed
            ((String) null).getBytes();
        }

        ActivityHooks.onSplashCreate(this);
        // Called last, so the layout and the hook are in place before the delayed hand-off begins.
        startMainAfterDelay();
    }
}
