/*
 * Runs a rate-us screen that shows ads in two ways and offers a button that opens this app's store
 * listing. onCreate sets the activity field first, then starts an AdMob interstitial, which shows
 * itself as soon as it loads. It also requests a Facebook native ad for the rlAdvertisement
 * container. When the native ad loads, its listener hands it to inflateAd, which builds the ad
 * view in the container. If the native ad reports an error, the listener fills the container with
 * an AdMob medium-rectangle banner instead. Each ad method catches and prints its own exceptions,
 * so an ad failure does not stop the screen from opening.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class RateUsActivity extends AppCompatActivity {
    private Activity activity;

    private Button btnRateUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        // This must be assigned before admobInterstitialAd and facebookNativeAd run, because both
        // build ads and inflaters from this field.
        activity = this;

        admobInterstitialAd();
        facebookNativeAd();

        Methods.toolbar(activity, getResources().getString(R.string.rateUs));

        btnRateUs = findViewById(R.id.btnRateUs);
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app: the same page on the web.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });
    }

    public void admobInterstitialAd() {
        try {
            // The instance is final so the listener below can call show on it; nothing else
            // triggers the display.
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown the moment it finishes loading, so it can appear over the
                    // screen at any point after the screen opens.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void facebookNativeAd() {
        try {
            // The container is looked up once and captured by the listener. Both the native path
            // and the banner fallback replace its children rather than adding to them.
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebookNativeAd));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // On any native-ad error, an AdMob banner of medium-rectangle size takes the
                    // native ad's place in the same container.
                    final AdView admobBannerAd = new AdView(activity);
                    admobBannerAd.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
                    admobBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

                    try {
                        // This is wrapped separately so that a failure to clear the container
                        // still lets the banner be added and loaded.
                        rlAdvertisement.removeAllViews();
                    } catch (Exception e) {
                    }
                    rlAdvertisement.addView(admobBannerAd);
                    admobBannerAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Callbacks for any Ad object other than this native ad are ignored.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    inflateAd(nativeAd, rlAdvertisement);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inflateAd(NativeAd nativeAd, RelativeLayout rlAdvertisement) {
        try {
            // Clears any earlier view registration before the ad is bound to the freshly inflated
            // views below.
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            NativeAdLayout nativeAdLayout = LayoutInflater.from(activity).
                    inflate(R.layout.layout_facebook_native_ad_container, null).findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.layout_facebook_native_ad, nativeAdLayout, false);
            rlAdvertisement.removeAllViews();
            rlAdvertisement.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            // Index 0 puts the options view first in the container after its old children are
            // cleared.
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when there is no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
