/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each page's key object is the view
 * itself, added to the container on instantiate and removed on destroy.
 */
package app.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
	
	public ArrayList<View> pageViews;

    public ViewPagerAdapter(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));

        // Returning the view as the key lets isViewFromObject match pages by identity.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
