// Stand-in for Play Games' GamesClient (com.google.android.gms.games): keeps the view that
// achievement popups are shown over.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View mViewForPopups;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        mViewForPopups = view;
    }

    public View getViewForPopups() {
        return mViewForPopups;
    }
}
