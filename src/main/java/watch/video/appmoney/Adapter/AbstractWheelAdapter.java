package watch.video.appmoney.Adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its items: how many there are, and the view of one of them, reusing the view
 * passed in when there is one.
 */
public abstract class AbstractWheelAdapter {
    public abstract int getItemsCount();

    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
