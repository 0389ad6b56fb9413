/*
 * Shows a row of language buttons above a grid of videos, starting with SplashActivity's Gujarati
 * list. When ApplicationClass.isLanguageApiLoaded is false and the device is online, it first
 * loads the language data through ApiService. setRecyclerView sets up the grid layout, its scroll
 * listeners and the retry button, then passes the data to videoData. videoData either replaces or
 * extends the one list behind videoAdapter and switches between the grid and the no-internet view.
 * Tapping a language opens VideoListActivity with that language's list from SplashActivity, or
 * shows a toast when offline, and a Facebook native banner is added to rlAdvertisement once it
 * loads.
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

public class LanguageVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private Intent intent;
    private GridLayoutManager gridLayoutManager;
    private VideoAdapter videoAdapter;
    /**
     * The single list that videoAdapter is built over; videoData clears or extends it in place and
     * then notifies the adapter or sets it on the grid again.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private LinearLayout llNoInternet, llLanguage;
    private RecyclerView rvVideoData;
    private Button btnRetry;
    private TextView tvGujarati, tvBengali, tvEnglish, tvHindi, tvKannada, tvKashmiri, tvMalayalam, tvMarathi, tvPunjabi, tvSindhi, tvTamil, tvTelugu, tvUrdu;
    private ImageView imgTop;
    private FrameLayout flRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_video);
        activity = LanguageVideoActivity.this;

        facebookNativeBannerAd();
        Methods.toolbar(activity, getResources().getString(R.string.languageVideo));

        llLanguage = findViewById(R.id.llLanguage);
        tvGujarati = findViewById(R.id.tvGujarati);
        tvHindi = findViewById(R.id.tvHindi);
        tvBengali = findViewById(R.id.tvBengali);
        tvEnglish = findViewById(R.id.tvEnglish);
        tvKannada = findViewById(R.id.tvKannada);
        tvKashmiri = findViewById(R.id.tvKashmiri);
        tvMalayalam = findViewById(R.id.tvMalayalam);
        tvMarathi = findViewById(R.id.tvMarathi);
        tvPunjabi = findViewById(R.id.tvPunjabi);
        tvSindhi = findViewById(R.id.tvSindhi);
        tvTamil = findViewById(R.id.tvTamil);
        tvTelugu = findViewById(R.id.tvTelugu);
        tvUrdu = findViewById(R.id.tvUrdu);

        // Every direct child of llLanguage gets this activity as its click listener, so onClick
        // receives the child's view; a child whose id matches no case there does nothing.
        int childCount = llLanguage.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = llLanguage.getChildAt(i);
            v.setOnClickListener(this);
        }

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        // This runs in onCreate before the first layout pass, so changing the children's layout
        // params directly takes effect when the screen is first laid out.
        setSize();

        // load language wise videos list
        if (!ApplicationClass.isLanguageApiLoaded) {
            // The fetch path needs both the flag to be false and a connection; the grid is then
            // built inside onDataLoaded, after the data arrives, and the progress dialog stays up
            // until that point.
            if (Methods.isNetworkConnected(activity)) {
                Methods.progressDialogShow(activity);
                new ApiService(activity, new ApiService.ServiceDataLoaded() {
                    @Override
                    public void onDataLoaded() {
                        setRecyclerView(SplashActivity.langGujarati);
                        Methods.progressDialogDismiss();
                    }
                }).loadLanguageWiseVideos();
            } else {
                // Offline, the grid is still set up so the retry button gets its listener;
                // videoData sees no network and hides the grid itself, and the next two lines set
                // the same state again.
                setRecyclerView(SplashActivity.langGujarati);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            // The data is already loaded, so the grid is built straight from what SplashActivity
            // holds.
            setRecyclerView(SplashActivity.langGujarati);
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs each time the activity returns to the front, for example after coming
        // back from VideoListActivity, so the toolbar is set again then and not only at creation.
        Methods.toolbar(activity, getResources().getString(R.string.languageVideo));
    }

    public void setRecyclerView(Collection<? extends VideoDetails> lang) {
        // Eight spans let the lookup below choose between half-width cells (4) and full-width
        // cells (8).
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 5 fill three rows of two cells, position 6 takes a whole row, 7
                // to 12 pair up again and 13 takes a whole row, so every seventh item is full
                // width.
                if (position % 7 == 6) return 8;
                else return 4;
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
                // The button shows whenever item 0 is not fully visible; this includes the -1 that
                // the layout manager returns when no item is completely visible.
                if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    visibility = View.VISIBLE;
                } else
                    visibility = View.GONE;
                imgTop.setVisibility(visibility);
            }
        });
        // setOnScrollListener keeps its own single listener apart from those added with
        // addOnScrollListener, so this paging listener and the one above both receive scroll
        // events.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Loading more appends the list the grid was filled from again: 20 items become
                // 40, then 60.
                videoData(lang, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        // Retry does nothing while offline. Online, it fetches first if the flag is still false;
        // in both cases it calls videoData with loadMore false, which puts the Gujarati list back
        // and sets the adapter again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Methods.isNetworkConnected(activity)) {
                    if (!ApplicationClass.isLanguageApiLoaded) {
                        Methods.progressDialogShow(activity);
                        new ApiService(activity, new ApiService.ServiceDataLoaded() {
                            @Override
                            public void onDataLoaded() {
                                videoData(SplashActivity.langGujarati, false);
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                                Methods.progressDialogDismiss();
                            }


                        }).loadLanguageWiseVideos();
                    } else {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);
                        videoData(SplashActivity.langGujarati, false);
                    }
                }
            }
        });

        // The adapter is created over list before videoData fills it, because videoData reads its
        // item count and sets it on the grid.
        videoAdapter = new VideoAdapter(activity, list);
        videoData(lang, false);
    }

    /**
     * Replaces the list when loadMore is false and appends to it when true. Only the added items are
     * then shuffled, so items already on screen stay. Offline, the list is left as it is and only
     * the retry view is shown.
     */
    public void videoData(Collection<? extends VideoDetails> lang, boolean loadMore) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!loadMore) {
                list.clear();
            }

            // The count is read before addAll so that the insert notice starts at the old end:
            // with 20 rows before and 40 after, rows 20 to 39 are announced.
            int itemCount = videoAdapter.getItemCount();
            list.addAll(lang);
            // The range runs from size minus lang.size() to size: with 20 rows already there and
            // 20 added, indices 20 to 39 are shuffled. After a clear, the range covers the whole
            // list. An empty lang gives an empty range and changes nothing.
            Collections.shuffle(list.subList(list.size() - lang.size(), list.size()));

            if (loadMore) {
                // When appending, the adapter stays attached and only the new range is announced;
                // a full replace sets the adapter on the grid again so every row is bound anew.
                videoAdapter.notifyItemRangeInserted(itemCount, videoAdapter.getItemCount() - itemCount);
            } else {
                rvVideoData.setAdapter(videoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives every child of llLanguage one third of the screen width, so three buttons fit across;
     * with 1080 px each gets 360 px, and integer division drops any remainder, so 1081 px also
     * gives 360.
     */
    public void setSize() {
        int childCount = llLanguage.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = llLanguage.getChildAt(i);

            // The width is read again for each child, but it is the same value on every pass.
            int width = getResources().getDisplayMetrics().widthPixels;
            int size = width / 3;

            v.getLayoutParams().width = size;
        }
    }

    @Override
    public void onClick(View view) {
        // Every case repeats one pattern: online, it opens VideoListActivity with the language
        // name as "category" and that language's SplashActivity list as "list"; offline, it shows
        // a toast and opens nothing.
        switch (view.getId()) {
            case R.id.tvGujarati:
                if (Methods.isNetworkConnected(activity)) {
                    // The intent field is overwritten on every click; no earlier intent is kept.
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Gujarati");
                    intent.putExtra("list", SplashActivity.langGujarati);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvBengali:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Bengali");
                    intent.putExtra("list", SplashActivity.langBengali);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvEnglish:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "English");
                    intent.putExtra("list", SplashActivity.langEnglish);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvHindi:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Hindi");
                    intent.putExtra("list", SplashActivity.langHindi);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvKannada:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Kannada");
                    intent.putExtra("list", SplashActivity.langKannada);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvKashmiri:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Kashmiri");
                    intent.putExtra("list", SplashActivity.langKashmiri);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvMalayalam:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Malayalam");
                    intent.putExtra("list", SplashActivity.langMalayalam);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvMarathi:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Marathi");
                    intent.putExtra("list", SplashActivity.langMarathi);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvPunjabi:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Punjabi");
                    intent.putExtra("list", SplashActivity.langPunjabi);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvSindhi:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Sindhi");
                    intent.putExtra("list", SplashActivity.langSindhi);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvTamil:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Tamil");
                    intent.putExtra("list", SplashActivity.langTamil);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvTelugu:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Telugu");
                    intent.putExtra("list", SplashActivity.langTelugu);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
            case R.id.tvUrdu:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("category", "Urdu");
                    intent.putExtra("list", SplashActivity.langUrdu);
                    startActivity(intent);
                } else {
                    Methods.toast(getResources().getString(R.string.strNoInternet));
                }
                break;
        }
    }

    // Facebook Native Banner Ad
    public void facebookNativeBannerAd() {
        try {
            // Declared final so the load callback below can add the rendered banner to it.
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.facebookNativeBannerAd));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                // A failed load leaves rlAdvertisement empty; unlike the invite screen, this
                // screen has no fallback banner.
                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The template colours are set to a white background with black text and
                    // buttons in the app's primary colour and white button text.
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setButtonBorderColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    // Add the ad view to your activity layout
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);

                    // The rendered view is added on top of whatever the container already holds;
                    // nothing is removed first.
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeBannerAd.loadAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
