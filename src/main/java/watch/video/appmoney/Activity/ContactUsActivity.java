/*
 * Shows a contact form for name, email and message, checks it and confirms with a success dialog,
 * while an interstitial ad is loaded and shown when the screen opens. onCreate binds the views,
 * makes links in the terms text tappable and registers the send button. onClick runs the checks in
 * field order and stops at the first failure.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;

    private EditText etName, etEmail, etMessage;

    private Button btnSend;

    private TextView tvTermsAndCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        activity = ContactUsActivity.this;

        facebookInterstitialAd();

        Methods.toolbar(activity, getResources().getString(R.string.contactUs));

        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMessage = findViewById(R.id.etMessage);

        btnSend = findViewById(R.id.btnSend);

        tvTermsAndCondition = findViewById(R.id.tvTermsAndCondition);
        // LinkMovementMethod makes link spans in this text respond to taps; without it they would
        // be drawn but not open.
        tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());

        btnSend.setOnClickListener(this);

        //hide keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The email is checked twice: for emptiness first, then against Patterns.EMAIL_ADDRESS. A
     * value such as "name@" therefore gets the valid-email error rather than the empty one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                String name = etName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String message = etMessage.getText().toString().trim();

                if(TextUtils.isEmpty(name)) {
                    etName.setError("Please enter name");
                    etName.requestFocus();
                } else if(TextUtils.isEmpty(email)) {
                    etEmail.setError("Please enter email");
                    etEmail.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    etEmail.setError("Enter a valid email");
                    etEmail.requestFocus();
                } else if(TextUtils.isEmpty(message)) {
                    etMessage.setError("Please enter message");
                    etMessage.requestFocus();
                } else {
                    // This branch only shows the dialog and clears the three fields; the entered
                    // text is not used further in this method. The fields are cleared right after
                    // show(), without waiting for the dialog to close.
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Congratulations")
                            .setContentText("Message sent successfully.")
                            .show();

                    etName.setText("");
                    etEmail.setText("");
                    etMessage.setText("");
                }
                break;
        }
    }


    /*Load facebook At first*/
    public void facebookInterstitialAd() {
        // The interstitial is shown from onAdLoaded as soon as it finishes loading. Any exception
        // during setup is printed and swallowed, so the form still opens.
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(activity,
                    getResources().getString(R.string.facebookInterstitialAd));

            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }
            });

            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
