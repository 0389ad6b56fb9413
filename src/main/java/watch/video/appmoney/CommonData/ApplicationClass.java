/*
 * Sets up process-wide state at app start and drives the countdowns shown by the spin, slot and
 * scratch screens. onCreate stores the application context, which Methods reads for preferences,
 * toasts and resources. It seeds the spin, scratch and slot counts, then starts event logging, the
 * audience network and the default fonts. The three timers write straight into static views of
 * their activities, so those views must be assigned before a timer ticks. timerSpin and timerSlot
 * return unstarted timers for the caller to start, while timerScratch starts its own.
 */
package watch.video.appmoney.CommonData;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;

import java.util.concurrent.TimeUnit;

import watch.video.appmoney.Activity.LuckySpinnerActivity;
import watch.video.appmoney.Activity.ScratchCardActivity;
import watch.video.appmoney.Activity.SlotMachineActivity;

public class ApplicationClass extends Application {

    /**
     * Holds the application context from onCreate; every Methods call that reads preferences or
     * resources depends on this being set first.
     */
    public static  Context context;

    public static boolean isTrendingApiLoaded=false;
    public static boolean isCategoryApiLoaded=false;
    public static boolean isLanguageApiLoaded=false;

    /**
     * True from the first scratch tick until the scratch countdown finishes.
     */
    public static boolean isScratchTimerRunning = false;
    static int scratchProgress = 0;
    @Override
    public void onCreate() {
        super.onCreate();

        context=getApplicationContext();

        // store the default game counts if not saved yet
                Methods.sharedPreferences();
                // The bare sharedPreferences call above fills the static field that editorString
                // writes through. Each key is written only when absent, so counts already saved
                // survive restarts.
                if(!Methods.sharedPreferences().contains("spin"))
                Methods.editorString("spin", Methods.SPIN);
                if(!Methods.sharedPreferences().contains("scratch"))
                Methods.editorString("scratch", Methods.SCRATCH);
                if(!Methods.sharedPreferences().contains("slot"))
                Methods.editorString("slot", Methods.SLOT);
            

        AppEventsLogger.activateApp(this);

        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);

        AdSettings.addTestDevice("840be376-4711-46fe-996d-2047e9f510bb");

        FontsOverride.setDefaultFont(this, "DEFAULT", "font/Lato-Regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "font/Lato-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "font/Lato-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "font/Lato-Regular.ttf");
    }

    public static Context getContext() {
        return context;
    }

    public static CountDownTimer timerSpin(){
        return new CountDownTimer(15000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                // Seconds left within the current minute; a 15000 ms timer never passes a minute,
                // so at 12400 ms left this gives 12 - 0 = 12, shown as "12".
                String text = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                LuckySpinnerActivity.tvTimeLeft.setText(text);
                LuckySpinnerActivity.rlTimer.setVisibility(View.VISIBLE);
                // Progress is whole seconds left, e.g. 12 at 12400 ms.
                LuckySpinnerActivity.pbTimer.setProgress((int) (millisUntilFinished/1000));
            }

            public void onFinish() {
                LuckySpinnerActivity.tvTimeLeft.setText("00");
                LuckySpinnerActivity.rlTimer.setVisibility(View.GONE);
            }
        };
    }

    public static CountDownTimer timerSlot(){
        return new CountDownTimer(15000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                String text = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                SlotMachineActivity.tvTimeLeft.setText("Time Left : " + text);
            }

            public void onFinish() {
                SlotMachineActivity.tvTimeLeft.setText("Time Left : 00");
            }
        };
    }

    public static void timerScratch() {
        scratchProgress = 0;
        ScratchCardActivity.progressBar.setProgress(scratchProgress);
        new CountDownTimer(15000, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                Log.v("Log_tag", "Tick of Progress"+ (scratchProgress) + millisUntilFinished);
                ScratchCardActivity.llProgress.setVisibility(View.VISIBLE);
                isScratchTimerRunning = true;
                scratchProgress++;
                // 150 ticks fit in 15000 ms at 100 ms each, so progress is ticks as a percent of
                // 150; after 75 ticks this is 75 * 100 / 150 = 50.
                ScratchCardActivity.progressBar.setProgress(scratchProgress * 100 / (15000 / 100));
            }

            @Override
            public void onFinish()
            {
                isScratchTimerRunning = false;
                scratchProgress++;
                // Forces a full bar, since the last tick may land short of 100.
                ScratchCardActivity.progressBar.setProgress(100);
                ScratchCardActivity.llProgress.setVisibility(View.GONE);
            }
        }.start();
    }
}
