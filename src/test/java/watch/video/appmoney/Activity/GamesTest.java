/*
 * Robolectric tests for the scratch card, slot machine and lucky spinner screens, run as a user
 * would by clicking views and dispatching touches. Time-based behavior such as wheel animations,
 * spin timers and card waits is driven by advancing the main looper's clock with passTime.
 * Outcomes are read back from the counters stored through Methods and from the latest dialog, and
 * most tests seed the point total first so expected totals follow from the coins a round pays.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import watch.video.appmoney.AppTestCase;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.CommonData.ScratchCard;
import watch.video.appmoney.CommonData.WheelView;
import watch.video.appmoney.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends AppTestCase {

    private void passTime(int seconds) {
        // Runs every main-thread task and animation frame due within the given seconds of
        // simulated time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** One finger stroke across the card at the given height (0..1), sent through the dialog's window. */
    private void stroke(Dialog dialog, ScratchCard card, float height) {
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Example: a card at window y 300 and 200 high, at height 0.2, is stroked along y 340.
        float y = at[1] + card.getHeight() * height;
        long now = SystemClock.uptimeMillis();
        // Events go to the dialog's decor view so they reach the card by normal touch dispatch,
        // using the window coordinates from getLocationInWindow.
        View window = dialog.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty equal steps cross the whole width; with width 200, step 5 is at x offset 50.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + card.getWidth() * i / 20f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + card.getWidth(), y, 0));
    }

    @Test
    public void scratchCardRevealsPastThirtyPercentThenWaitsForNewCards() throws Exception {
        Methods.editorString("point", "20");
        Activity activity = open(ScratchCardActivity.class);
        click(activity, R.id.imgScratchCard1);
        Dialog dialog = latestDialog();
        // Idling lets the dialog lay out, so the card has a size and position before it is
        // stroked.
        shadowOf(Looper.getMainLooper()).idle();
        ScratchCard card = dialog.findViewById(R.id.scratchCard);
        int coins = Integer.parseInt(((TextView) dialog.findViewById(R.id.tvPoint)).getText().toString());

        stroke(dialog, card, 0.5f);
        // A single line through the middle leaves the card up and the stored scratch count at 10.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("10", Methods.getScratch());

        stroke(dialog, card, 0.2f);
        // The second line pushes the scratched area past the reveal point: the card hides, one
        // scratch is spent and the shown coins are added to the seeded 20.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("9", Methods.getScratch());
        assertEquals(String.valueOf(20 + coins), Methods.getPoint());
        assertEquals((20 + coins) + " Pt", toolbarPoints(activity));
        String message = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        assertEquals(coins == 0 ? "Ooops!\nBetter luck next time." : "Fantastic!\nYou won " + coins + " coins.", message);

        click(dialog, R.id.btnTellYourFriend);
        // The started activity is a chooser; the share intent travels as its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        click(dialog, R.id.imgClose);
        // A second card asked for right after closing answers with a wait prompt.
        passTime(1);
        click(activity, R.id.imgScratchCard2);
        assertEquals("Please Wait", latestSweetAlert().getTitleText());
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void slotMachineSpinPaysByMatchingWheels() throws Exception {
        Methods.editorString("point", "0");
        Activity activity = open(SlotMachineActivity.class);
        click(activity, R.id.imgSpin);
        // Eight simulated seconds let all three wheels stop before their positions are read.
        passTime(8);
        int n1 = ((WheelView) activity.findViewById(R.id.wheelView1)).getCurrentItem();
        int n2 = ((WheelView) activity.findViewById(R.id.wheelView2)).getCurrentItem();
        int n3 = ((WheelView) activity.findViewById(R.id.wheelView3)).getCurrentItem();
        // Three equal items pay 10, any equal pair 5, none 0; items 2, 4, 2 pay 5.
        int coins = n1 == n2 && n2 == n3 ? 10 : n1 == n2 || n1 == n3 || n2 == n3 ? 5 : 0;
        assertEquals(String.valueOf(coins), Methods.getPoint());
        assertEquals("9", Methods.getSlot());
        assertEquals("Slot Left : 9", ((TextView) activity.findViewById(R.id.tvSlotLeft)).getText().toString());
        assertEquals(coins == 0 ? "Better luck next time!" : "You got " + coins + " coins.", latestSweetAlert().getContentText());
    }

    /** Stops the wheels on the given items: the third wheel's stop applies the rules. */
    private String stopAt(Activity activity, int n1, int n2, int n3) {
        ((WheelView) activity.findViewById(R.id.wheelView1)).setCurrentItem(n1);
        ((WheelView) activity.findViewById(R.id.wheelView2)).setCurrentItem(n2);
        WheelView third = activity.findViewById(R.id.wheelView3);
        third.setCurrentItem(n3);
        // A zero turn over zero time still runs the animation's start and end callbacks, so the
        // scroll listeners hear the third wheel stop on n3; passTime lets that animation finish.
        third.scroll(0, 0);
        passTime(1);
        return latestSweetAlert().getContentText();
    }

    @Test
    public void slotRulesTimerAndOutOfSpins() throws Exception {
        Methods.editorString("point", "0");
        Activity activity = open(SlotMachineActivity.class);
        // Three spins in a row, each with its own payout, take the slot count down to 7 and the
        // points up to 15.
        assertEquals("Better luck next time!", stopAt(activity, 0, 3, 2));
        assertEquals("0", Methods.getPoint());
        assertEquals("You got 5 coins.", stopAt(activity, 2, 4, 2));
        assertEquals("5", Methods.getPoint());
        assertEquals("You got 10 coins.", stopAt(activity, 1, 1, 1));
        assertEquals("15", Methods.getPoint());
        assertEquals("7", Methods.getSlot());

        click(activity, R.id.imgSpin);
        assertEquals("Wait", latestSweetAlert().getTitleText());

        WheelView wheel = activity.findViewById(R.id.wheelView1);
        wheel.setCurrentItem(2);
        wheel.scroll(-321, 7000);
        passTime(8);
        // 2 - 321 = -319 lands on 1, as it does when a cyclic wheel has five items.
        assertEquals(1, wheel.getCurrentItem());

        // Sixteen more seconds let the timer end, so the next click gets past it to the
        // out-of-spin check.
        passTime(16);
        Methods.editorString("slot", "0");
        click(activity, R.id.imgSpin);
        SweetAlertDialog dialog = latestSweetAlert();
        assertEquals("Out Of Spin", dialog.getTitleText());
        // Confirming the out-of-spin prompt refills the spin count to 10.
        confirm(dialog);
        assertEquals("10", Methods.getSlot());
    }

    @Test
    public void luckySpinnerPaysTheSegmentUnderThePointer() throws Exception {
        Methods.editorString("point", "0");
        Activity activity = open(LuckySpinnerActivity.class);
        click(activity, R.id.btnSpin);
        passTime(5);
        int coins = Integer.parseInt(Methods.getPoint());
        assertEquals("You got " + coins + " coins.", latestSweetAlert().getContentText());
        // The payout must match the segment that coinsAt reads from the wheel's final rotation.
        assertEquals(LuckySpinnerActivity.coinsAt((int) activity.findViewById(R.id.imgWheel).getRotation()), coins);
        assertEquals("9", Methods.getSpin());
        assertEquals(View.VISIBLE, LuckySpinnerActivity.rlTimer.getVisibility());

        click(activity, R.id.btnSpin);
        assertEquals("Wait", latestSweetAlert().getTitleText());
        passTime(16);
        assertEquals(View.GONE, LuckySpinnerActivity.rlTimer.getVisibility());

        Methods.editorString("spin", "0");
        click(activity, R.id.btnSpin);
        SweetAlertDialog dialog = latestSweetAlert();
        assertEquals("Out Of Spin", dialog.getTitleText());
        confirm(dialog);
        assertEquals("10", Methods.getSpin());
    }

    @Test
    public void spinnerSegmentsRunClockwiseFromThePointer() {
        assertEquals(1, LuckySpinnerActivity.coinsAt(0));
        assertEquals(6, LuckySpinnerActivity.coinsAt(1));
        assertEquals(5, LuckySpinnerActivity.coinsAt(315));
        // Whole turns don't change the segment: 5 * 360 + 270 reads as 270.
        assertEquals(2, LuckySpinnerActivity.coinsAt(5 * 360 + 270));
    }
}
