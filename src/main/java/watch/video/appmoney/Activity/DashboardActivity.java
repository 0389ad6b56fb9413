/*
 * Builds the home screen from stored profile values, wires every child of the entries container to
 * one click handler, and loads the recent payments into a three-column grid. The click handler
 * opens the screen that matches the tapped view's id. For logout it instead clears the stored
 * preferences and restarts at login with an empty back stack. The recent payments come from a GET
 * call on the path SplashActivity holds; the answer is parsed in the callback into
 * RecentPaymentDetails and handed to a new RecentPaymentAdapter. The toolbar is rebuilt on every
 * resume.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.video.appmoney.Adapter.RecentPaymentAdapter;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.RecentPaymentDetails;
import watch.video.appmoney.R;

/**
 * The home screen: the user's profile and points, one entry to each screen, the recent payments and
 * logout.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous callback and the intents can name the screen as their
     * context, where this would mean the callback.
     */
    private Activity activity;
    private ImageView imgProfile;
    private TextView tvName, tvEmail;
    private RecyclerView rvRecentPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;

        Methods.toolbar(activity, getResources().getString(R.string.dashboard));

        imgProfile = findViewById(R.id.imgProfile);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        rvRecentPayment = findViewById(R.id.rvRecentPayment);

        imgProfile.setImageBitmap(Methods.getPhoto());
        tvName.setText(Methods.getName());
        tvEmail.setText(Methods.getEmail());

        // Every direct child of this container becomes a click target for onClick; a child whose
        // id matches no case there does nothing when tapped.
        ViewGroup llEntries = findViewById(R.id.llEntries);
        for (int i = 0; i < llEntries.getChildCount(); i++) {
            llEntries.getChildAt(i).setOnClickListener(this);
        }

        // Three recent payments per row.
        rvRecentPayment.setLayoutManager(new GridLayoutManager(activity, 3));
        recentPaymentService();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The points may have changed on the screen the user comes back from.
        Methods.toolbar(activity, getResources().getString(R.string.dashboard));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; each entry opens its screen on top of the dashboard,
        // so Back returns here.
        switch (view.getId()) {
            case R.id.btnTrendingVideo:
                startActivity(new Intent(activity, TrendingVideoActivity.class));
                break;
            case R.id.btnCategoryVideo:
                startActivity(new Intent(activity, CategoryVideoActivity.class));
                break;
            case R.id.btnLanguageVideo:
                startActivity(new Intent(activity, LanguageVideoActivity.class));
                break;
            case R.id.btnLuckySpinner:
                startActivity(new Intent(activity, LuckySpinnerActivity.class));
                break;
            case R.id.btnScratchCard:
                startActivity(new Intent(activity, ScratchCardActivity.class));
                break;
            case R.id.btnSlotMachine:
                startActivity(new Intent(activity, SlotMachineActivity.class));
                break;
            case R.id.btnBank:
                startActivity(new Intent(activity, BankActivity.class));
                break;
            case R.id.btnUPI:
                startActivity(new Intent(activity, UPIActivity.class));
                break;
            case R.id.btnInviteAndEarn:
                startActivity(new Intent(activity, InviteAndEarnActivity.class));
                break;
            case R.id.btnRateUs:
                startActivity(new Intent(activity, RateUsActivity.class));
                break;
            case R.id.btnContactUs:
                startActivity(new Intent(activity, ContactUsActivity.class));
                break;
            case R.id.btnLogout:
                // The stored preferences are cleared first; the two flags then start login in a
                // fresh task with every earlier screen removed, so Back cannot reach the dashboard
                // again, and finish ends this instance too.
                Methods.clearSharedPreferences();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void recentPaymentService() {
        // Runs asynchronously; ApiClient posts the callbacks to the main thread, so onResponse may
        // touch the RecyclerView directly.
        SplashActivity.apiInterface.getListApi(SplashActivity.recentPaymentAPI).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    ArrayList<RecentPaymentDetails> list = new ArrayList<>();
                    // Any "success" value other than the string "1", a missing one included, shows
                    // the server's "msg" instead of payments.
                    if (jsonObject.optString("success").equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            // optString gives "" for a missing field, so an incomplete item still
                            // shows, with empty text.
                            list.add(new RecentPaymentDetails(item.optString("name"), item.optString("phone"), item.optString("amount"), item.optString("photo")));
                        }
                    } else {
                        Methods.toast(jsonObject.optString("msg"));
                    }
                    // Set on both branches, so a refused request replaces any earlier adapter with
                    // one on an empty list.
                    rvRecentPayment.setAdapter(new RecentPaymentAdapter(activity, list));
                } catch (JSONException | IOException e) {
                    // A body that isn't JSON, or a "data" that isn't an array, is only logged; the
                    // grid keeps whatever adapter it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors end here, and so do error statuses, since ApiClient turns them
                // into failures.
                Methods.toast("Server not responding.");
            }
        });
    }
}
