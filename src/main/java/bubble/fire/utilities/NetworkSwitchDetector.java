/*
 * A broadcast receiver that checks the active network on each broadcast it gets. Each broadcast
 * triggers exactly one listener call, connected or disconnected. The receiver keeps no state, so
 * two broadcasts in a row with the same state make the same call twice.
 */
package bubble.fire.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortarix.global_module.Logger;

public class NetworkSwitchDetector extends BroadcastReceiver {
    private final OnNetWorkStateChanged mListener;

    public NetworkSwitchDetector(OnNetWorkStateChanged listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both end up as disconnected
        // below.
        NetworkInfo networkInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
        boolean connected = networkInfo != null && networkInfo.isConnected();
        Logger.logmsg(Logger.NETWORK_BRODCAST_RECEIVER, "Network state changed, connected [%b]", connected);
        // mListener is called without a null check, so the listener passed in must not be null.
        if (connected) {
            mListener.onNetWorkConnected();
        } else {
            mListener.onNetWorkDisconnected();
        }
    }
}
