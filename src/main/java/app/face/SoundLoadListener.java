/*
 * Once any sample finishes loading, plays the sound stored in soundId at full volume on both
 * sides, priority 1, no loop, normal rate. It does not check sampleId or status.
 */
package app.face;

import android.media.SoundPool;

import app.log.Logger2;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public int soundId;

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        int logId = FaceFragment.LOG_ID;
        Logger2.info("c0", "PlayVoice BEGIN");
        soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
