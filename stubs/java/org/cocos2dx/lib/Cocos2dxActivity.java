// Stand-in for Cocos2d-x's Cocos2dxActivity: the engine's activity, whose GL surface is here a
// plain View that is also the content view. The game itself runs in the native stand-in.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private View mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mGLSurfaceView = new View(this);
        setContentView(mGLSurfaceView);
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public static Context getContext() {
        return sContext;
    }
}
