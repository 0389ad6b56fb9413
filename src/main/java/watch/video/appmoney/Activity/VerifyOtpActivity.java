/*
 * Verifies the one-time code sent to a phone number and, on success, stores the login and opens
 * the dashboard. The number comes from the launching Intent. The code reaches verifyOtpService
 * either from the OtpView completion callback or from the verify button, and each sets strOtp
 * before the call. resendOtpService calls the login endpoint again to get a fresh code. Both
 * requests go through Retrofit with the interface and endpoint strings held statically on
 * SplashActivity. Each dismisses the progress dialog on every outcome.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class VerifyOtpActivity extends AppCompatActivity
{
    private OtpView otpView;
    private Button btnVerify;
    private TextView tvResendOTP;
    private String strOtp, number;
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        activity = this;
        facebookNativeBannerAd();
        Methods.toolbar(activity, getResources().getString(R.string.verifyOtp));
        // The Intent must carry a "number" extra, because getExtras() is dereferenced directly.
        number = getIntent().getExtras().getString("number");

        otpView = findViewById(R.id.otpView);
        btnVerify = findViewById(R.id.btnVerify);
        tvResendOTP = findViewById(R.id.tvResendOTP);

        otpView.setOtpCompletionListener(new OnOtpCompletionListener()
        {
            @Override
            public void onOtpCompleted(String otp)
            {
                // Filling the last box starts verification without a button tap.
                strOtp = otp;
                verifyOtpService();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button sends whatever the OtpView holds, even if not all boxes are filled.
                strOtp = otpView.getText().toString();
                verifyOtpService();
            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resendOtpService();
            }
        });
    }

    /**
     * Sends number and strOtp and reads a JSON body whose "success" field is compared as the
     * string "1".
     */
    public void verifyOtpService()
    {
        Methods.progressDialogShow(activity);
        Call<ResponseBody> verifyOtpCall = SplashActivity.apiInterface.postVerifyOtpApi(SplashActivity.verifyOtpApi, number, strOtp);
        verifyOtpCall.enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(response.body().string());
                    System.out.println("HHH..." + jsonObject.toString());
                    // optString returns an empty string when the key is absent, so a reply with no
                    // "success" falls into the message branch.
                    String success = jsonObject.optString("success");
                    if (success.equals("1"))
                    {
                        int point = jsonObject.optInt("point");
                        // The login type, number and server-provided point balance are all stored
                        // before the dashboard opens. finish() removes this screen from the back
                        // stack.
                        Methods.editorString("loginType", "User");
                        Methods.editorString("number", number);
                        Methods.editorString("point", String.valueOf(point));
                        Intent intent = new Intent(activity, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Methods.toast(jsonObject.optString("msg"));
                    }
                    // Dismissed after both branches, and again in each catch, so the dialog closes
                    // whether the reply parsed or not.
                    Methods.progressDialogDismiss();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                Methods.toast("Server not responding.");
                Methods.progressDialogDismiss();
            }
        });
    }

    /**
     * Resends by calling the login endpoint again with the number and the two fixed strings shown.
     * A successful reply's "otp" value is saved under the "otp" key.
     */
    public void resendOtpService()
    {
        Methods.progressDialogShow(activity);
        Call<ResponseBody> loginCall = SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, number, "device_id", "user@mail.example");
        loginCall.enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(response.body().string());
                    String success = jsonObject.optString("success");
                    if (success.equals("1"))
                    {
                        Methods.editorString("otp", jsonObject.optString("otp"));
                    }
                    else
                    {
                        Methods.toast(jsonObject.optString("msg"));
                    }
                    Methods.progressDialogDismiss();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                Methods.toast("Server not responding.");
                Methods.progressDialogDismiss();
            }
        });
    }

    /**
     * Renders a 100dp-high native banner into rlAdvertisement once it loads. Only a missing
     * resource is caught during setup.
     */
    public void facebookNativeBannerAd()
    {
        try
        {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.facebookNativeBannerAd));
            NativeAdListener nativeAdListener = new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setButtonBorderColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
