/*
 * Shows a splash screen that reads the app's server endpoints from a native library, asks for
 * storage permission and routes to the first screen. onCreate logs the signing key hashes, fills
 * the public static endpoint strings and ApiInterface that other classes read, and requests read
 * and write storage access. On grant, a background thread runs a progress animation of about three
 * seconds, then startApp on the main thread opens the login, dashboard or number screen from
 * stored preferences; on denial it shows a toast and closes. The public static VideoDetails lists
 * are shared holders that this class leaves empty.
 */
package watch.video.appmoney.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.ProgressBar;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import watch.video.appmoney.CommonData.ApiClient;
import watch.video.appmoney.CommonData.ApiInterface;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;
import watch.video.appmoney.R;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private Activity activity;

    /**
     * Public static endpoint values filled once in onCreate from native methods and read through
     * this class elsewhere.
     */
    public static String baseUrl, pointApi, fullScreenVideoAPI, categoryVideoAPI, languageVideoAPI, loginApi, verifyOtpApi, recentPaymentAPI;

    public static ApiInterface apiInterface;
    /**
     * Shared lists for video details; nothing in this class adds to them.
     */
    public static ArrayList<VideoDetails> listTrending = new ArrayList<>();

    public static ArrayList<VideoDetails> catBirthday = new ArrayList<>();
    public static ArrayList<VideoDetails> catCute = new ArrayList<>();
    public static ArrayList<VideoDetails> catEmotional = new ArrayList<>();
    public static ArrayList<VideoDetails> catFunny = new ArrayList<>();
    public static ArrayList<VideoDetails> catGujarati = new ArrayList<>();
    public static ArrayList<VideoDetails> catHeartBroken = new ArrayList<>();
    public static ArrayList<VideoDetails> catHindi = new ArrayList<>();
    public static ArrayList<VideoDetails> catLove = new ArrayList<>();
    public static ArrayList<VideoDetails> catRomantic = new ArrayList<>();
    public static ArrayList<VideoDetails> catSad = new ArrayList<>();
    public static ArrayList<VideoDetails> catTrending = new ArrayList<>();
    public static ArrayList<VideoDetails> catWedding = new ArrayList<>();

    public static ArrayList<VideoDetails> langBengali = new ArrayList<>();
    public static ArrayList<VideoDetails> langEnglish = new ArrayList<>();
    public static ArrayList<VideoDetails> langGujarati = new ArrayList<>();
    public static ArrayList<VideoDetails> langHindi = new ArrayList<>();
    public static ArrayList<VideoDetails> langKannada = new ArrayList<>();
    public static ArrayList<VideoDetails> langKashmiri = new ArrayList<>();
    public static ArrayList<VideoDetails> langMalayalam = new ArrayList<>();
    public static ArrayList<VideoDetails> langMarathi = new ArrayList<>();
    public static ArrayList<VideoDetails> langPunjabi = new ArrayList<>();
    public static ArrayList<VideoDetails> langSindhi = new ArrayList<>();
    public static ArrayList<VideoDetails> langTamil = new ArrayList<>();
    public static ArrayList<VideoDetails> langTelugu = new ArrayList<>();
    public static ArrayList<VideoDetails> langUrdu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;

        // Logs the signing certificate hashes before anything else runs.
        getKeyHashes();

        progressBar = findViewById(R.id.progressBar);

        // Assigned before ApiClient.getClient() runs, so any read of SplashActivity.baseUrl during
        // that call sees the native value.
        baseUrl = BaseUrlFromJNI();

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        pointApi = PointAPIFromJNI();
        fullScreenVideoAPI = FullScreenVideoAPIFromJNI();
        categoryVideoAPI = CategoryVideoAPIFromJNI();
        languageVideoAPI = LanguageVideoAPIFromJNI();
        loginApi = LoginAPIFromJNI();
        verifyOtpApi = VerifyOtpApiFromJNI();
        recentPaymentAPI = RecentPaymentFromJNI();

        // A VmPolicy built with no detect or penalty options replaces the process policy, so no VM
        // checks stay active.
        final StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);

        String[] storagePermission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The handler runs onGranted if both permissions are granted and onDenied otherwise, with
        // rationale and settings dialogs titled "Info" and "Warning!".
        Permissions.check(activity, storagePermission, "storage permissions are required because...",
                new Permissions.Options()
                        .setSettingsDialogTitle("Warning!")
                        .setRationaleDialogTitle("Info"),
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // The progress loop sleeps, so it runs off the main thread to keep the
                        // screen responsive.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                doWork();
                                // startApp starts screens and toasts, which needs the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startApp();
                                        // The splash closes after startApp even when no network
                                        // was found and no screen was started.
                                        finish();
                                    }
                                });
                            }
                        });
                        thread.start();
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        // The app does not go on without storage; the next start asks again.
                        Methods.toast("Storage permission denied.");
                        finish();
                    }
                });
    }

    /**
     * Steps the bar through 300 positions with a 10 ms sleep each, about 3000 ms in all; an
     * interrupted sleep is printed and the loop continues.
     */
    private void doWork() {
        progressBar.setProgress(0);
        progressBar.setMax(300);
        for (int progress = 0; progress < 300; progress++) {
            try {
                Thread.sleep(10);
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startApp() {

        // Without a network connection no screen is started; only a toast is shown.
        if (Methods.isNetworkConnected(getApplicationContext())) {
            if (Methods.sharedPreferences().contains("loginType")) {
                // A stored login type of "User" goes straight to the dashboard; any other stored
                // type needs a stored "number" first.
                if (Methods.getLoginType().equals("User")) {
                    startActivity(new Intent(activity, DashboardActivity.class));
                    finish();
                } else {
                    if (Methods.sharedPreferences().contains("number")) {
                        startActivity(new Intent(activity, DashboardActivity.class));
                        finish();
                    } else {
                        // A non-User login without a stored number is sent to collect one.
                        startActivity(new Intent(activity, NumberForFacebookActivity.class));
                        finish();
                    }
                }
            } else {
                // No stored login type means the user has not logged in yet.
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
            }
        } else {
            Methods.toast(getResources().getString(R.string.strNoInternet));
        }
    }

    public void getKeyHashes() {
        try {
            // Reads the signing certificates of the package named here, which must be installed or
            // NameNotFoundException is logged.
            PackageInfo info = getPackageManager().getPackageInfo("watch.video.appmoney", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; each certificate gets its own digest, Base64 encoded and
                // logged.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hash key", keyHash);
                System.out.println("KeyHash..." + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Each native method returns one endpoint string and needs the library loaded below.
     */
    public native String BaseUrlFromJNI();
    public native String PointAPIFromJNI();
    public native String FullScreenVideoAPIFromJNI();
    public native String CategoryVideoAPIFromJNI();
    public native String LanguageVideoAPIFromJNI();
    public native String LoginAPIFromJNI();
    public native String VerifyOtpApiFromJNI();
    public native String RecentPaymentFromJNI();

    static {
        // Runs once when the class is first used, before onCreate can call any native method.
        System.loadLibrary("native-lib");
    }
}
