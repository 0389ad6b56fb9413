/*
 * Runs a three-reel slot game that awards coins and shows Facebook interstitial ads. onCreate
 * fills each WheelView through SlotMachineAdapter at a random start, wires the spin button and
 * shows an interstitial as soon as one loads. A press spins only while the countdown label reads
 * "Time Left : 00" and spins remain; it loads a fresh interstitial, disables the button and
 * scrolls all three wheels. When the third wheel stops, scrolledListener compares the three items,
 * awards 10 or 5 coins and restarts ApplicationClass.timerSlot(), or reports a loss, and then
 * decrements the stored spin count. Closing any result dialog shows the spin's interstitial if it
 * has loaded.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import watch.video.appmoney.Adapter.AbstractWheelAdapter;
import watch.video.appmoney.CommonData.ApplicationClass;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.CommonData.WheelView;
import watch.video.appmoney.R;

public class SlotMachineActivity extends AppCompatActivity {

    /**
     * Public static, so other classes can reach it; the spin button reads its text to decide
     * whether the wait is over.
     */
    public static TextView tvTimeLeft;
    private TextView tvSlotLeft;
    private ImageView imgSpin;
    /**
     * True only while the third wheel is scrolling, since only that wheel gets scrolledListener;
     * onBackPressed checks it.
     */
    private boolean wheelScrolled = false;
    /**
     * Replaced by a new ad on every spin and read by showFacebookInterstitialAd when a result
     * dialog closes.
     */
    private InterstitialAd FBinterstitialAd;
    private Activity activity;

    /**
     * Registered on wheelView3 alone, so a spin is scored once, when that wheel stops.
     */
    WheelView.OnWheelScrollListener scrolledListener = new WheelView.OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            imgSpin.setEnabled(true);
            // The three wheels get the same duration and nearly the same distance, so all of them
            // are at rest when this reads their positions.
            int n1 = getWheel(R.id.wheelView1).getCurrentItem();
            int n2 = getWheel(R.id.wheelView2).getCurrentItem();
            int n3 = getWheel(R.id.wheelView3).getCurrentItem();

            // Three equal items pay 10; otherwise any equal pair pays 5, e.g. items 2, 4, 2 match
            // on n1 == n3 and pay 5.
            if (n1 == n2 && n1 == n3) {
                Methods.setPoint(10);
                // The cooldown timer restarts only on a win; a loss lets the player spin again at
                // once.
                ApplicationClass.timerSlot().start();
                slotDialog("Congratulations","You got 10 coins.");

            } else {
                if (n1 == n2) {
                    Methods.setPoint(5);
                    ApplicationClass.timerSlot().start();
                    slotDialog("Congratulations","You got 5 coins.");

                } else if (n1 == n3) {
                    Methods.setPoint(5);
                    ApplicationClass.timerSlot().start();
                    slotDialog("Congratulations","You got 5 coins.");

                } else if (n2 == n3) {
                    Methods.setPoint(5);
                    ApplicationClass.timerSlot().start();
                    slotDialog("Congratulations","You got 5 coins.");

                } else     {
                    // A loss awards nothing; closing this dialog still shows the spin's
                    // interstitial if loaded.
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ooops")
                            .setContentText("Better luck next time!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    showFacebookInterstitialAd();
                                }
                            })
                            .show();

                }
            }

            // The count is stored as a decimal string, so it is parsed, lowered by one and stored
            // again: "3" becomes "2". This runs for wins and losses alike.
            Methods.editorString("slot", String.valueOf(Integer.parseInt(Methods.getSlot()) - 1));
            tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
            Methods.toolbar(activity,getResources().getString(R.string.slotMachine));
        }
    };

    private WheelView.OnWheelChangedListener changedListener = new WheelView.OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Registered on all three wheels; the callback takes no action whether or not a scroll
            // is in progress.
            if (!wheelScrolled) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);

        activity = this;

        // Sets up the toolbar with the slot machine title; onScrollingFinished applies the same
        // call again after each spin.
        Methods.toolbar(activity,getResources().getString(R.string.slotMachine));

        // This ad is separate from the per-spin one and shows itself as soon as it loads, so a
        // user may see it right after opening the screen.
        facebookInterstitialAd();

        tvSlotLeft = findViewById(R.id.tvSlotLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        imgSpin = findViewById(R.id.imgSpin);

        tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
        // Starting at "00" matches the text the spin button checks, so the first press is allowed
        // without waiting.
        tvTimeLeft.setText("Time Left : " + "00");

        // random image set on wheel.
        initWheel(R.id.wheelView1);
        // Each wheel gets its own adapter, so each wheel caches its own bitmaps.
        initWheel(R.id.wheelView2);
        initWheel(R.id.wheelView3);

        imgSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact text comparison: any other countdown text, such as "Time Left : 07", sends
                // the press to the wait dialog instead.
                if (tvTimeLeft.getText().toString().matches("Time Left : 00")) {
                    // Compared as a string, because the stored count is a string.
                    if (Methods.getSlot().equals("0")) {

                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Out Of Spin")
                                .setContentText("Watch video to get more spin.")
                                .setConfirmText("Watch")
                                .setCancelText("Later")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming refills the stored count to Methods.SLOT and
                                        // refreshes the label.
                                        Methods.editorString("slot", Methods.SLOT);
                                        tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();

                    } else {
                        // Loading starts at the press so the ad can be ready when the result
                        // dialog closes, about seven seconds later.
                        loadFacebookInterstitialAd();
                        // Disabled until onScrollingFinished re-enables it, so a second press
                        // cannot start a new spin while the wheels still turn.
                        imgSpin.setEnabled(false);
                        mixWheel(R.id.wheelView1);
                        mixWheel(R.id.wheelView2);
                        mixWheel(R.id.wheelView3);
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Wait")
                            .setContentText("Please wait until 15 seconds to finish.")
                            .show();
                }
            }
        });
    }

    /**
     * Shows a success dialog; its OK button closes it and then tries to show the per-spin
     * interstitial.
     */
    public void slotDialog(String title, String msg){
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        showFacebookInterstitialAd();
                    }
                })
                .show();
    }

    /**
     * Prepares one reel: adapter, random start, change listener, cyclic scrolling and five visible
     * rows.
     */
    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new SlotMachineAdapter(this));
        // Math.random() is in [0, 1), so the start index is 0 to 9, e.g. 0.73 gives 7.
        wheel.setCurrentItem((int)(Math.random() * 10));
        wheel.addChangingListener(changedListener);
        // Only the last wheel reports scroll start and finish.
        if (id == R.id.wheelView3) {
            wheel.addScrollingListener(scrolledListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    private void mixWheel(int id) {
        WheelView wheel = getWheel(id);
        // The random part is 0 to 49, so the distance is -350 to -301, covered over 7000 ms.
        wheel.scroll(((int)(Math.random() * 50)) - 350, 7000);
    }

    /**
     * Supplies the five reel pictures as ImageViews, caching their scaled bitmaps in soft
     * references.
     */
    private class SlotMachineAdapter extends AbstractWheelAdapter {

        final int IMAGE_WIDTH = 150;
        final int IMAGE_HEIGHT = 150;
        int dpTopx;

        /**
         * One LayoutParams object is shared by every view this adapter returns.
         */
        final LinearLayout.LayoutParams params; // Layout Parameters

        private Context context;
        /**
         * Soft references let the runtime free the bitmaps when memory is short; getItem reloads
         * any freed one.
         */
        private List<SoftReference<Bitmap>> images;

        private final int items[] = new int[]{
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5,
        };

        public SlotMachineAdapter(Context context) {
            // Converts 60 dp to pixels for the current screen: at density 2.0 this is 120 px.
            dpTopx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics());
            params = new LinearLayout.LayoutParams(dpTopx, dpTopx);

            this.context = context;
            images = new ArrayList<SoftReference<Bitmap>>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }

        /**
         * Decodes a drawable and scales it to 150 by 150 px, then recycles the full-size decode
         * and returns the scaled copy.
         */
        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);

            bitmap.recycle();

            return scaled;
        }

        public int getItemsCount() {
            // The reel has five positions, one per drawable.
            return items.length;
        }

        @Override
        public View getItem(int index, View view, ViewGroup parent) {
            params.gravity = Gravity.CENTER; // Gravity

            ImageView img;
            // Reuses the passed view when one is given, and creates a new ImageView only when none
            // is passed.
            if (view != null) {
                img = (ImageView) view;
            } else {
                img = new ImageView(context);
            }

            img.setLayoutParams(params);

            // A null here means the soft reference was cleared; the bitmap is decoded again and
            // cached in a new reference.
            Bitmap bitmap = images.get(index).get();
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<Bitmap>(bitmap));
            }

            img.setAdjustViewBounds(true);
            img.setImageBitmap(bitmap);

            return img;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the third wheel scrolls, so the screen cannot close before the
        // spin is scored.
        if (!wheelScrolled) {
            super.onBackPressed();
        }
    }

    /**
     * Builds and starts loading a new interstitial for the current spin and stores it in
     * FBinterstitialAd without showing it; errors while creating it are printed and ignored.
     */
    public void loadFacebookInterstitialAd() {
        try {
            FBinterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
            FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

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
            });
            FBinterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFacebookInterstitialAd() {
        try {
            // Shows nothing if the ad has not loaded yet; any exception is printed and the game
            // goes on.
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a separate interstitial held only by its own listener, which shows it as soon as it
     * finishes loading.
     */
    public void facebookInterstitialAd() {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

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
}
