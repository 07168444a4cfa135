package bubble.fire.main;

// Notifies the application that Cocos is loaded
public interface OnCocosLoadListener {
    /**
     * Takes no arguments, so listeners learn only that loading has happened.
     */
    void onCocosLoaded();
}
