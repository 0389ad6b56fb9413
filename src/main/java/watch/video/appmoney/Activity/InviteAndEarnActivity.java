/*
 * Shows an invite screen whose button writes a bundled banner image to the app's external cache as
 * a JPEG and opens the system share chooser with that image and a fixed promotional text. onCreate
 * starts two separate ad loads before it wires the button. One is an AdMob interstitial that is
 * shown as soon as it loads. The other is a Facebook native ad that fills rlAdvertisement through
 * inflateAd, or, if that request fails, an AdMob medium-rectangle banner placed in the same
 * container. Setup errors inside the ad methods are caught and printed.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class InviteAndEarnActivity extends AppCompatActivity {
    /**
     * Holds this instance so the anonymous listeners and ad callbacks can pass it wherever a
     * Context or Activity is needed.
     */
    private Activity activity;
    private Button btnInviteFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_and_earn);
        // This must be assigned before admobInterstitialAd and facebookNativeAd run, because both
        // build their ad objects with it; moving it below them would hand them null.
        activity = InviteAndEarnActivity.this;

        admobInterstitialAd();
        facebookNativeAd();
        Methods.toolbar(activity, getResources().getString(R.string.inviteAndEarn));

        btnInviteFriend = findViewById(R.id.btnInviteFriend);

        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_invite_friend_banner);
                // The file name is fixed, so each click overwrites the image written by the
                // previous click instead of adding another file.
                String path = getExternalCacheDir() + "/shareimage.jpg";
                File f = new File(path);
                try {
                    @SuppressWarnings("resource")
                    OutputStream fo = new FileOutputStream(f);
                    // Quality 100 is the highest JPEG setting; flush and close run before the
                    // chooser opens so the receiving app reads a finished file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                    fo.flush();
                    fo.close();
                } catch (Exception e) {
                    // A failed write is only printed; the intent below is still built and sent
                    // with the same path.
                    e.printStackTrace();
                }

                Uri uri = Uri.parse("file://" + f.getPath());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The body is one fixed literal that ends with the app's store listing address, so
                // the recipient gets an install link next to the image.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDCB0Earn ₹5000+ While Watching\n" +
                        "\uD83D\uDD25Install Earn Money  + ₹50！\uD83D\uDD25\n" +
                        "\uD83D\uDCABInvite 1 Friend + ₹20 \uD83D\uDCAB\n" +
                        "\uD83D\uDCB5Invite 10 Friend = ₹999+ \uD83D\uDCB5\n" +
                        "  \uD83D\uDD25Browse status +₹8\uD83D\uDD25\n" +
                        "  ❤Post Status +₹5❤\n" +
                        "  \uD83C\uDFA5Create Video +₹3\uD83C\uDFA5\n" +
                        "  \uD83D\uDC8EShare Blessing +₹2\uD83D\uDC8E\n" +
                        "\uD83D\uDCB0Earn ₹1000 Every Day\uD83D\uDCB0\n" +
                        "\uD83D\uDCB5Earn ₹30000 Per Month\uD83D\uDCB5\n" +
                        "Install Earn Money Now\u30FE(o\u25D5\u2200\u25D5)\uFF89\u30FE\n" +
                        "\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                        "\n" +
                        "https://play.google.com/store/apps/details?id=watch.video.appmoney");
                // The declared type is an image, matching the JPEG written above, so the chooser
                // offers apps that accept images; the text extra travels with it.
                shareIntent.setType("image/jpg");
                // createChooser shows the picker on every click, even when the user has set a
                // default app for this action.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
    }

    // Admob Interstitial Ad
    public void admobInterstitialAd() {
        try {
            // The interstitial lives only in this local and the listener that captures it; nothing
            // requests another one after it closes.
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Loading finishes asynchronously, and onAdLoaded shows the ad at once, so it appears
            // over this screen as soon as it is ready, with no user action.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();

                }

                // A failed load leaves the screen without an interstitial; this callback and the
                // ones below do nothing.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Facebook Native Ad
    public void facebookNativeAd() {
        try {
            // The same container serves both outcomes: inflateAd fills it on success, and onError
            // replaces its content with an AdMob banner.
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeAd nativeAd = new NativeAd(activity, getResources().getString(R.string.facebookNativeAd));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    AdView adView = new AdView(activity);
                    // The fallback banner is created in code, so its unit id and size must both be
                    // set before loadAd is called.
                    adView.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                    try {
                        // Clearing sits in its own try so that a failure here does not stop the
                        // banner from being added below.
                        rlAdvertisement.removeAllViews();
                    } catch (Exception e) {
                    }

                    rlAdvertisement.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (nativeAd == null || nativeAd != ad) {
                        // The callback's ad is compared by identity with the one requested in this
                        // method, so a callback for any other ad object leaves the container
                        // untouched.
                        return;
                    }
                    inflateAd(nativeAd, rlAdvertisement);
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
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            });
            // Only starts the request; nothing is shown until one of the callbacks above runs.
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the native ad view, puts it into rlAdvertisement, fills in the ad text and registers
     * the click targets; it is reached only from onAdLoaded after the identity check.
     */
    private void inflateAd(NativeAd nativeAd, RelativeLayout rlAdvertisement) {
        // unregisterView drops any earlier view registration of this ad before the new views are
        // registered at the end.
        try {
            // Unregister last ad
            nativeAd.unregisterView();

            NativeAdLayout nativeAdLayout;
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the native ad container layout.
            View adView = inflater.inflate(R.layout.layout_facebook_native_ad_container, null);
            // nativeAdLayout comes from a container layout that is never put on screen; it serves
            // as the parent for layout params below and as the layout handed to AdOptionsView.
            nativeAdLayout = adView.findViewById(R.id.native_ad_container);

            // With attachToRoot false, the ad layout takes its layout params from nativeAdLayout
            // without being added to it, so it can be added to rlAdvertisement instead.
            LinearLayout adViewLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_facebook_native_ad, nativeAdLayout, false);

            // Add the Ad view into the ad container.
            rlAdvertisement.removeAllViews();
            // This comes before the ad_choices_container lookup, which searches the activity's
            // view tree and so can reach views of adViewLayout only once it is attached.
            rlAdvertisement.addView(adViewLayout);

            // Create native UI using the ad metadata.
            LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            // Index 0 puts the options view first in the container, which removeAllViews has just
            // emptied of any earlier one.
            adChoicesContainer.addView(adOptionsView, 0);


            // Set the Text.
            AdIconView nativeAdIcon = adViewLayout.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adViewLayout.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adViewLayout.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adViewLayout.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space reserved when the ad has no call
            // to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the call-to-action button respond to clicks; the media view and
            // icon are handed over for the SDK to fill.
            nativeAd.registerViewForInteraction(adViewLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
