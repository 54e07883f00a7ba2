// Stand-in for AndroidX's FragmentPagerAdapter: each page is the fragment getItem returns, added to the pager
// through the activity's FragmentManager (its view goes into the pager as soon as the manager creates it) and
// removed when the pager lets the page go.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs on each instantiation here; the library reuses a fragment kept under the
        // page's tag.
        Fragment fragment = getItem(position);
        manager.add(fragment, container, 0);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.remove((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).view == view;
    }
}
