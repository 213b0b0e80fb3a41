/*
 * A runnable whose run does nothing; it only holds its SplashRunnable.
 */
package com.dramevik;

class NoOpRunnable implements Runnable {

    final SplashRunnable holder;

    NoOpRunnable(SplashRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

    }
}
