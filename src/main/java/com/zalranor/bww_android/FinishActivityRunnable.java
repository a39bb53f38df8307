/*
 * When run, finishes the activity held by the owning error listener.
 */
package com.zalranor.bww_android;

class FinishActivityRunnable implements Runnable {
  final ShowErrorListener owner;

  FinishActivityRunnable(ShowErrorListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.finish();
  }
}
