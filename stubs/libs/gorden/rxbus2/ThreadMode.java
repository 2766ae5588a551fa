// Stand-in for RxBus2 (gorden.rxbus2) ThreadMode: the thread a subscriber method runs on.
package gorden.rxbus2;

public enum ThreadMode {
    /** The sender's thread. */
    CURRENT_THREAD,
    /** The Android main thread. */
    MAIN
}
