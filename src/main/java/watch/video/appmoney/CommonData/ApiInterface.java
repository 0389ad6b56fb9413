/*
 * Declares the four Retrofit calls the screens use; each takes its path as @Url, resolved against
 * the base address, and returns the raw body for the caller to parse as JSON.
 */
package watch.video.appmoney.CommonData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The back end's calls. Each takes the relative path SplashActivity read from native-lib.
 */
public interface ApiInterface {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLoginApi(@Url String url, @Field("number") String number, @Field("device_id") String deviceId, @Field("email") String email);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postVerifyOtpApi(@Url String url, @Field("number") String number, @Field("otp") String otp);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPointApi(@Url String url, @Field("number") String number, @Field("point") String point);

    @GET
    Call<ResponseBody> getListApi(@Url String url);
}
