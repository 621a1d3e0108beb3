/*
 * Plays one audio path over and over on a single background thread. start stores the path with CJK
 * characters percent-encoded and queues a job that replaces the current MediaPlayer, prepares it
 * synchronously and starts it. The completion and error listeners call next, which calls start
 * again with the same path. Playback therefore loops until start gets an empty path or release
 * shuts the executor down.
 */
package com.branonia.platform.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作多媒体，循环播放音频
 */
public class MediaUtil {

    private String path;

    private MediaPlayer _player;

    private ExecutorService executorService  = null;

    private void initDefaultMediaplayer() {
        releasePlayer();
        _player = new MediaPlayer();
        try {
            _player.reset();
            _player.setDataSource(path);

            _player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    next();
                }
            });

            _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 播放出错时重新开始播放
                    if (_player != null) {
                        // Returning false below makes MediaPlayer also call the completion
                        // listener. Clearing that listener first keeps one error from restarting
                        // playback twice.
                        _player.setOnCompletionListener(null);
                    }
                    next();

                    return false;
                }
            });
            _player.prepare();
            _player.start();
        } catch (Exception e) {
            // A path that cannot be set up or prepared is not retried; its player is released.
            releasePlayer();
        }
    }

    /**
     * Collects every character from U+4E00 to U+9FA5 and replaces each with its URL encoding,
     * leaving all other text alone. With UTF-8 as the default charset, "a中b" becomes
     * "a%E4%B8%ADb". A repeated character is fully replaced by its first replace call.
     */
    public String replaceChinese(String paramValue) {

        String Reg = "";
        String regex = "([\u4E00-\u9FA5]+)";
        Matcher matcher = Pattern.compile(regex).matcher(paramValue);
        while (matcher.find()) {
            Reg = Reg + matcher.group(0);

        }
        String[] arr = new String[Reg.length()];
        for (int i = 0; i < Reg.length(); i++) {
            arr[i] = Reg.substring(i, i + 1);
            String gradeStr = URLEncoder.encode(arr[i]);
            paramValue = paramValue.replace(arr[i], gradeStr);
        }
        return paramValue;
    }

    private void next() {
        start(path);
    }

    public void start(String path) {
        // An empty or null path stops and releases everything instead of playing.
        if (TextUtils.isEmpty(path)) {
            stop();
            release();
            return;
        }

        if(executorService == null){
            executorService = Executors.newSingleThreadExecutor();
        }

        // The stored path is already encoded and has no CJK characters left, so next and restart
        // reuse it without encoding it twice.
        this.path = replaceChinese(path);
        executorService.execute(()->{
            try {
                initDefaultMediaplayer();
            } catch (Exception e) {
                next();
            }
        });
    }

    public void stop() {
        try {
            if (_player != null && _player.isPlaying()) {
                _player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restart() {
        start(path);
    }

    private void releasePlayer() {
        if (_player != null) {
            try {
                // Stops the player first if it is playing. An exception from that step is printed,
                // and release still runs.
                if (_player.isPlaying()) {
                    _player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            _player.release();
        }
    }

    /**
     * Drops any start still queued. After release(), the next start() creates a new executor.
     */
    public void release() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        releasePlayer();
    }

}
