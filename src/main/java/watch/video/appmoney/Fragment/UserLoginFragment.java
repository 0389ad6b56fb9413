/*
 * Collects a mobile number, posts it to the login endpoint through the shared API client held on
 * SplashActivity, and on a success reply stores the returned otp and opens VerifyOtpActivity. Each
 * click shows a progress dialog, and every exit path (empty input, failure reply, parse error,
 * network failure) dismisses it.
 */
package watch.video.appmoney.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.Activity.VerifyOtpActivity;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

public class UserLoginFragment extends Fragment {

    private Activity activity;
    private EditText etNumber;
    private Button btnCreateAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        activity = getActivity();

        etNumber = view.findViewById(R.id.etNumber);
        btnCreateAccount = view.findViewById(R.id.btnCreateAccount);

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.progressDialogShow(activity);
                // Trimming makes input of only spaces count as empty, so it is rejected below. The
                // value is final so the anonymous callback can read it later.
                final String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Methods.progressDialogDismiss();
                    etNumber.setError("Please enter mobile");
                    etNumber.requestFocus();
                    return;
                }
                // The call is enqueued, so the reply arrives later on a callback. The device id
                // and email arguments are fixed literals, so only the number changes between
                // requests.
                SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, number, "device_id", "user@mail.example").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The whole body is read as a string and parsed as one JSON object.
                            // Success depends only on the "success" field being the string "1".
                            JSONObject object = new JSONObject(response.body().string());
                            if (object.optString("success").equals("1")) {
                                // The returned otp is stored under the key "otp", and the number
                                // goes to the next screen as the "number" extra.
                                Methods.editorString("otp", object.optString("otp"));
                                Intent intent = new Intent(activity, VerifyOtpActivity.class);
                                intent.putExtra("number", number);
                                startActivity(intent);
                            } else {
                                // Any other value, including a missing success field (optString
                                // then gives an empty string), shows the server's msg text.
                                Methods.toast(object.optString("msg"));
                            }
                            Methods.progressDialogDismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Methods.progressDialogDismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Methods.progressDialogDismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached when no reply is obtained, so there is no body to parse. The
                        // dialog is still dismissed so the screen is not left blocked.
                        Methods.toast("Server not responding.");
                        Methods.progressDialogDismiss();
                    }
                });
            }
        });

        return view;
    }
}
