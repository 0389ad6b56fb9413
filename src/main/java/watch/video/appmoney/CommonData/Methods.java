/*
 * Static helpers shared across screens, mostly read and write wrappers over the private preference
 * file MyPrefs, plus toolbar, loader dialog, keyboard, toast and URL-name utilities.
 * sharedPreferences() reloads the file through ApplicationClass's context and stores it in a
 * static field that the editor helpers write through, so a getter or sharedPreferences() must run
 * before any editor call. Points and game counts are kept as decimal strings, which setPoint
 * parses and rewrites. The loader dialog lives in static fields, so show and dismiss work as a
 * pair on one dialog at a time.
 */
package watch.video.appmoney.CommonData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import watch.video.appmoney.R;

public class Methods {
    public static SharedPreferences _sharedPreferences;
    private Activity activity;
    /**
     * Default values as strings; SPIN, SCRATCH and SLOT seed the stored game counts on first
     * launch.
     */
    public static String
            VIDEO_POINT="5",
            REQUIRED_TEMP_POINT="50",
            SPIN="10",
            SCRATCH="10",
            SLOT="10"
            ;

    public Methods(Activity activity) {
        this.activity=activity;
    }

    static AVLoadingIndicatorView avLoadingIndicatorView;
    static Dialog dialog;

    /**
     * Assumes an AppCompatActivity whose layout has a toolbar containing tvToolbarPoint. The point
     * label reads the stored total once and does not refresh when points change later.
     */
    public static void toolbar(final Activity activity, String title) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView tvToolbarPoint = toolbar.findViewById(R.id.tvToolbarPoint);
        toolbar.setTitle(title);

        tvToolbarPoint.setText("" + Methods.getPoint() +" Pt");

        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Only an active connection of Wi-Fi or mobile type counts; any other connected type
        // returns false.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if (isConnected) {
            if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI)
                return true;
            else if(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE)
                return true;
            else
                return false;
        } else
            return  false;
    }

    /**
     * Reads the preference file again on each call and refreshes the static field as a side
     * effect.
     */
    public static SharedPreferences sharedPreferences() {
        _sharedPreferences=ApplicationClass.getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return _sharedPreferences;
    }

    /**
     * Writes synchronously with commit, through the field left by the last sharedPreferences()
     * call; before any such call the field is null.
     */
    public static SharedPreferences.Editor editorString(String key, String value){
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putString(key, value);
        _editor.commit();
        return _editor;
    }

    public static SharedPreferences.Editor editorBoolean(String key, boolean value) {
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putBoolean(key, value);
        _editor.commit();
        return _editor;
    }

    public static void clearSharedPreferences(){
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.clear();
        _editor.commit();
        _editor.apply();
    }

    public static String getNumber(){
        return sharedPreferences().getString("number", "");
    }

    public static String getOtp(){
        return sharedPreferences().getString("otp", "");
    }

    public static String getVideoNameFromUrl(String url){
        // Keeps the last path segment and turns %20 and underscores into spaces, e.g.
        // a/b/My%20Clip_one.mp4 becomes My Clip one.
        String requiredURL = url.substring(url.lastIndexOf('/') + 1);
        requiredURL = requiredURL.replaceAll("%20", " ");
        requiredURL = requiredURL.replaceAll("_", " ");
        // To Remove the word After "."
        requiredURL = requiredURL.substring(0, requiredURL.lastIndexOf("."));
        return requiredURL;
    }
    public static String getExtensionFromUrl(String url){
        // Returns the extension with its dot, e.g. clip.mp4 gives .mp4; the dot is searched across
        // the whole string.
        return url.substring(url.lastIndexOf("."));
    }

    public static void progressDialogShow(Activity activity) {
        // Each call replaces the static dialog and indicator, so progressDialogDismiss closes only
        // the most recent one and must follow a show.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.layout_loader);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        avLoadingIndicatorView = dialog.findViewById(R.id.loader);
        avLoadingIndicatorView.show();
        dialog.show();
    }

    public static void progressDialogDismiss() {
        avLoadingIndicatorView.hide();
        dialog.dismiss();
    }

    public static void shakeAnimation(View view) {
        Animation animShake = AnimationUtils.loadAnimation(ApplicationClass.getContext(), R.anim.shake);
        view.startAnimation(animShake);

    }

    public static void toast(String msg) {
        Toast.makeText(ApplicationClass.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getPoint() {
        return sharedPreferences().getString("point", "0");
    }

    public static void setPoint(int point) {
        // Adds the same amount to both the total and the temporary counter; with point 20 and
        // tempPoint 45, setPoint(5) stores 25 and 50. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        editorString("point", String.valueOf(Integer.parseInt(getPoint())+point));
        editorString("tempPoint", String.valueOf(Integer.parseInt(getTempPoint())+point));
    }

    public static String getTempPoint() {
        return sharedPreferences().getString("tempPoint", "0");
    }

    public static String getMID() {
        return sharedPreferences().getString("mid", "0");
    }

    // decodes the Base64 stored photo, or the default user image if none is stored
    public static Bitmap getPhoto(){
        Bitmap decodedByte = null;
            // A key stored as an empty string returns null rather than the default image; bytes
            // that decodeByteArray cannot decode also give null.
            if (sharedPreferences().contains("photo")) {
                String base64 = sharedPreferences().getString("photo", "");
                if (!base64.equalsIgnoreCase("")) {
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                }
            } else
                decodedByte= BitmapFactory.decodeResource(ApplicationClass.getContext().getResources(), R.drawable.ic_default_user);
        return decodedByte;
    }

    public static void hideKeyboard(Activity mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = mContext.getCurrentFocus();
        // With nothing focused, a fresh View stands in so there is a view to ask for a window
        // token.
        if (currentFocusedView == null)
            currentFocusedView = new View(mContext);
        imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Read fresh on each call; onCreate seeds this key from SPIN, so "0" comes back only if the
     * key was removed, for example by clearSharedPreferences.
     */
    public static String getSpin() {
        return sharedPreferences().getString("spin", "0");
    }

    public static String getScratch() {
        return sharedPreferences().getString("scratch", "0");
    }

    public static String getShare() {
        return sharedPreferences().getString("share", "0");
    }

    public static String getSlot() {
        return sharedPreferences().getString("slot", "0");
    }

    public static String getName() {
        return sharedPreferences().getString("name", "Android Studio");
    }

    public static String getEmail() {
        return sharedPreferences().getString("email", "demo.user@mail.example");
    }

    public static String getLoginType(){
        return sharedPreferences().getString("loginType","");
    }
}
