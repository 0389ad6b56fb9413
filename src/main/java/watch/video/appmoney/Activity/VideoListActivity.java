/*
 * Shows the videos handed over in the intent in a grid titled with the "category" extra, using a
 * VideoAdapter on the list as passed. The title is kept in a field so the toolbar can be rebuilt
 * on each resume.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import watch.video.appmoney.Adapter.VideoAdapter;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;
import watch.video.appmoney.R;

/**
 * The videos of one category or language, passed as the extras "category" (the title) and "list".
 */
public class VideoListActivity extends AppCompatActivity {

    private Activity activity;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity = this;

        category = getIntent().getStringExtra("category");
        Methods.toolbar(activity, category);
        // The unchecked cast relies on the sender putting an ArrayList of VideoDetails under
        // "list".
        ArrayList<VideoDetails> list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        // The span rule of the other video screens: every seventh item fills the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On 8 spans, a size of 4 puts two items in a row and 8 puts one: positions 0..5
                // form three pairs, 6 stands alone, 7..12 pair up again and 13 stands alone.
                return position % 7 == 6 ? 8 : 4;
            }
        });
        RecyclerView rvVideoData = findViewById(R.id.rvVideoData);
        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.setAdapter(new VideoAdapter(activity, list));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Methods.toolbar(activity, category);
    }
}
