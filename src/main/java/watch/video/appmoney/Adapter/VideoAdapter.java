/*
 * Fills a video grid from a list of VideoDetails, putting an ad row at every seventh position (6,
 * 13, 20, ...). getItemCount and getItemViewType fix where the ad rows fall, and onBindViewHolder
 * converts a video row's position into a list index by taking out the ad rows before it. Tapping a
 * thumbnail builds a playlist of up to 20 entries, wrapping around the list from the tapped video,
 * and starts VideoPlayerActivity with it. Each ad row requests a fresh native ad from the Facebook
 * SDK; inflateAd renders it into the row's container, and a load error puts an AdMob
 * medium-rectangle banner in that container instead.
 */
package watch.video.appmoney.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import watch.video.appmoney.Activity.VideoPlayerActivity;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;
import watch.video.appmoney.R;

/**
 * Video grid where every seventh row is a native ad, with an AdMob banner as fallback.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; the two must stay distinct.
     */
    private int ITEM_VIDEO = 0;
    private int ITEM_AD = 1;
    private ArrayList<VideoDetails> list;

    public VideoAdapter(Activity activity, ArrayList<VideoDetails> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIDEO){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,parent ,false);
            return new ItemHolder(view);
        }else if (viewType == ITEM_AD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad,parent ,false);
            return new AdHolder(view);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIDEO){
            final ItemHolder holder = (ItemHolder) viewHolder;
            // Ad rows (6, 13, ...) hold no entry, so the list index skips the ad rows before this
            // position.
            final VideoDetails data = list.get(position - position / 7);

            Glide
                    .with(activity)
                    .load(data.getThumbUrl())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.ic_launcher))
                    .thumbnail(Glide
                            .with(activity)
                            .load(R.drawable.ic_loading_gif))
                    .into(holder.imgVideoThumb);
            // The title is taken from the video URL, not from a separate name field; the selection
            // made below lets a marquee-style TextView scroll it.
            holder.tvVideoName.setText(Methods.getVideoNameFromUrl(data.getVideoUrl()));
            // The like and view counts are random and drawn again on every bind, so they change
            // whenever a row is rebound.
            holder.tvLikes.setText(getLikes());
            holder.tvViews.setText(getViews());
            holder.tvVideoName.setSelected(true);

            // The playlist is computed at click time from the holder's current adapter position,
            // so it follows later shifts in the list.
            holder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<VideoDetails> playlist = new ArrayList<>();
                    // With a single video the playlist stays empty and only the tapped video's URL
                    // is passed.
                    if(list.size() > 1) {
                        int from = holder.getAdapterPosition();
                        from = from - from / 7;
                        // Always adds 20 entries and wraps at the list end: with 5 videos and a
                        // tap on index 3 the order is 3, 4, 0, 1, 2, 3, ..., so entries repeat.
                        for (int j = 0; j < 20; j++) {
                            playlist.add(list.get(from));
                            from++;
                            if (from == list.size()) {
                                from = 0;
                            }
                        }
                    }
                    // CLEAR_TOP means an existing VideoPlayerActivity in the task is reused and
                    // the activities above it are finished; the playlist is passed as the "list"
                    // extra beside the tapped video's URL, thumbnail and size.
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("videoUrl",data.getVideoUrl());
                    intent.putExtra("thumbUrl",data.getThumbUrl());
                    intent.putExtra("videoSize",data.getVideoSize());
                    intent.putExtra("list",playlist);
                    activity.startActivity(intent);
                }
            });
        }else if (viewType == ITEM_AD){
            final AdHolder holder = (AdHolder) viewHolder;
            try {
                // A new NativeAd is created and loaded on every bind of an ad row, so scrolling
                // back to a row requests another ad.
                final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Fallback on any native-ad error: an AdMob medium-rectangle banner
                        // replaces whatever the row's container held.
                        AdView adView = new AdView(activity);
                        adView.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        try {
                            holder.rlAdvertisement.removeAllViews();
                        }catch (Exception e){

                        }
                        holder.rlAdvertisement.addView(adView);
                        // Request an ad
                        adView.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only show the ad this listener was set on
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        // Inflate Native Ad into Container
                        inflateAd(nativeAd, holder.rlAdvertisement);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                });

                // Request an ad
                nativeAd.loadAd();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders a loaded native ad into the given container: it unregisters earlier views, inflates
     * the ad layout, places it in the container, then fills the AdChoices icon, text fields and
     * click targets from the ad's metadata.
     */
    private void inflateAd(NativeAd nativeAd, RelativeLayout rlAdvertisement) {
        try {
            // Unregister last ad
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            NativeAdLayout nativeAdLayout = LayoutInflater.from(activity).inflate(R.layout.layout_facebook_native_ad_container, null).findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.layout_facebook_native_ad, nativeAdLayout, false);
            // Clears the container first, so a recycled row shows only this ad and not an earlier
            // ad or banner.
            rlAdvertisement.removeAllViews();
            rlAdvertisement.addView(adView);
            // Add the AdChoices icon
            // ad_choices_container is looked up in this row's adView, so the icon goes into this row
            // even while other ad rows exist or this one is not yet attached.
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The AdChoices view is built with the NativeAdLayout from the container layout, while
            // the visible ad view is placed in the row's own RelativeLayout.
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // The call-to-action button keeps its space when hidden (INVISIBLE), so the layout
            // does not shift between ads.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are registered as click targets; the
            // body, social context and sponsored label are not.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One ad row per full block of six videos: 12 videos give 12 + 2 = 14 rows, with ads at 6 and
     * 13; 5 videos give 5 rows and no ad.
     */
    @Override
    public int getItemCount() {
        // One ad row after every six videos.
        return list.size() + list.size() / 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 6 gives 6 % 7 = 6, so it is an ad; positions 7 to 12 are videos and map to list
        // indexes 6 to 11 through position − position / 7.
        if (position % 7 == 6)
            return ITEM_AD;
        else
            return ITEM_VIDEO;
    }

    /**
     * Returns a uniform random integer from 1 to 1000 inclusive: nextInt(1000) gives 0 to 999, and
     * adding 1 shifts that to 1 to 1000.
     */
    public String getLikes() {
        int minLikes = 1;
        int maxLikes = 1000;
        Random rn = new Random();
        int range = maxLikes - minLikes + 1;
        int randomNum =  rn.nextInt(range) + minLikes;
        return String.valueOf(randomNum);
    }

    /**
     * Returns a uniform random integer from 1000 to 5000 inclusive: the range is 4001 values, so
     * nextInt gives 0 to 4000, and adding 1000 shifts that up.
     */
    public String getViews() {
        int minViews = 1000;
        int maxViews = 5000;
        Random rn = new Random();
        int range = maxViews - minViews + 1;
        int randomNum =  rn.nextInt(range) + minViews;
        return String.valueOf(randomNum);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public ImageView imgVideoThumb;
        public TextView tvVideoName,tvLikes,tvViews;

        public ItemHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.llMain);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);
            tvLikes = view.findViewById(R.id.tvLikes);
            tvViews = view.findViewById(R.id.tvViews);
            int screenWidth  = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int dimen = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);
            // A two-by-three grid per screen, less one dimen: on a 1080×1920 screen with a 3-pixel
            // dimen, the cell is (1080−3)/2 = 538 wide and (1920−3)/3 = 639 high.
            int width = ((screenWidth - dimen) / 2);
            int height = ((screenHeight - dimen) / 3);
            llMain.getLayoutParams().width = width;
            llMain.getLayoutParams().height = height;
        }
    }

    /**
     * Holds the ad row's container, which is emptied and refilled on each bind with either the
     * native ad view or the fallback banner.
     */
    public class AdHolder extends RecyclerView.ViewHolder{
        public TextView tvLabel;
        public RelativeLayout rlAdvertisement;

        AdHolder(View view){
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
            rlAdvertisement = view.findViewById(R.id.rlAdvertisement);
        }
    }
}
