/*
 * Runs the spin wheel. A tap is refused while the shared timer text isn't "00" or when no spins
 * are left. Otherwise the wheel image turns five full rounds plus a random 0 to 359 degrees over
 * four seconds. When the animation ends, the angle maps to a segment's coins; the coins and one
 * spin fewer are stored, the toolbar and spin label refresh, the ApplicationClass timer restarts
 * and a dialog shows the prize. The timer views are static so that timer can update them from
 * outside the screen.
 */
package watch.video.appmoney.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Random;

import watch.video.appmoney.CommonData.ApplicationClass;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

/**
 * A wheel of eight segments. A spin turns it to a random angle; the segment under the pointer at the
 * top gives its coins, and the 15 s timer then blocks the next spin.
 */
public class LuckySpinnerActivity extends AppCompatActivity {

    // Written by ApplicationClass.timerSpin while the timer runs.
    public static TextView tvTimeLeft;
    public static RelativeLayout rlTimer;
    public static ProgressBar pbTimer;

    /** Coins of each 45 degree segment, clockwise from the top of the unturned wheel. */
    static final int[] SEGMENT_COINS = {1, 5, 2, 8, 3, 10, 4, 6};

    private Activity activity;
    private TextView tvSpinLeft;
    private ImageView imgWheel;
    private Button btnSpin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spinner);
        activity = this;
        Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));

        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        rlTimer = findViewById(R.id.rlTimer);
        pbTimer = findViewById(R.id.pbTimer);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        imgWheel = findViewById(R.id.imgWheel);
        btnSpin = findViewById(R.id.btnSpin);
        // Spins are kept as a string in preferences and shown as read.
        tvSpinLeft.setText("Spin Left : " + Methods.getSpin());

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer writes its remaining seconds into tvTimeLeft; any text but "00" means
                // the wait since the last spin is still running.
                if (!tvTimeLeft.getText().toString().equals("00")) {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Wait")
                            .setContentText("Please wait until 15 seconds to finish.")
                            .show();
                } else if (Methods.getSpin().equals("0")) {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Out Of Spin")
                            .setContentText("Watch video to get more spin.")
                            .setConfirmText("Watch")
                            .setCancelText("Later")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Confirming resets the stored spin count to Methods.SPIN and
                                    // refreshes the label.
                                    Methods.editorString("spin", Methods.SPIN);
                                    tvSpinLeft.setText("Spin Left : " + Methods.getSpin());
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    // Five whole turns give the show; only the added 0..359 degrees decides the
                    // prize, through coinsAt.
                    spin(5 * 360 + new Random().nextInt(360));
                }
            }
        });
    }

    private void spin(final int angle) {
        // Disabled for the four-second animation so a second tap cannot start an overlapping spin
        // with its own prize.
        btnSpin.setEnabled(false);
        // Starting from 0 each time means the final rotation equals angle, which is the value
        // coinsAt is given.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgWheel, "rotation", 0, angle);
        animator.setDuration(4000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                btnSpin.setEnabled(true);
                int coins = coinsAt(angle);
                Methods.setPoint(coins);
                // Integer.parseInt throws if the stored spin count isn't a number.
                Methods.editorString("spin", String.valueOf(Integer.parseInt(Methods.getSpin()) - 1));
                tvSpinLeft.setText("Spin Left : " + Methods.getSpin());
                Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));
                // The restarted timer is what blocks the next spin in the click handler until
                // tvTimeLeft reads "00" again.
                ApplicationClass.timerSpin().start();
                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Congratulations")
                        .setContentText("You got " + coins + " coins.")
                        .show();
            }
        });
        animator.start();
    }

    /** Turned clockwise by angle degrees, the wheel shows at the top what lay at 360 - angle. */
    static int coinsAt(int angle) {
        // Example: angle 1900 gives 1900 % 360 = 100, 360 - 100 = 260 and 260 / 45 = 5, so 10
        // coins. A remainder of 0 gives 360, which the outer % 360 turns into index 0 rather than
        // 360 / 45 = 8; this keeps the index in 0..7.
        return SEGMENT_COINS[((360 - angle % 360) % 360) / 45];
    }
}
