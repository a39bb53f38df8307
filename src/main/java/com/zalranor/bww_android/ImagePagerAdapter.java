/*
 * A pager adapter that shows one zoomable image per URL. Each page inflates a layout, starts an
 * asynchronous Glide bitmap load into a target that hides that page's spinner, and attaches a
 * PhotoView zoom handler. The page view itself serves as the key object, so isViewFromObject
 * compares by equality and destroyItem removes it directly. saveState returns null and
 * restoreState does nothing, so no pager state is kept across recreation.
 */
package com.zalranor.bww_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

  /**
   * Refers only to the attacher of the most recently created page, because each instantiateItem
   * call replaces it.
   */
  private PhotoViewAttacher photoAttacher;
  private ArrayList<String> imageUrls;
  private LayoutInflater inflater;
  private Context context;

  public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
    this.context = context;
    this.imageUrls = imageUrls;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return imageUrls.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    final View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
    final ImageView imageView = imageLayout.findViewById(R.id.image);
    final ProgressBar progressBar = imageLayout.findViewById(R.id.progress);
    RequestBuilder<Bitmap> imageRequest = Glide.with(context).asBitmap();
    imageRequest.load(imageUrls.get(position));
    imageRequest.into(new ImageLoadTarget(this, imageView, progressBar));
    photoAttacher = new PhotoViewAttacher(imageView);
    photoAttacher.update();
    // Inserts the page at index 0 of the container; the returned layout is the key that is later
    // passed to isViewFromObject and destroyItem.
    view.addView(imageLayout, 0);
    return imageLayout;
  }

  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState(Parcelable arg0, ClassLoader arg1) {
  }
}
