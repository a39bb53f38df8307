// Stand-in for the photo view library's attacher: a pinch on the ImageView zooms it (1 to 4 times);
// l() updates it back to the unzoomed image.
package f.a.a.a;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class f_2 implements View.OnTouchListener {
    private final ImageView view;
    private final ScaleGestureDetector pinch;

    public f_2(final ImageView view) {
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

    public void l() {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return pinch.onTouchEvent(event);
    }
}
