/*
 * Drives the redeem, contact, invite and rate screens through their widgets under Robolectric and
 * checks what each form reports and how the stored point balance moves. Each redeem test seeds the
 * balance with Methods.editorString("point", ...) before opening the activity. It then calls
 * submit once per case, so the field order in BANK and UPI sets the order in which validation
 * messages are expected. Point counts are strings, as Methods stores and returns them.
 */
package watch.video.appmoney;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import watch.video.appmoney.Activity.BankActivity;
import watch.video.appmoney.Activity.ContactUsActivity;
import watch.video.appmoney.Activity.InviteAndEarnActivity;
import watch.video.appmoney.Activity.RateUsActivity;
import watch.video.appmoney.Activity.UPIActivity;
import watch.video.appmoney.CommonData.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedeemAndMoreTest extends AppTestCase {

    /**
     * Converts to String so assertEquals can match a literal, since a CharSequence error such as a
     * Spanned does not equal a String; a field with no error gives null.
     */
    private String errorOf(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Types the values into the fields (null leaves one empty), taps the button and returns the first error. */
    private String submit(Activity activity, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            EditText field = activity.findViewById(fields[i]);
            // Clears errors left by an earlier submit on the same activity; without this the first
            // field's old error would be returned again for every later case.
            field.setError(null);
            // A null value types an empty string, so values needs at least fields.length entries
            // or the loop throws ArrayIndexOutOfBoundsException.
            field.setText(values[i] == null ? "" : values[i]);
        }
        click(activity, button);
        // Scans in array order, so when several fields carry errors the first one in BANK or UPI
        // order is reported.
        for (int field : fields) {
            if (errorOf(activity, field) != null) {
                return errorOf(activity, field);
            }
        }
        // Null means no field was flagged, which the tests treat as the form going through.
        return null;
    }

    /**
     * The order here is the order bankChecksFieldsInOrderAndTheCoins expects the checks to fire.
     */
    private static final int[] BANK = {R.id.etEnterNumber, R.id.etReEnterNumber, R.id.etIFSCCode, R.id.etName, R.id.etAmount};
    private static final int[] UPI = {R.id.etEnterUPI, R.id.etReEnterUPI, R.id.etAmount};

    @Test
    public void bankRedeemTakesFiveCoinsARupee() {
        // 2000 coins in, 300 rupees out at five coins a rupee is 1500 coins, leaving 500.
        Methods.editorString("point", "2000");
        Activity bank = open(BankActivity.class);
        assertEquals(null, submit(bank, R.id.btnRedeem, BANK, "1234567890", "1234567890", "SBIN0000001", "Ravi", "300"));
        assertEquals("500", Methods.getPoint());
        assertEquals("500 Pt", toolbarPoints(bank));
        // The success dialog must be confirmed before the activity finishes.
        SweetAlertDialog dialog = latestSweetAlert();
        assertEquals("Congratulations", dialog.getTitleText());
        confirm(dialog);
        assertTrue(bank.isFinishing());
    }

    @Test
    public void bankChecksFieldsInOrderAndTheCoins() {
        Methods.editorString("point", "1500");
        Activity bank = open(BankActivity.class);
        assertEquals("Please enter account number", submit(bank, R.id.btnRedeem, BANK, null, null, null, null, null));
        assertEquals("Please re-enter account number", submit(bank, R.id.btnRedeem, BANK, "1", null, null, null, null));
        assertEquals("Please enter IFSC code", submit(bank, R.id.btnRedeem, BANK, "1", "1", null, null, null));
        assertEquals("Please enter account holder name", submit(bank, R.id.btnRedeem, BANK, "1", "1", "I", null, null));
        assertEquals("Please enter amount", submit(bank, R.id.btnRedeem, BANK, "1", "1", "I", "N", null));
        // The mismatch is only reported once every field is filled, so it is checked after the
        // empty-field checks.
        assertEquals("Account number not matched", submit(bank, R.id.btnRedeem, BANK, "1", "2", "I", "N", "300"));

        // 299 rupees is 1495 coins, one rupee short of the 1500-coin minimum, so the minimum check
        // wins here.
        submit(bank, R.id.btnRedeem, BANK, "1", "1", "I", "N", "299");
        assertEquals("Minimum 1500 coins required to redeem.", latestSweetAlert().getContentText());
        // Too many coins for an int, or more digits than an int holds, is more than the balance.
        for (String amount : new String[]{"301", "858993760", "99999999999"}) {
            submit(bank, R.id.btnRedeem, BANK, "1", "1", "I", "N", amount);
            assertEquals("Insufficient coins to redeem.", latestSweetAlert().getContentText());
            // The balance stays at 1500 after each refusal, so a failed redeem deducts nothing.
            assertEquals("1500", Methods.getPoint());
        }
        // 300 rupees is exactly 1500 coins: spending the whole balance is allowed and leaves 0.
        submit(bank, R.id.btnRedeem, BANK, "1", "1", "I", "N", "300");
        assertEquals("0", Methods.getPoint());
    }

    @Test
    public void upiRedeemAndItsChecks() {
        // With 1600 coins: 299 rupees (1495) is under the minimum, 330 (1650) is over the balance,
        // and 300 (1500) leaves 100.
        Methods.editorString("point", "1600");
        Activity upi = open(UPIActivity.class);
        assertEquals("Please enter upi", submit(upi, R.id.btnRedeem, UPI, null, null, null));
        assertEquals("Please re-enter upi", submit(upi, R.id.btnRedeem, UPI, "a@upi", null, null));
        assertEquals("Please enter amount", submit(upi, R.id.btnRedeem, UPI, "a@upi", "a@upi", null));
        assertEquals("upi not matched", submit(upi, R.id.btnRedeem, UPI, "a@upi", "b@upi", "300"));
        submit(upi, R.id.btnRedeem, UPI, "a@upi", "a@upi", "299");
        assertEquals("Minimum 1500 coins required to redeem.", latestSweetAlert().getContentText());
        submit(upi, R.id.btnRedeem, UPI, "a@upi", "a@upi", "330");
        assertEquals("Insufficient coins to redeem.", latestSweetAlert().getContentText());

        submit(upi, R.id.btnRedeem, UPI, "a@upi", "a@upi", "300");
        assertEquals("100", Methods.getPoint());
        assertEquals("100 Pt", toolbarPoints(upi));
        confirm(latestSweetAlert());
        assertTrue(upi.isFinishing());
    }

    @Test
    public void contactUsChecksThenSends() {
        int[] fields = {R.id.etName, R.id.etEmail, R.id.etMessage};
        Activity contact = open(ContactUsActivity.class);
        assertEquals("Please enter name", submit(contact, R.id.btnSend, fields, null, null, null));
        assertEquals("Please enter email", submit(contact, R.id.btnSend, fields, "Ravi", null, null));
        // An address ending at the at sign fails the format check, which runs only after the field
        // is non-empty.
        assertEquals("Enter a valid email", submit(contact, R.id.btnSend, fields, "Ravi", "ravi@", null));
        assertEquals("Please enter message", submit(contact, R.id.btnSend, fields, "Ravi", "ravi@mail.example", null));
        assertEquals(null, submit(contact, R.id.btnSend, fields, "Ravi", "ravi@mail.example", "Hello"));
        assertEquals("Message sent successfully.", latestSweetAlert().getContentText());
        // After a successful send the message field is emptied.
        assertEquals("", ((EditText) contact.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void inviteSharesTheBannerAndRateOpensTheStorePage() {
        Activity invite = open(InviteAndEarnActivity.class);
        click(invite, R.id.btnInviteFriend);
        // The started activity is a chooser; the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image file must exist and have content.
        assertTrue(new File(image.getPath()).length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=watch.video.appmoney"));

        Activity rate = open(RateUsActivity.class);
        click(rate, R.id.btnRateUs);
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=watch.video.appmoney", store.getDataString());

        // No store app: the page opens on the web.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=watch.video.appmoney"));
        // Registering a resolver only for the web intent lets that fallback start succeed.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(rate, R.id.btnRateUs);
        assertEquals(web.getDataString(), shadowOf(rate).getNextStartedActivity().getDataString());
    }
}
