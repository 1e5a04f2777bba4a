/*
 * Runs when the drop animation that opens the audio area ends, and starts the next phase of the
 * will check. For willType "3" it enters reading mode: it notifies the callback, starts video and
 * a timed recording, and begins scrolling the text. Otherwise it raises the volume if needed,
 * builds a MediaPlayer in the fragment's DelegatingHolder from the Base64 audio, and starts
 * playback, text scrolling and video recording. Each failure in loading, preparing or starting the
 * player is reported through an AudioErrorReporter and still starts video recording.
 */
package app.melratro;

import android.animation.Animator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;

import app.camera2.DelegatingHolder;
import app.codec.DataCollector;
import app.face.WillCallback;
import app.sybero.AppConfig2;
import app.logging.Logger2;
import app.text.StringUtils;

import recorder.PlayerCompletionListener;
import recorder.PlayerErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class DropAnimatorListener implements Animator.AnimatorListener {
    /**
     * Set by onAnimationCancel, because Android still calls onAnimationEnd after a cancel; the
     * flag stops that end call from starting playback.
     */
    public boolean cancel = false;

    public final MelraTroFragment fragment;

    public DropAnimatorListener(MelraTroFragment melraTroFragment) {
        this.fragment = melraTroFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        Logger2.debug("MelraTroFragment", "drop animator cancel!");
        this.cancel = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Logger2.debug("MelraTroFragment", "drop animator end!");
        if (this.cancel) {
            return;
        }
        MelraTroFragment melraTroFragment = this.fragment;
        if (("3").equals(melraTroFragment.willType)) {
            DataCollector dataCollector = DataCollector.getInstance();
            Context context = melraTroFragment.appContext;
            dataCollector.getClass();
            DataCollector.reportEvent(context, "willpage_read_enter", null, null);
            AppConfig2 appConfig2 = melraTroFragment.callback;
            if (appConfig2 != null) {
                ((WillCallback) appConfig2).onDetect(3, null);
            }
            melraTroFragment.startVideoRecord();
            // Read timeout in ms is the character count divided by speed, times 1000, plus
            // actionCount; e.g. 20 characters at speed 4 with actionCount 1000 gives 5000 + 1000 =
            // 6000.
            long length = (long) (((melraTroFragment.willText.length() / melraTroFragment.speed) * 1000.0f) + melraTroFragment.actionCount);
            Logger2.debug("MelraTroFragment", "read timeout =" + String.valueOf(length));
            melraTroFragment.startRecording(length, false);
            melraTroFragment.startScrollText();
            return;
        }
        Logger2.info("MelraTroFragment", "startPlayAudioInfo");
        melraTroFragment.currentVolume = melraTroFragment.volumeController.getVolume();
        Logger2.debug("MelraTroFragment", "curVolume =" + melraTroFragment.currentVolume);
        float currentVolume = melraTroFragment.currentVolume;
        float playRatio = melraTroFragment.playRatio;
        // The volume is only ever raised: a current 0.3 with playRatio 0.5 is set to 0.5, while
        // 0.8 is left as it is.
        if (currentVolume < playRatio) {
            melraTroFragment.volumeController.setVolume(playRatio);
        } else {
            Logger2.info("MelraTroFragment", "current volume is satisfied,no need change.");
        }
        // 0 is AudioManager.STREAM_VOICE_CALL; -1 means no stream type is set, so the player keeps
        // its default.
        int streamType = melraTroFragment.voiceStreamMode ? 0 : -1;
        DelegatingHolder delegatingHolder = melraTroFragment.audioPlayerHolder;
        String willAudio = melraTroFragment.willAudio;
        AudioErrorReporter audioErrorReporter = new AudioErrorReporter(melraTroFragment);
        // A player left in the holder by an earlier run is stopped if playing and released before
        // a new one replaces it; errors there are only printed.
        if (((MediaPlayer) delegatingHolder.delegate) != null) {
            Logger2.warn("WbAudioPlayer", "audioInfoPlayer already exist!");
            boolean playing = ((MediaPlayer) delegatingHolder.delegate).isPlaying();
            try {
                if (playing) {
                    Logger2.warn("WbAudioPlayer", "audioInfoPlayer is already playing");
                    ((MediaPlayer) delegatingHolder.delegate).stop();
                }
                ((MediaPlayer) delegatingHolder.delegate).release();
                delegatingHolder.delegate = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.debug("WbAudioPlayer", "init audioInfoPlayer:" + String.valueOf(streamType));
        delegatingHolder.delegate = new MediaPlayer();
        ((MediaPlayer) delegatingHolder.delegate).setOnErrorListener(new PlayerErrorListener(delegatingHolder, audioErrorReporter));
        ((MediaPlayer) delegatingHolder.delegate).setOnCompletionListener(new PlayerCompletionListener(delegatingHolder, audioErrorReporter));
        if (streamType >= 0) {
            ((MediaPlayer) delegatingHolder.delegate).setAudioStreamType(streamType);
        }
        ((MediaPlayer) delegatingHolder.delegate).setLooping(false);
        // The audio arrives Base64-encoded; write it to a temp file so MediaPlayer can read it
        try {
            // Flag 2 is Base64.NO_WRAP.
            byte[] decode = Base64.decode(willAudio, 2);
            File tempFile = File.createTempFile("question", ".wav");
            // The file is removed once the player holds its descriptor.
            tempFile.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(decode);
            fileOutputStream.close();
            // The descriptor goes to setDataSource, and the finally block closes the stream and
            // deletes the file even if that call throws.
            FileInputStream fileInputStream = new FileInputStream(tempFile);
            try {
                ((MediaPlayer) delegatingHolder.delegate).setDataSource(fileInputStream.getFD());
            } finally {
                fileInputStream.close();
                tempFile.delete();
            }
        } catch (Exception e) {
            // A failure in decoding, writing the file or setting the source counts as a prepare
            // error; video recording still starts, so the flow goes on without audio.
            Logger2.error("WbAudioPlayer", StringUtils.builderFor(e, "audioInfoPlayer source error:").append(e.getMessage()).toString());
            audioErrorReporter.reportPrepareError("setDataSource error", e.toString());
            melraTroFragment.startVideoRecord();
            return;
        }
        // prepare() is synchronous, so the duration read below is available once it returns.
        try {
            ((MediaPlayer) delegatingHolder.delegate).prepare();
        } catch (Exception e) {
            e.printStackTrace();
            audioErrorReporter.reportPrepareError("prepare error", e.toString());
            melraTroFragment.startVideoRecord();
            return;
        }
        int duration = ((MediaPlayer) delegatingHolder.delegate).getDuration();
        Logger2.debug("MelraTroFragment", "audio prepared:" + String.valueOf(duration));
        // Duration in milliseconds as returned by MediaPlayer.getDuration.
        melraTroFragment.totalDuration = duration;
        try {
            ((MediaPlayer) delegatingHolder.delegate).start();
        } catch (Exception e) {
            e.printStackTrace();
            audioErrorReporter.reportPlayError("start play error", e.toString());
            melraTroFragment.startVideoRecord();
            return;
        }
        Logger2.info("MelraTroFragment", "onStartPlay");
        DataCollector dataCollector2 = DataCollector.getInstance();
        Context context2 = melraTroFragment.appContext;
        dataCollector2.getClass();
        DataCollector.reportEvent(context2, "willpage_play_enter", null, null);
        // Text scrolling starts only after start() succeeded; the failure paths above start video
        // recording alone.
        melraTroFragment.startScrollText();
        melraTroFragment.startVideoRecord();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
