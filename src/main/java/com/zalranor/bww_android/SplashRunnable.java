/*
 * A runnable that asks the splash screen to finish by calling its finishSplash method.
 */
package com.zalranor.bww_android;

class SplashRunnable implements Runnable {
  final SplashScreen screen;

  SplashRunnable(SplashScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.finishSplash();
  }
}
