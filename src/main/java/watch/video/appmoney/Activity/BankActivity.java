/*
 * Collects bank account details and an amount, checks them, and turns the amount into a coin cost
 * that is taken from the stored point balance. onCreate inflates the layout, starts a full-screen
 * ad and a banner ad, and wires the redeem button to onClick. onClick validates the fields in a
 * fixed order and then compares the cost with the balance read through Methods.getPoint(). A
 * successful redeem writes the reduced balance back under the key "point", sets up the toolbar
 * again and closes the screen once the success dialog is confirmed.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class BankActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Context handed to the ad SDKs, Methods and the dialogs; it has to be assigned before either
     * ad method runs.
     */
    private Activity activity;

    private EditText
            etEnterNumber,
            etReEnterNumber,
            etIFSCCode,
            etName,
            etAmount;

    private Button btnRedeem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);

        // Kept above facebookInterstitialAd and admobBannerAd because both read activity when they
        // build their ads.
        activity = BankActivity.this;
        facebookInterstitialAd();
        // Needs setContentView to have run first, because it looks up the banner container in the
        // inflated layout.
        admobBannerAd();
        Methods.toolbar(activity, getResources().getString(R.string.bank));

        etEnterNumber = findViewById(R.id.etEnterNumber);
        etReEnterNumber = findViewById(R.id.etReEnterNumber);
        etIFSCCode = findViewById(R.id.etIFSCCode);
        etName = findViewById(R.id.etName);
        etAmount = findViewById(R.id.etAmount);

        btnRedeem = findViewById(R.id.btnRedeem);
        btnRedeem.setOnClickListener(this);

        //hide keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Only the redeem button is registered, so the switch has a single case. The checks stop at
     * the first failure: empty fields in screen order first, then the account number match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRedeem:
                String entNumber = etEnterNumber.getText().toString().trim();
                String reEntNumber = etReEnterNumber.getText().toString().trim();
                String IFSCCode  = etIFSCCode.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String amount = etAmount.getText().toString().trim();

                if (TextUtils.isEmpty(entNumber)) {
                    etEnterNumber.setError("Please enter account number");
                    etEnterNumber.requestFocus();
                } else if (TextUtils.isEmpty(reEntNumber)) {
                    etReEnterNumber.setError("Please re-enter account number");
                    etReEnterNumber.requestFocus();
                } else if (TextUtils.isEmpty(IFSCCode)) {
                    etIFSCCode.setError("Please enter IFSC code");
                    etIFSCCode.requestFocus();
                } else if (TextUtils.isEmpty(name)) {
                    etName.setError("Please enter account holder name");
                    etName.requestFocus();
                } else if (TextUtils.isEmpty(amount)) {
                    etAmount.setError("Please enter amount");
                    etAmount.requestFocus();
                } else if (!entNumber.equals(reEntNumber)) {
                    etReEnterNumber.setError("Account number not matched");
                    etReEnterNumber.requestFocus();
                } else {
                    // The point balance comes from Methods.getPoint() as a string, and the amount
                    // comes from the numeric field. The coins are counted in long, so a long amount
                    // cannot wrap around.
                    int coins = Integer.parseInt(Methods.getPoint());
                    // Held as long so the multiply by 5 below stays exact: even Integer.MAX_VALUE
                    // times 5 is about 10.7 billion, far inside the long range.
                    long payment;
                    try {
                        // Any text parseInt rejects, such as "1.5" or a number past 2147483647,
                        // also lands in the catch; after the multiply it exceeds every int balance
                        // and ends in the insufficient-coins dialog.
                        payment = Integer.parseInt(amount);
                    } catch (NumberFormatException e) {
                        // More digits than an int holds: more than any balance.
                        payment = Integer.MAX_VALUE;
                    }

                    // Each unit of amount costs 5 coins. An amount of 300 gives 1500, the smallest
                    // cost accepted below, while 299 gives 1495 and is refused; a negative amount
                    // is refused the same way.
                    payment = payment * 5;

                    if (payment >= 1500) {
                        // With payment between 1500 and coins, coins - payment lies between 0 and
                        // coins - 1500, so the cast back to int loses nothing. Example: balance
                        // 2000 and amount 300 leave 500.
                        if (payment <= coins) {
                            coins = (int) (coins - payment);
                            // The new balance is saved before the dialog appears, so the deduction
                            // stands even if the dialog is never confirmed.
                            Methods.editorString("point", String.valueOf(coins));
                            // Runs the same toolbar setup as onCreate, now that the stored balance
                            // has changed.
                            Methods.toolbar(activity, getResources().getString(R.string.bank));

                            new SweetAlertDialog(BankActivity.this,
                                    SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Congratulations")
                                    .setContentText("Redeem successfull, You got payment within 48 hours.")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            // Closing is tied to the confirm button, so the form
                                            // stays open behind the dialog until it is tapped.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // Neither this path nor the one below writes anything; the balance and
                            // the form stay as they were.
                            new SweetAlertDialog(BankActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setContentText("Insufficient coins to redeem.")
                                    .show();
                        }
                    } else {
                        new SweetAlertDialog(BankActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setContentText("Minimum 1500 coins required to redeem.")
                                .show();
                    }
                }
                break;
        }
    }

    /*Load facebook At first*/
    public void facebookInterstitialAd() {
        // Builds an interstitial for the configured placement and shows it from onAdLoaded, so it
        // appears as soon as loading finishes, with no user action. The variable is final so the
        // anonymous listener can call show() on it. Any exception during setup is caught and
        // printed, and the screen still opens.
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(activity,
                    getResources().getString(R.string.facebookInterstitialAd));

            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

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
            });

            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Load admob banner ad
    public void admobBannerAd() {
        // The AdView is created off-screen and placed in the container only once an ad has loaded;
        // a failed load leaves the container as laid out. Only a missing resource is caught here.
        try {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final AdView adView = new AdView(activity);

            adView.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(new AdListener() {
                // Clearing the container before adding keeps a single banner in it if this
                // callback runs more than once.
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    rlAdvertisement.removeAllViews();
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
