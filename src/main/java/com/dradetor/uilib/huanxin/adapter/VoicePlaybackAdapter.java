package com.dradetor.uilib.huanxin.adapter;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays a voice message when its row is tapped. One voice plays at a time: isPlaying and player
 * are the one playing now, so the chat can stop it before it records.
 */
public class VoicePlaybackAdapter implements View.OnClickListener {

    public static boolean isPlaying;
    public static MediaPlayer player;
    private static String playingPath;

    private final String filePath;

    public VoicePlaybackAdapter(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Plays the voice; a tap on the voice that is playing stops it instead.
     */
    @Override
    public void onClick(View v) {
        // Read before stopPlaying, which clears playingPath.
        boolean same = filePath.equals(playingPath);
        // Whatever is playing stops first, so only one voice plays at a time.
        stopPlaying();
        if (!same) {
            play();
        }
    }

    private void play() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        }
        // When a voice ends by itself, the state is cleared, so the next tap on it plays it again
        // instead of only stopping it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        // The shared state is set only after prepare succeeded.
        player = mediaPlayer;
        playingPath = filePath;
        isPlaying = true;
        mediaPlayer.start();
    }

    private static void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        playingPath = null;
        isPlaying = false;
    }
}
