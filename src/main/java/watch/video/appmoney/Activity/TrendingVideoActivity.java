/*
 * Shows the trending video list in a grid that reloads endlessly and shuffles, and places an AdMob
 * interstitial and an Audience Network native banner on the screen. onCreate decides whether the
 * trending list must first be fetched through ApiService, or can be shown straight from
 * SplashActivity.listTrending. In every branch it calls setRecyclerView, which builds the layout
 * manager and listeners and then fills the list through videoData. videoData owns the field list
 * and is the only place that changes it. The retry button, the load-more listener and the first
 * fill all go through videoData, and its isLoadMore flag chooses between replacing the list and
 * appending to it.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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

/**
 * The field list holds the rows that videoData fills. The videoAdapter field is built over list
 * once, inside setRecyclerView.
 */
public class TrendingVideoActivity extends AppCompatActivity
{
    private RecyclerView rvVideoData;
    private ImageView imgTop;
    private Activity activity;
    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private Button btnRetry;
    private GridLayoutManager gridLayoutManager;

    private VideoAdapter videoAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_video);
        activity = this;
        Methods.toolbar(activity, getResources().getString(R.string.trendingVideo));
        admobInterstitialAd();
        facebookNativeBannerAd();

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        // isTrendingApiLoaded is a process-wide flag. When it is set, SplashActivity.listTrending
        // is used as it is and no request is made.
        if (!ApplicationClass.isTrendingApiLoaded)
        {
            if (Methods.isNetworkConnected(activity))
            {
                Methods.progressDialogShow(activity);
                // setRecyclerView runs only in the callback, after the data arrives, so the first
                // fill reads the loaded list. The progress dialog is dismissed after that fill.
                new ApiService(activity, new ApiService.ServiceDataLoaded()
                {
                    @Override
                    public void onDataLoaded()
                    {
                        setRecyclerView(SplashActivity.listTrending);
                        Methods.progressDialogDismiss();
                    }
                }).loadTrendingVideos();
            }
            else
            {
                // setRecyclerView is called even when offline so that the retry button gets its
                // listener. The list panel is then hidden and the no-internet panel shown.
                setRecyclerView(SplashActivity.listTrending);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            setRecyclerView(SplashActivity.listTrending);
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        Methods.toolbar(activity, getResources().getString(R.string.trendingVideo));
    }

    /**
     * Every call builds a new layout manager and adds another pair of scroll listeners, so callers
     * here run it once per onCreate. The response collection is captured by the load-more listener
     * and appended again on each further page.
     */
    public void setRecyclerView(final Collection<? extends VideoDetails> response)
    {
        // An 8-column grid lets rows hold either two half-width cells (span 4) or one full-width
        // cell (span 8). Positions 0 to 5 make three rows of two, 6 fills a row alone, 7 to 12
        // make three more rows, and 13 is full width again.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (position % 7 == 6) // every 7th item is full-width
                {
                    return 8;
                }
                else// two items per row on every other position
                {
                    return 4;
                }
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                int visibility = View.GONE;
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // so the back-to-top button also shows in that case.
                if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                {
                    visibility = View.VISIBLE;
                }
                imgTop.setVisibility(visibility);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // ContinueScrollRecyclerView calls onLoadMore as the user nears the end. Each call appends
        // one more shuffled copy of the response passed to setRecyclerView.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager)
        {
            @Override
            public void onLoadMore(int current_page)
            {
                videoData(response, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing happens while offline, so the no-internet panel stays up until a tap is
                // made with a connection.
                if (Methods.isNetworkConnected(activity))
                {
                    if (!ApplicationClass.isTrendingApiLoaded)
                    {
                        Methods.progressDialogShow(activity);
                        new ApiService(activity, new ApiService.ServiceDataLoaded()
                        {
                            @Override
                            public void onDataLoaded()
                            {
                                // isLoadMore is false here, so the list is cleared and the adapter
                                // set again rather than appended to.
                                videoData(SplashActivity.listTrending, false);
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                                Methods.progressDialogDismiss();
                            }
                        }).loadTrendingVideos();
                    }
                    else
                    {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);
                        videoData(SplashActivity.listTrending, false);
                    }
                }
            }
        });

        // The adapter is created before the first videoData call because videoData reads its item
        // count.
        videoAdapter = new VideoAdapter(activity, list);
        videoData(response, false);
    }

    /**
     * Offline, it only switches to the no-internet panel and leaves list unchanged. Online, it
     * either replaces or extends list, then shuffles only the block just added.
     */
    public void videoData(Collection<? extends VideoDetails> response, boolean isLoadMore)
    {
        if (Methods.isNetworkConnected(activity))
        {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!isLoadMore)
            {
                list.clear();
            }
            // The count is read before addAll so the inserted range starts at the old end. For
            // example, with 20 rows and 10 new ones, the range notified is 10 items from position
            // 20.
            int itemCount = videoAdapter.getItemCount();
            list.addAll(response);
            // Only the tail is shuffled, so rows already on screen keep their order. For example,
            // with 10 rows and 5 added, indices 10 to 14 are mixed among themselves.
            Collections.shuffle(list.subList(list.size() - response.size(), list.size()));
            if (isLoadMore)
            {
                videoAdapter.notifyItemRangeInserted(itemCount, videoAdapter.getItemCount() - itemCount);
            }
            else
            {
                // Setting the adapter again makes the RecyclerView rebind every row from the
                // cleared and refilled list.
                rvVideoData.setAdapter(videoAdapter);
            }
        }
        else
        {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The interstitial is shown as soon as it loads, with no user action. Any exception while
     * building or loading it is printed and ignored.
     */
    public void admobInterstitialAd()
    {
        try
        {
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {

                }

                @Override
                public void onAdOpened()
                {

                }

                @Override
                public void onAdClicked()
                {

                }

                @Override
                public void onAdLeftApplication()
                {

                }

                @Override
                public void onAdClosed()
                {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Renders a 100dp-high native banner into rlAdvertisement once the ad loads. Only a missing
     * resource during setup is caught, and load errors reach the empty onError.
     */
    public void facebookNativeBannerAd()
    {
        try
        {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.facebookNativeBannerAd));
            NativeAdListener nativeAdListener = new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setButtonBorderColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
