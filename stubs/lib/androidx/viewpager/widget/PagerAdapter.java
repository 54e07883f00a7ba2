// Stand-in for AndroidX's PagerAdapter: what a ViewPager asks of its pages.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks AndroidX's notifyDataSetChanged and getPageTitle.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page for the position to the container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
