// Stand-in for the support library's PagerAdapter: getCount() the page count, isViewFromObject
// whether a view is a page's key, instantiateItem adds a page and gives its key, destroyItem removes
// it, saveState and restoreState save and restore state.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);
}
