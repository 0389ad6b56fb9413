/*
 * Shows a row of category buttons above a scrolling grid of videos, with a no-internet panel and
 * retry button taking the grid's place when offline. onCreate binds the views, gives each category
 * child a third of the screen width, and either fetches category data through ApiService or uses
 * what is already loaded, then hands SplashActivity.catLove to setRecyclerView. setRecyclerView
 * builds the grid layout, the scroll and click handlers and the adapter over the shared list
 * field, and videoData fills that list by replacing or appending. Tapping a category opens
 * VideoListActivity with that category's name and list.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import watch.video.appmoney.Adapter.VideoAdapter;
import watch.video.appmoney.CommonData.ApiService;
import watch.video.appmoney.CommonData.ApplicationClass;
import watch.video.appmoney.CommonData.ContinueScrollRecyclerView;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;
import watch.video.appmoney.R;

public class CategoryVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Context for the ad, Methods, ApiService, the adapter and the intents.
     */
    private Activity activity;
    /**
     * Shared by every category tap; each tap overwrites it with a new Intent before starting it.
     */
    private Intent intent;

    private LinearLayout llCategory;
    private TextView
            tvBirthday,
            tvCute,
            tvEmotional,
            tvFunny,
            tvGujarati,
            tvHeartBroken,
            tvHindi,
            tvLove,
            tvRomantic,
            tvSad,
            tvTrending,
            tvWedding;

    /**
     * Holds the video grid. Every toggle in this class sets it and llNoInternet to opposite
     * visibility, so only one of the two shows.
     */
    private FrameLayout flRecyclerView;

    private LinearLayout llNoInternet;
    private Button btnRetry;

    private RecyclerView rvVideoData;
    private VideoAdapter videoAdapter;
    /**
     * Kept in a field because the scroll listener reads the first fully visible position from it.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Scroll-to-top button, hidden while the first item is fully in view.
     */
    private ImageView imgTop;
    /**
     * Backing list given to VideoAdapter. videoData only clears and appends this same object and
     * never assigns a new list to the field.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);

        activity = CategoryVideoActivity.this;

        // Runs after setContentView because it looks up the ad container in the inflated layout,
        // and after activity is set because it passes activity to the ad.
        facebookNativeBannerAd();

        Methods.toolbar(activity, getResources().getString(R.string.categoryVideo));

        llCategory = findViewById(R.id.llCategory);
        tvBirthday = findViewById(R.id.tvBirthday);
        tvCute = findViewById(R.id.tvCute);
        tvEmotional = findViewById(R.id.tvEmotional);
        tvFunny = findViewById(R.id.tvFunny);
        tvGujarati = findViewById(R.id.tvGujarati);
        tvHeartBroken = findViewById(R.id.tvHeartBroken);
        tvHindi = findViewById(R.id.tvHindi);
        tvLove = findViewById(R.id.tvLove);
        tvRomantic = findViewById(R.id.tvRomantic);
        tvSad = findViewById(R.id.tvSad);
        tvTrending = findViewById(R.id.tvTrending);
        tvWedding = findViewById(R.id.tvWedding);

        // Every child of llCategory gets this activity as its click listener, not only the twelve
        // looked up by id; onClick acts only on those twelve ids.
        int childCount = llCategory.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = llCategory.getChildAt(i);
            view.setOnClickListener(this);
        }

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);

        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        // Must follow the llCategory lookup, since it walks that layout's children.
        setSize();

        // The flag decides whether category data still has to be fetched. On every path
        // setRecyclerView receives SplashActivity.catLove, the list that fills this grid.
        if (!ApplicationClass.isCategoryApiLoaded) {
            if (Methods.isNetworkConnected(activity)) {
                // The dialog stays up until onDataLoaded has built the grid and dismisses it.
                Methods.progressDialogShow(activity);
                new ApiService(activity, new ApiService.ServiceDataLoaded() {
                    @Override
                    public void onDataLoaded() {
                        setRecyclerView(SplashActivity.catLove);
                        Methods.progressDialogDismiss();
                    }
                }).loadCategoryWiseVideos();
            } else {
                // setRecyclerView still runs offline because it installs the retry handler. Its
                // own videoData call finds no network and shows the same panel that the next two
                // lines set as well.
                setRecyclerView(SplashActivity.catLove);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.catLove);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on each return to the foreground, such as after VideoListActivity closes, so the
        // toolbar is set up again every time.
        Methods.toolbar(activity, getResources().getString(R.string.categoryVideo));
    }

    public void setRecyclerView(final Collection<? extends VideoDetails> articlesList){

        // Eight spans per row, so a span of 4 is half the width and 8 is the full width.
        gridLayoutManager = new GridLayoutManager(activity, 8);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Every seventh item takes a whole row and the rest pair up. Positions 0 to 5 fill
                // three rows of two, position 6 has a row to itself, 7 to 12 pair up again, and 13
                // is alone.
                if (position % 7 == 6)
                    return 8;
                else
                    return 4;
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibility;

                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no item is fully visible, which also shows the button.
                if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }

                imgTop.setVisibility(visibility);
            }
        });

        // setOnScrollListener keeps a single listener apart from those added with
        // addOnScrollListener, so both this one and the one above receive scroll events.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The list the grid was filled from is appended again. Twenty items become forty,
                // then sixty, with the same entries repeated.
                videoData(articlesList,true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animated scroll to the first item; once item 0 is fully visible, the scroll
                // listener hides this button.
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while offline does nothing and leaves the no-internet panel up. Online,
                // the data is fetched first if it has not been loaded yet. The grid is then
                // refilled from SplashActivity.catLove with isLoadMore false, which clears the
                // list and sets the adapter again.
                if (Methods.isNetworkConnected(activity)) {

                    if (!ApplicationClass.isCategoryApiLoaded) {
                        Methods.progressDialogShow(activity);

                        new ApiService(activity, new ApiService.ServiceDataLoaded() {
                            @Override
                            public void onDataLoaded() {
                                videoData(SplashActivity.catLove,false);

                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);

                                Methods.progressDialogDismiss();
                            }
                        }).loadCategoryWiseVideos();
                    } else {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);

                        videoData(SplashActivity.catLove,false);
                    }
                }
            }
        });

        // The adapter is created before the first videoData call, which reads its item count. That
        // call passes isLoadMore false, so it ends by attaching the adapter.
        videoAdapter = new VideoAdapter(activity, list);
        videoData(articlesList,false);
    }

    /**
     * Refills or extends the shared list from articlesList while online. With isLoadMore false,
     * the list is cleared, refilled and shuffled as a whole, and the adapter is set again. With
     * true, the entries are appended and only the new range is reported. Offline, it shows the
     * no-internet panel and leaves the list as it was.
     */
    public void videoData(final Collection<? extends VideoDetails> articlesList, boolean isLoadMore) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!isLoadMore) {
                list.clear();
            }

            // Read before addAll so that, provided the adapter counts the rows of list, the
            // difference afterwards is the inserted range. For example, 20 rows before and 40
            // after means 20 rows inserted from position 20.
            int itemCount = videoAdapter.getItemCount();
            // With an empty articlesList nothing is added, the shuffled range is empty and the
            // insertion reported below has a count of 0.
            list.addAll(articlesList);
            // Only the added items are shuffled, so the rows already shown stay where they are.
            Collections.shuffle(list.subList(list.size() - articlesList.size(), list.size()));

            if (isLoadMore) {
                videoAdapter.notifyItemRangeInserted(itemCount, videoAdapter.getItemCount() - itemCount);
            } else {
                // Setting the adapter again makes the RecyclerView rebind from scratch, which
                // covers the cleared and refilled list without a range notification.
                rvVideoData.setAdapter(videoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each child of llCategory a third of the screen width in pixels, so three categories
     * fit across: on a 1080-pixel-wide screen each gets 360. It changes each child's existing
     * layout params in place and runs from onCreate, before the views are first measured.
     */
    public void setSize() {
        int childCount = llCategory.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = llCategory.getChildAt(i);
            int width = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width / 3;
        }
    }

    /**
     * Every case follows the same pattern. When online, it starts VideoListActivity with the
     * category's display name under "category" and the matching SplashActivity list under "list".
     * When offline, it only shows a toast. Ids outside the twelve cases are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBirthday:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Birthday");
                    intent.putExtra("list",SplashActivity.catBirthday);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvCute:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Cute");
                    intent.putExtra("list",SplashActivity.catCute);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvEmotional:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Emotional");
                    intent.putExtra("list",SplashActivity.catEmotional);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvFunny:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Funny");
                    intent.putExtra("list",SplashActivity.catFunny);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvGujarati:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Gujarati");
                    intent.putExtra("list",SplashActivity.catGujarati);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvHeartBroken:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Heart Broken");
                    intent.putExtra("list",SplashActivity.catHeartBroken);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvHindi:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Hindi");
                    intent.putExtra("list",SplashActivity.catHindi);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvLove:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Love");
                    intent.putExtra("list",SplashActivity.catLove);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvRomantic:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Romantic");
                    intent.putExtra("list",SplashActivity.catRomantic);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvSad:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Sad");
                    intent.putExtra("list",SplashActivity.catSad);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvTrending:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Trending");
                    intent.putExtra("list",SplashActivity.catTrending);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvWedding:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity,VideoListActivity.class);
                    intent.putExtra("category","Wedding");
                    intent.putExtra("list",SplashActivity.catWedding);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
        }
    }

    /**
     * Requests a native banner ad. Once it arrives, the ad is rendered in the HEIGHT_100 template
     * with a white background, black text and buttons in the primary colour, then added to the
     * rlAdvertisement container. Loading is asynchronous, so the screen shows without the ad until
     * onAdLoaded runs. Only a missing resource is caught here.
     */
    public void facebookNativeBannerAd() {
        try {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity,
                    getResources().getString(R.string.facebookNativeBannerAd));

            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    // Create native UI using the ad metadata.
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setButtonBorderColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);

                    // Add the ad view to your activity layout
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });
            // Request an ad
            nativeBannerAd.loadAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
