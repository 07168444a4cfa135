package bubble.fire.tools;

import android.app.Activity;
import android.media.AudioManager;

public class NativeSound {

    public NativeSound(Activity activity) {
        // The volume keys change the game's music and effects, not the ringer.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
