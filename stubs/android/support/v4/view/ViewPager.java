// Stand-in for the support library's ViewPager: shows the adapter's page at the current item, and a
// horizontal swipe moves to the next or the previous page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private final GestureDetector swipes;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(velocityX < 0 ? currentItem + 1 : currentItem - 1);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentPage = null;
        removeAllViews();
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here; ViewPager clamps it to the first or last page.
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        // Only this one page exists here; ViewPager also builds the neighbouring pages.
        currentPage = adapter.instantiateItem(this, item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean swiped = swipes.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || swiped;
    }
}
