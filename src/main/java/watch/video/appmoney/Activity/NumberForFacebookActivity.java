/*
 * Collects a mobile number after a Facebook login and posts it, with the stored email, to the
 * login path SplashActivity holds. A progress dialog covers the call. When the back end answers
 * with a "success" of "1", the number is stored and the dashboard replaces this screen. Otherwise
 * the server's message or a generic error is shown as a toast and the user can submit again.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

/**
 * After a Facebook login: registers the user's mobile number with the back end, then opens the
 * dashboard.
 */
public class NumberForFacebookActivity extends AppCompatActivity {

    private Activity activity;
    private EditText etNumber;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_for_facebook);
        activity = this;

        etNumber = findViewById(R.id.etNumber);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a number of only spaces counts as empty; final because the callback
                // stores it.
                final String number = etNumber.getText().toString().trim();
                // An empty field shows an inline error and sends no request.
                if (TextUtils.isEmpty(number)) {
                    etNumber.setError("Please enter mobile");
                    etNumber.requestFocus();
                    return;
                }
                Methods.progressDialogShow(activity);
                // Fields go form-encoded as number, device_id and email; the email is the one
                // LoginActivity stored from Facebook.
                SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, number, "device_id", Methods.getEmail()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            if (object.optString("success").equals("1")) {
                                // Stored only after the back end accepts it, so a refused number
                                // leaves nothing in preferences.
                                Methods.editorString("number", number);
                                startActivity(new Intent(activity, DashboardActivity.class));
                                finish();
                            } else {
                                Methods.toast(object.optString("msg"));
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try-catch so the dialog is dismissed on acceptance,
                        // refusal and parse errors alike.
                        Methods.progressDialogDismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network errors and error statuses also dismiss the dialog, leaving the
                        // field ready for another try.
                        Methods.toast("Server not responding.");
                        Methods.progressDialogDismiss();
                    }
                });
            }
        });
    }
}
