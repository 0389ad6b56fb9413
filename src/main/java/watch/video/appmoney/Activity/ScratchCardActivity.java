/*
 * Runs a screen of six scratch cards with a cooldown shared through ApplicationClass. In each
 * round, setCards uses getRandomCard to pick three distinct positions out of 1–6 and gives each of
 * them a value from 1 to 10; the other three cards hold 0. Tapping a card, unless
 * ApplicationClass.isScratchTimerRunning is set, opens scratchDialog with that card's value and
 * drawable. Scratching past 30% reveals the value, credits it through Methods.setPoint, decrements
 * the stored scratch count, deals a new round and shows an interstitial that was preloaded when
 * the dialog opened. Closing the dialog after a reveal, by the close icon or the back key, starts
 * ApplicationClass.timerScratch. A second Facebook interstitial is loaded in onCreate and shown as
 * soon as it is ready.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import watch.video.appmoney.CommonData.ApplicationClass;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.CommonData.ScratchCard;
import watch.video.appmoney.R;

public class ScratchCardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the values of cards one to six. A value of 0 marks a losing card, and setCards
     * reassigns all six each round.
     */
    private int point1, point2, point3, point4, point5, point6;
    /**
     * Holds the card numbers (1–6) that win in the current round; getRandomCard replaces the set
     * each time it runs.
     */
    private Set<Integer> generated;
    /**
     * These are static, so they hold the views of whichever instance last ran onCreate.
     */
    public static ImageView imgScratchCard1, imgScratchCard2, imgScratchCard3, imgScratchCard4, imgScratchCard5, imgScratchCard6;
    public static LinearLayout llProgress;
    public static ProgressBar progressBar;
    private InterstitialAd FBinterstitialAd;
    /**
     * onClick sets this just before calling scratchDialog, which reads it as the overlay for the
     * scratch view.
     */
    private Drawable scratchDrawable;
    /**
     * This is true from the reveal until the dialog is closed. It ensures the cooldown starts once
     * per revealed card, and not at all for a dialog closed without scratching.
     */
    private boolean isScratched = false;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        activity = this;

        Methods.toolbar(activity, getResources().getString(R.string.scratchCard));
        facebookInterstitialAd();

        imgScratchCard1 = findViewById(R.id.imgScratchCard1);
        imgScratchCard2 = findViewById(R.id.imgScratchCard2);
        imgScratchCard3 = findViewById(R.id.imgScratchCard3);
        imgScratchCard4 = findViewById(R.id.imgScratchCard4);
        imgScratchCard5 = findViewById(R.id.imgScratchCard5);
        imgScratchCard6 = findViewById(R.id.imgScratchCard6);
        llProgress = findViewById(R.id.llProgress);
        progressBar = findViewById(R.id.progressBar);
        llProgress.setVisibility(View.GONE);
        setCards();

        imgScratchCard1.setOnClickListener(this);
        imgScratchCard2.setOnClickListener(this);
        imgScratchCard3.setOnClickListener(this);
        imgScratchCard4.setOnClickListener(this);
        imgScratchCard5.setOnClickListener(this);
        imgScratchCard6.setOnClickListener(this);
    }

    public void setCards() {

        // Resetting all six first clears the previous round's winners. Cards not drawn this round
        // then stay at 0. For example, if generated is {2, 5, 6}, point2, point5 and point6 each
        // get a value from 1 to 10, and the other three are 0.
        point1 = point2 = point3 = point4 = point5 = point6 = 0;
        getRandomCard();
        if (generated.contains(1)) {
            point1 = getRandomNumber();
        }
        if (generated.contains(2)) {
            point2 = getRandomNumber();
        }
        if (generated.contains(3)) {
            point3 = getRandomNumber();
        }
        if (generated.contains(4)) {
            point4 = getRandomNumber();
        }
        if (generated.contains(5)) {
            point5 = getRandomNumber();
        }
        if (generated.contains(6)) {
            point6 = getRandomNumber();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgScratchCard1:
                // Each case first checks the shared cooldown flag. While it is set, the card shows
                // an error alert instead of opening.
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    // Each case pairs its card's drawable with that card's own point value; the
                    // drawable must be set before scratchDialog reads it.
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable1);
                    scratchDialog(String.valueOf(point1));
                }
                break;
            case R.id.imgScratchCard2:
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable2);
                    scratchDialog(String.valueOf(point2));
                }
                break;
            case R.id.imgScratchCard3:
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable3);
                    scratchDialog(String.valueOf(point3));
                }
                break;
            case R.id.imgScratchCard4:
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable4);
                    scratchDialog(String.valueOf(point4));
                }
                break;
            case R.id.imgScratchCard5:
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable5);
                    scratchDialog(String.valueOf(point5));
                }
                break;
            case R.id.imgScratchCard6:
                if (ApplicationClass.isScratchTimerRunning == true) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Please Wait")
                            .setContentText("Wait until loading new card.")
                            .show();
                } else {
                    scratchDrawable = getResources().getDrawable(R.drawable.ic_scratch_drawable6);
                    scratchDialog(String.valueOf(point6));
                }
                break;
        }
    }

    public int getRandomNumber() {
        Random random = new Random();
        // nextInt(10) yields a value from 0 to 9, so adding 1 gives 1 to 10. A winning card
        // therefore never carries 0, which is kept as the marker of a losing card.
        return random.nextInt(10) + 1;
    }

    public void getRandomCard() {
        Random random = new Random();
        generated = new LinkedHashSet<Integer>();

        // A duplicate draw does not grow the set, so the loop can take more than three passes but
        // always ends with exactly three distinct values from 1 to 6.
        while (generated.size() < 3) {
            Integer next = random.nextInt(6) + 1;
            // As we're adding to a set, this will automatically do a containment
            // check
            generated.add(next);
        }
        System.out.println("random..." + generated.toString());
    }

    public void scratchDialog(String point) {
        // Loading starts when the dialog opens, so the ad has the whole scratch time to become
        // ready before showFacebookInterstitialAd checks it.
        loadFacebookInterstitialAd();

        // A new dialog is built on every card tap. Its listeners capture this call's point string
        // and views.
        Dialog dialog = new Dialog(activity, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.layout_dialog_scratch);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        ScratchCard mScratchCard = dialog.findViewById(R.id.scratchCard);
        TextView tvPoint = dialog.findViewById(R.id.tvPoint);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvTellYourFriend = dialog.findViewById(R.id.tvTellYourFriend);
        Button btnTellYourFriend = dialog.findViewById(R.id.btnTellYourFriend);
        // The share prompt stays hidden until a reveal, when the scratch listener makes it
        // visible.
        tvTellYourFriend.setVisibility(View.INVISIBLE);
        btnTellYourFriend.setVisibility(View.INVISIBLE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cooldown starts only if this card was revealed, and clearing the flag first
                // keeps a later close from starting it again.
                if (isScratched) {
                    isScratched = false;
                    ApplicationClass.timerScratch();
                }
            }
        });

        tvPoint.setText(point);
        mScratchCard.setScratchDrawable(scratchDrawable);
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {

            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // visiblePercent is a fraction, so 0.3 means 30% of the overlay has been scratched
                // away. Hiding the scratch view then uncovers the whole value.
                if (visiblePercent > 0.3) {
                    mScratchCard.setVisibility(View.GONE);
                    isScratched = true;

                    // The string "0" comes from a card that was not drawn in setCards, so it is
                    // shown as a loss.
                    if (point.equals("0")) {
                        tvMessage.setText("Ooops!\nBetter luck next time.");
                    } else {
                        tvMessage.setText("Fantastic!\nYou won " + point + " coins.");
                    }

                    // The scratch count is stored as a string, so it is parsed, reduced by one and
                    // written back under the "scratch" key; for example, "5" becomes "4".
                    int scratch = Integer.parseInt(Methods.getScratch());
                    scratch -= 1;
                    Methods.setPoint(Integer.parseInt(point));
                    Methods.editorString("scratch", String.valueOf(scratch));
                    Methods.toolbar(activity, getResources().getString(R.string.scratchCard));
                    // A new round is dealt right away. The open dialog keeps its own captured
                    // point string, so the shown result does not change.
                    setCards();
                    tvTellYourFriend.setVisibility(View.VISIBLE);
                    btnTellYourFriend.setVisibility(View.VISIBLE);
                    showFacebookInterstitialAd();
                }
            }
        });

        btnTellYourFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner is written as a JPEG at quality 100 to a fixed file name in the
                // external cache, so each share overwrites the previous image.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_banner_scratch);
                OutputStream fOut = null;
                String path = getExternalCacheDir() + "/shareimage.jpg";
                File file = new File(path);
                try {
                    fOut = new FileOutputStream(file);

                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri u = Uri.parse("file://" + file.getPath());

                final Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The share intent carries both the image stream and a text body, with the chooser
                // letting the user pick the receiving app.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, u);
                share.putExtra(Intent.EXTRA_TEXT,
                        "\ud83d\udcb0Earn \u20b95000+ While Watching\n\ud83d\udd25Install Earn Money  + \u20b950\uff01\ud83d\udd25\n\ud83d\udcabInvite 1 Friend + \u20b920 \ud83d\udcab\n\ud83d\udcb5Invite 10 Friend = \u20b9999+ \ud83d\udcb5\n  \ud83d\udd25Browse status +\u20b98\ud83d\udd25\n  \u2764Post Status +\u20b95\u2764\n  \ud83c\udfa5Create Video +\u20b93\ud83c\udfa5\n  \ud83d\udc8eShare Blessing +\u20b92\ud83d\udc8e\n\ud83d\udcb0Earn \u20b91000 Every Day\ud83d\udcb0\n\ud83d\udcb5Earn \u20b930000 Per Month\ud83d\udcb5\nInstall Earn Money Now\u30fe(o\u25d5\u2200\u25d5)\uff89\u30fe\n\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\n\nhttps://play.google.com/store/apps/details?id=watch.video.appmoney");
                share.setType("image/jpg");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning false leaves normal back handling in place, so the dialog still
                // closes. The cooldown starts only if a card was revealed.
                if (keyCode == KeyEvent.KEYCODE_BACK && isScratched) {
                    isScratched = false;
                    ApplicationClass.timerScratch();
                }
                return false;
            }
        });
    }

    /**
     * This ad is shown as soon as it loads, independent of the preloaded ad used by the scratch
     * dialog.
     */
    public void facebookInterstitialAd() {
        try {
            final InterstitialAd interstitialAd =
                    new InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads into FBinterstitialAd without showing it; showFacebookInterstitialAd shows it later.
     * Each call replaces the previous instance.
     */
    public void loadFacebookInterstitialAd() {
        try {
            FBinterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // Every callback is empty, so readiness is learned only by polling isAdLoaded in
            // showFacebookInterstitialAd.
            FBinterstitialAd.setAdListener(adListener);
            FBinterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFacebookInterstitialAd() {
        try {
            // If the load has not finished at reveal time, nothing is shown, and the ad is not
            // retried until the next dialog loads a new one.
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
