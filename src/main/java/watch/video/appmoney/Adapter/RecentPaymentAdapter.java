/*
 * Shows recent payouts as a RecyclerView list where each row shows a photo, name, phone number and
 * amount, and tapping a row shares a snapshot of it. onCreateViewHolder builds an ItemHolder that
 * sizes the row from the screen metrics, and onBindViewHolder fills it from the
 * RecentPaymentDetails at the same index. A click captures the row's main layout through
 * takeScreenshot, writes it as a JPEG to external storage and opens a share chooser with that file
 * and a caption. The list passed to the constructor is read on every bind and count, so changes to
 * it show up after the adapter is notified.
 */
package watch.video.appmoney.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import watch.video.appmoney.Model.RecentPaymentDetails;
import watch.video.appmoney.R;

public class RecentPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Only view type; getItemViewType returns it for every position, so every row is inflated from
     * item_recent_payment.
     */
    private int ITEM_USER = 0;
    private ArrayList<RecentPaymentDetails> list;

    public RecentPaymentAdapter(Activity activity, ArrayList<RecentPaymentDetails> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_USER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_payment,parent ,false);
            return new ItemHolder(view);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == ITEM_USER){
            final ItemHolder holder = (ItemHolder) viewHolder;
            // Rows map one-to-one onto list entries, so the adapter position is the list index.
            final RecentPaymentDetails data = list.get(position);

            // While the photo loads, the loading GIF is shown as a thumbnail; a failed load falls
            // back to the launcher icon. Exceptions thrown while building the request are printed
            // and the text fields are still filled.
            try {
                Glide
                        .with(activity)
                        .load(data.getPhoto())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.ic_launcher))
                        .thumbnail(Glide
                                .with(activity)
                                .load(R.drawable.ic_loading_gif))
                        .into(holder.imgPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvName.setText(data.getName());
            holder.tvNumber.setText(data.getPhone());
            // The amount is appended to a fixed "Rs. " prefix by string concatenation, so a null
            // amount shows as "Rs. null".
            holder.tvAmount.setText("Rs. " + data.getAmount());

            // The listener captures this row's holder and data, so the shared image and caption
            // match the row that was bound.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the row as it is currently drawn, including the photo if Glide has
                    // already loaded it.
                    Bitmap screenshot = takeScreenshot(holder);
                    //create share intent
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    //set its type
                    shareIntent.setType("image/jpeg");
                    //create an output stream for bitmap
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    //compress the bitmap here
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    //create file on sd card
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    // If writing the file fails, the error is only printed and the chooser still
                    // opens with the same file URI. createNewFile returning false for an existing
                    // file is ignored, and the FileOutputStream then overwrites it.
                    try {
                        f.createNewFile();
                        FileOutputStream fo = null;
                        try {
                            fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The caption repeats this row's name and amount, so every share carries the
                    // data of the tapped row.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi i am " + data.getName() + ". I won Rs." + data.getAmount() + " from this app. Please download this app if you want to won up to 1 lakh per day. Download now from below link...https://play.google.com/store/apps/details?id=watch.video.appmoney");

                    //attach the image
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                    //start sharing intent
                    activity.startActivityForResult(Intent.createChooser(shareIntent, "Share Image"), 27);
                }
            });
        }
    }

    /**
     * Enables the drawing cache on the row's main layout and returns the cached bitmap. The cache
     * stays enabled afterwards, so later calls reuse the cache mechanism instead of drawing the
     * view again.
     */
    public Bitmap takeScreenshot(ItemHolder holder) {
        LinearLayout llMain = holder.llMain;
        llMain.setDrawingCacheEnabled(true);
        Bitmap bitmap = llMain.getDrawingCache();
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows nothing.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_USER;
    }

    /**
     * Caches the row's views and forces the main layout's size from the display instead of the XML
     * values.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public ImageView imgPhoto;
        public TextView tvName,tvNumber,tvAmount;

        public ItemHolder(View view) {
            super(view);
            llMain = view.findViewById(R.id.llMain);
            imgPhoto = view.findViewById(R.id.imgPhoto);
            tvName = view.findViewById(R.id.tvName);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvAmount = view.findViewById(R.id.tvAmount);
            int screenWidth  = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int dimen = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);
            // Three columns and five rows per screen, less one dimen: on a 1080×1920 screen with a
            // 3-pixel dimen, the width is (1080−3)/3 = 359 and the height is (1920−3)/5 = 383.
            int width = ((screenWidth - dimen) / 3);
            int height = ((screenHeight - dimen) / 5);
            llMain.getLayoutParams().width = width;
            llMain.getLayoutParams().height = height;
        }
    }
}
