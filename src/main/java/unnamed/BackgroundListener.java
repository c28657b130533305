package unnamed;

/**
 * Told by BackgroundService when the app goes to the background (500 ms after the last pause) and
 * when it comes back.
 */
public interface BackgroundListener {

    void onBecameForeground();

    void onBecameBackground();

}
