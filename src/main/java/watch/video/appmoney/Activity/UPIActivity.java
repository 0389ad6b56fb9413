/*
 * Redeems coins to a UPI id. onClick checks the form, turns the requested amount into a coin cost,
 * and compares that cost with a minimum and with the stored balance. On success it writes the
 * reduced balance back through Methods.editorString. A success dialog then closes the screen. A
 * Facebook interstitial and an AdMob smart banner are requested from onCreate.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class UPIActivity extends AppCompatActivity implements View.OnClickListener
{
    private EditText etEnterUPI, etReEnterUPI, etAmount;
    private Button btnRedeem;
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi);
        activity = this;
        facebookInterstitialAd();
        admobBannerAd();
        Methods.toolbar(activity, getResources().getString(R.string.upi));

        etEnterUPI = findViewById(R.id.etEnterUPI);
        etReEnterUPI = findViewById(R.id.etReEnterUPI);
        etAmount = findViewById(R.id.etAmount);
        btnRedeem = findViewById(R.id.btnRedeem);

        btnRedeem.setOnClickListener(this);
        // Keeps the keyboard hidden when the screen opens, even though the first field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v)
    {
        // The checks run in a fixed order, and only the first failing field gets the error and
        // focus. A mismatch between the two UPI entries is reported only once all three fields are
        // non-empty.
        if (v.getId() == R.id.btnRedeem)
        {
            String strEnterUPI = etEnterUPI.getText().toString().trim();
            String strReEnterUPI = etReEnterUPI.getText().toString().trim();
            String strAmount = etAmount.getText().toString().trim();

            if (TextUtils.isEmpty(strEnterUPI))
            {
                etEnterUPI.setError("Please enter upi");
                etEnterUPI.requestFocus();
            }
            else if (TextUtils.isEmpty(strReEnterUPI))
            {
                etReEnterUPI.setError("Please re-enter upi");
                etReEnterUPI.requestFocus();
            }
            else if (TextUtils.isEmpty(strAmount))
            {
                etAmount.setError("Please enter amount");
                etAmount.requestFocus();
            }
            else if (!strEnterUPI.equals(strReEnterUPI))
            {
                etReEnterUPI.setError("upi not matched");
                etReEnterUPI.requestFocus();
            }
            else
            {
                // The stored balance is kept as a string and parsed on each redeem.
                int point = Integer.parseInt(Methods.getPoint());
                int coinsPerUnit = 5;
                long redeemAmount;
                try
                {
                    // The cast to long makes the multiply run in 64 bits, so even
                    // Integer.MAX_VALUE times 5 cannot wrap into a small or negative cost.
                    redeemAmount = coinsPerUnit * (long) Integer.parseInt(strAmount);
                }
                catch (NumberFormatException e)
                {
                    // More digits than an int holds: more than any balance.
                    redeemAmount = Long.MAX_VALUE;
                }
                // With 5 coins per unit, an amount of 300 costs 1500 and passes, while 299 costs
                // 1495 and gets the minimum message. A negative amount such as -10 costs -50 and
                // is refused the same way.
                if (redeemAmount >= 1500)
                {
                    if (redeemAmount <= point)
                    {
                        // The cast cannot lose data because the cost is at least 1500 and at most
                        // point, so the result lies between 0 and point.
                        int finalPoint = (int) (point - redeemAmount);
                        Methods.editorString("point", String.valueOf(finalPoint));
                        // The toolbar is built again after the new balance is stored.
                        Methods.toolbar(activity, getResources().getString(R.string.upi));
                        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations")
                                .setContentText("Redeem successfull, You got payment within 48 hours.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog)
                                    {
                                        sDialog.dismissWithAnimation();
                                        // Closing the screen only after the confirm tap keeps the
                                        // success message visible until the user dismisses it.
                                        finish();
                                    }
                                })
                                .show();
                    }
                    else
                    {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText("Insufficient coins to redeem.").show();
                    }
                }
                else
                {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText("Minimum 1500 coins required to redeem.").show();
                }
            }
        }
    }

    /**
     * Loads a full-screen Facebook interstitial and shows it the moment it finishes loading.
     * Failures are delivered to the empty onError, and exceptions during setup are printed.
     */
    public void facebookInterstitialAd()
    {
        try
        {
            final InterstitialAd interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
            {
                @Override
                public void onInterstitialDisplayed(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onInterstitialDismissed(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }

                @Override
                public void onAdLoaded(final Ad ad)
                {
                    interstitialAd.show();
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The banner view is placed into rlAdvertisement only once an ad has loaded, so the slot stays
     * empty when loading fails.
     */
    public void admobBannerAd()
    {
        try
        {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // Clearing the container first means a second load replaces the view instead
                    // of stacking another one.
                    rlAdvertisement.removeAllViews();
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                }

                @Override
                public void onAdOpened()
                {
                }

                @Override
                public void onAdClicked()
                {
                }

                @Override
                public void onAdLeftApplication()
                {
                }

                @Override
                public void onAdClosed()
                {
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
