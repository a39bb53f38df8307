// Stand-in for the photo view library's PhotoViewAttacher: a pinch on the ImageView zooms it (1 to 4
// times); update() sets it back to the unzoomed image.
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView view;
    private final ScaleGestureDetector pinch;

    public PhotoViewAttacher(final ImageView view) {
        this.view = view;
        pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(view.getScaleX() * detector.getScaleFactor(), 4f));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void update() {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return pinch.onTouchEvent(event);
    }
}
