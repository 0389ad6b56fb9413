/*
 * Fetches a video list from one of three paths and sorts its items into SplashActivity's static
 * lists, chosen by the value of a group field in each item. On a "success" of "1", the target
 * lists are cleared and refilled, the ApplicationClass flag for that kind is set and the caller's
 * onDataLoaded runs. A refused request or a network failure leaves the lists and the flag
 * untouched. That case, and a parse error, show a toast and dismiss the progress dialog.
 */
package watch.video.appmoney.CommonData;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.Model.VideoDetails;

/**
 * Loads the video lists from the back end into SplashActivity's lists, sets the matching
 * ApplicationClass flag and then tells the caller. On failure it toasts and dismisses the progress
 * dialog the caller opened.
 */
public class ApiService {

    /**
     * Called in the Retrofit callback once a list has been stored and its flag set.
     */
    public interface ServiceDataLoaded {
        void onDataLoaded();
    }

    private ServiceDataLoaded serviceDataLoaded;

    public ApiService(Activity activity, ServiceDataLoaded serviceDataLoaded) {
        this.serviceDataLoaded = serviceDataLoaded;
    }

    public void loadTrendingVideos() {
        Map<String, ArrayList<VideoDetails>> lists = new HashMap<>();
        lists.put("", SplashActivity.listTrending);
        loadVideos(SplashActivity.fullScreenVideoAPI, "", lists);
    }

    public void loadCategoryWiseVideos() {
        Map<String, ArrayList<VideoDetails>> lists = new HashMap<>();
        // Keys must match the back end's "category" values exactly, case and spaces included, as
        // in "Heart Broken"; an item with any other value is dropped.
        lists.put("Birthday", SplashActivity.catBirthday);
        lists.put("Cute", SplashActivity.catCute);
        lists.put("Emotional", SplashActivity.catEmotional);
        lists.put("Funny", SplashActivity.catFunny);
        lists.put("Gujarati", SplashActivity.catGujarati);
        lists.put("Heart Broken", SplashActivity.catHeartBroken);
        lists.put("Hindi", SplashActivity.catHindi);
        lists.put("Love", SplashActivity.catLove);
        lists.put("Romantic", SplashActivity.catRomantic);
        lists.put("Sad", SplashActivity.catSad);
        lists.put("Trending", SplashActivity.catTrending);
        lists.put("Wedding", SplashActivity.catWedding);
        loadVideos(SplashActivity.categoryVideoAPI, "category", lists);
    }

    public void loadLanguageWiseVideos() {
        Map<String, ArrayList<VideoDetails>> lists = new HashMap<>();
        // Gujarati and Hindi also appear in the category map, but these keys fill separate lists
        // because they are matched only against the "language" field.
        lists.put("Bengali", SplashActivity.langBengali);
        lists.put("English", SplashActivity.langEnglish);
        lists.put("Gujarati", SplashActivity.langGujarati);
        lists.put("Hindi", SplashActivity.langHindi);
        lists.put("Kannada", SplashActivity.langKannada);
        lists.put("Kashmiri", SplashActivity.langKashmiri);
        lists.put("Malayalam", SplashActivity.langMalayalam);
        lists.put("Marathi", SplashActivity.langMarathi);
        lists.put("Punjabi", SplashActivity.langPunjabi);
        lists.put("Sindhi", SplashActivity.langSindhi);
        lists.put("Tamil", SplashActivity.langTamil);
        lists.put("Telugu", SplashActivity.langTelugu);
        lists.put("Urdu", SplashActivity.langUrdu);
        loadVideos(SplashActivity.languageVideoAPI, "language", lists);
    }

    /**
     * Each item goes into the list named by its groupKey field; trending items have no such field,
     * so "" names the one list.
     */
    private void loadVideos(String api, final String groupKey, final Map<String, ArrayList<VideoDetails>> lists) {
        SplashActivity.apiInterface.getListApi(api).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Checked before clearing, so a refused request keeps the lists from the last
                    // load.
                    if (!jsonObject.optString("success").equals("1")) {
                        failed();
                        return;
                    }
                    // Clearing first makes a reload replace the lists rather than append
                    // duplicates.
                    for (ArrayList<VideoDetails> list : lists.values()) {
                        list.clear();
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // A missing group field gives "", which finds a list only in the trending
                        // map.
                        ArrayList<VideoDetails> list = lists.get(item.optString(groupKey));
                        // Null means the value names no list in this map, and the item is skipped.
                        if (list != null) {
                            list.add(new VideoDetails(item.optString("video_url"), item.optString("thumb_url"), item.optString("video_size")));
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    failed();
                    return;
                }
                // The group key alone tells which kind was loaded; anything but "category" or
                // "language" counts as trending.
                if (groupKey.equals("category")) {
                    ApplicationClass.isCategoryApiLoaded = true;
                } else if (groupKey.equals("language")) {
                    ApplicationClass.isLanguageApiLoaded = true;
                } else {
                    ApplicationClass.isTrendingApiLoaded = true;
                }
                // Reached only after a complete parse, so a load that threw part-way is never
                // reported as done.
                serviceDataLoaded.onDataLoaded();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failed();
            }
        });
    }

    /**
     * The shared failure path; the dialog it dismisses is the one the caller opened before
     * starting the load.
     */
    private void failed() {
        Methods.toast("Server not responding.");
        Methods.progressDialogDismiss();
    }
}
