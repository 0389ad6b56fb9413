/*
 * Plays a playlist in one VideoView. The first video comes from the "videoUrl" and "videoSize"
 * extras, and each completion moves position on through the "list" extra. Every completion adds
 * points and rebuilds the toolbar so the new total shows. Once the temporary points reach the
 * threshold, it posts the total to the back end, and a successful post resets the temporary points
 * to "0". Playback stops after the last entry of the list.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;
import watch.video.appmoney.R;

/**
 * Plays the chosen video, then the rest of the playlist. Each completed video earns VIDEO_POINT;
 * once the unsynced points reach REQUIRED_TEMP_POINT they are sent to the back end.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private Activity activity;
    private VideoView videoView;
    private TextView tvVideoName, tvVideoSize;
    private ArrayList<VideoDetails> list;
    /**
     * Index in list of the video playing; 0 is the one opened from the extras.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = this;
        Methods.toolbar(activity, getResources().getString(R.string.videoPlayer));

        videoView = findViewById(R.id.videoView);
        tvVideoName = findViewById(R.id.tvVideoName);
        tvVideoSize = findViewById(R.id.tvVideoSize);
        list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Methods.setPoint(Integer.parseInt(Methods.VIDEO_POINT));
                Methods.toolbar(activity, getResources().getString(R.string.videoPlayer));
                // Both sides are strings parsed on each completion; after a failed post tempPoint
                // stays at or above the threshold, so the next completion tries again.
                if (Integer.parseInt(Methods.getTempPoint()) >= Integer.parseInt(Methods.REQUIRED_TEMP_POINT)) {
                    pointService();
                }
                // The playlist starts with the chosen video, so the next one follows it.
                position++;
                if (position < list.size()) {
                    play(list.get(position).getVideoUrl(), list.get(position).getVideoSize());
                }
            }
        });

        play(getIntent().getStringExtra("videoUrl"), getIntent().getStringExtra("videoSize"));
    }

    private void play(String videoUrl, String videoSize) {
        // The title is derived from the URL by Methods; the size text is shown as passed.
        tvVideoName.setText(Methods.getVideoNameFromUrl(videoUrl));
        tvVideoSize.setText(videoSize);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    public void pointService() {
        // Sends the stored number and the full point total, not just the temporary part.
        SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, Methods.getNumber(), Methods.getPoint()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optString("success").equals("1")) {
                        Methods.editorString("tempPoint", "0");
                    }
                } catch (JSONException | IOException e) {
                    // An unreadable answer is only logged and leaves tempPoint as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Methods.toast("Server not responding.");
            }
        });
    }
}
