package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter: the members that ViewPager calls, the page
 * removal under its shrunk name.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page at the position. */
    public abstract void a(ViewGroup container, int position, Object object);
}
