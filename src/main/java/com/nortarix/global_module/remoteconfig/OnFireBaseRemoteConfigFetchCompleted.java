/*
 * Called once per fetch, saying whether the remote config fetch succeeded.
 */
package com.nortarix.global_module.remoteconfig;

public interface OnFireBaseRemoteConfigFetchCompleted {

    void onFetchCompleted(boolean isSuccessful);
}
