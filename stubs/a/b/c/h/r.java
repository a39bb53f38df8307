// Stand-in for the support library's pager adapter, under the names the app calls:
// a() the page count, a(View, Object) whether a view is a page's key, a(ViewGroup, int) adds a page
// and gives its key, a(ViewGroup, int, Object) removes it, b() and a(Parcelable, ClassLoader) save
// and restore state.
package a.b.c.h;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class r {
    public abstract int a();

    public abstract boolean a(View view, Object object);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract Object a(ViewGroup container, int position);

    public abstract Parcelable b();

    public abstract void a(Parcelable state, ClassLoader loader);
}
