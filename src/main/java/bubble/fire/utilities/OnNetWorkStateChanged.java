/*
 * Callbacks NetworkSwitchDetector makes after each check of the network state.
 */
package bubble.fire.utilities;

public interface OnNetWorkStateChanged {
    void onNetWorkConnected();

    void onNetWorkDisconnected();
}
