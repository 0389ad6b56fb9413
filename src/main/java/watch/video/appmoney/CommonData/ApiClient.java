package watch.video.appmoney.CommonData;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;

import watch.video.appmoney.Activity.SplashActivity;

/**
 * One Retrofit on the base address that SplashActivity reads from native-lib. Callbacks run on the
 * main thread, as the screens that receive them expect. An answer with an error status goes to
 * onFailure, since the screens read the body of every answer that reaches onResponse.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(SplashActivity.baseUrl)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            return response;
                        }
                    }).build())
                    .build();
        }
        return retrofit;
    }
}
