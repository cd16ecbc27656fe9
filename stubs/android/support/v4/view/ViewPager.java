package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager, under the shrunk names the app calls. It shows one
 * page at a time: the adapter builds the shown page and removes the one it replaces.
 */
public class ViewPager extends FrameLayout {

    /** Page change listener; a(int) hears each newly selected page. */
    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's first page, if it has one. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        if (adapter.getCount() > 0) {
            page = adapter.instantiateItem(this, 0);
        }
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        adapter.a(this, current, page);
        current = item;
        page = adapter.instantiateItem(this, item);
        for (f listener : listeners) {
            listener.a(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    /** Adds a page change listener. */
    public void a(f listener) {
        listeners.add(listener);
    }
}
