/*
 * Plays a list of audio file paths through one shared MediaPlayer and reports each change to the
 * Unity object MusicPlayerHelper. Callers fill the list with AddTracksToPlaylist. LaunchPlaylist
 * then builds a play order in indice and starts the chosen track. NextMedia and PreviousMedia move
 * through that order, RangePosition applies the repeat mode at either end, and onCompletion chains
 * each finished track to the next. Starting or resuming playback sets CommonHelper.musicIsRunning
 * and takes its lock file; stop and the catch blocks of the launch and step methods clear the flag
 * and try to release the lock.
 */
package com.dalnetra.zappitipluginfirmware.Helpers;

import android.media.MediaPlayer;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Created by Instance on its first call and reused after that.
     */
    private static MediaPlayerHelper _instance;
    MediaPlayer mediaplayer;
    /**
     * Slot in indice of the track now playing, or -1 when nothing plays; the step methods and
     * UpdateTrackPlayedToUnity treat -1 as stopped.
     */
    int currentPosition = -1;
    /**
     * Milliseconds at which TogglePause paused the track, reset to -1 whenever a track starts;
     * onError restarts a track only when this is not -1.
     */
    int currentTrackPosition = -1;
    /**
     * 1 keeps NextMedia and PreviousMedia on the same slot, 2 makes RangePosition wrap at either
     * end, and any other value stops at the ends.
     */
    int repeatMode = 0;
    boolean shuffleMode = false;
    /**
     * Milliseconds moved by StepForward and StepBackward.
     */
    int timeStepValue = 5000;
    /**
     * Playlist index of the current track; HandlePlayListOrder returns early while it is -1 and
     * otherwise builds the order around it.
     */
    int lastTrackNumber=-1;
    /**
     * Play order: slot i holds the playlist index played i-th; currentPosition indexes this array,
     * not currentPlaylist.
     */
    Integer [] indice;
    ArrayList<String> currentPlaylist;
    ArrayList<Integer> indices = new ArrayList<>();

    public static MediaPlayerHelper Instance() {
        if (_instance == null) _instance = new MediaPlayerHelper();
        return _instance;
    }

    public MediaPlayerHelper() {
        try {
            // Only the error listener is set here; the completion listener is attached in
            // LaunchPlaylist and onError.
            mediaplayer = new MediaPlayer();
            mediaplayer.setOnErrorListener(this);
            currentPlaylist = null;
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors de l'initialisation de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public void HandlePlayListOrder() {
        try {
            if (lastTrackNumber == -1)
                return;

            if (currentPlaylist == null || currentPlaylist.size() == 0) {
                return;
            }

            ArrayList<Integer> order = new ArrayList<>();
            for (int i=0; i < currentPlaylist.size(); i++)
                order.add(i);

            indice = new Integer[currentPlaylist.size()];

            // Without shuffle the order is the identity, so slot and playlist index match;
            // starting at track 2 of 4 gives indice [0,1,2,3] and currentPosition 2.
            if (!shuffleMode) {
                currentPosition = lastTrackNumber;
                order.toArray(indice);
                return;
            }

            Random rand = new Random();
            // Each slot is swapped with a random slot among itself and those before it, so every
            // order is equally likely.
            for (int i = 0; i < currentPlaylist.size(); i++) {
                int temp = order.get(i);
                int randomNumber = rand.nextInt(i + 1);
                order.set(i, order.get(randomNumber));
                order.set(randomNumber, temp);
            }

            // Swaps the start track into slot 0: shuffled [3,2,0,1] with lastTrackNumber 2 gives
            // indexOf 1, slot 1 takes 3 and slot 0 takes 2, so [2,3,0,1], and play starts at slot
            // 0.
            order.set(order.indexOf(lastTrackNumber), order.get(0));
            order.set(0, lastTrackNumber);

            order.toArray(indice);
            currentPosition = 0;
        }
        catch (Exception ex){
            CommonHelper.log("Erreur lors de HandlePlayListOrder de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public void LaunchPlaylist(int pos) {
        try {
            // With no tracks added, the thrown exception goes to the catch below, which logs and
            // clears the lock instead of playing.
            if (currentPlaylist == null) {
                throw new NullPointerException();
            }

            CommonHelper.log("Playlist, parametre pos :" + pos);
            // Set before HandlePlayListOrder, which uses it as the start track.
            lastTrackNumber = pos;

            HandlePlayListOrder();

            // Lock is taken before reset and prepare; any failure after this falls to the catch,
            // which releases it.
            SetLockTrue();
            mediaplayer.reset();
            currentTrackPosition = -1;
            mediaplayer.setDataSource(currentPlaylist.get(indice[currentPosition]));
            mediaplayer.prepare();
            // Each finished track now calls NextMedia, so the list plays through on its own.
            mediaplayer.setOnCompletionListener(this);
            mediaplayer.start();

            UpdateTrackPlayedToUnity();
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors de LaunchNewPlaylist de MediaPlayerHelper => " + ex.getMessage());
            SetLockFalse();
        }
    }

    public void AddTracksToPlaylist(String[] playlist) {
        try {
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<>();
            }
            // Appends, so repeated calls extend the list and keep duplicates; the list lasts until
            // stop sets it to null.
            currentPlaylist.addAll(Arrays.asList(playlist));
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors de AddTracksToPlaylist de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public void stop(){
        mediaplayer.stop();
        SetLockFalse();
        currentPosition=-1;
        currentTrackPosition=-1;
        currentPlaylist=null;
        // With currentPosition at -1 this sends "stop" to Unity.
        UpdateTrackPlayedToUnity();
    }

    public void NextMedia() {
        try {
            // -1 means stopped, so there is no slot to move from; only the lock is cleared.
            if (currentPosition == -1) {
                SetLockFalse();
                return;
            }

            mediaplayer.reset();

            // Repeat mode 1 replays the same slot.
            if (repeatMode != 1) {
                currentPosition++;
            }

            // Wraps or ends the position and tells Unity the new track or "stop".
            RangePosition();
            if (currentPosition == -1) {
                SetLockFalse();
                return;
            }

            SetLockTrue();
            mediaplayer.setDataSource(currentPlaylist.get(indice[currentPosition]));
            mediaplayer.prepare();
            mediaplayer.start();

            currentTrackPosition = -1;
            // Keeps the playlist index in step, so a later HandlePlayListOrder rebuilds the order
            // around the track now playing.
            lastTrackNumber = indice[currentPosition];
        }
        catch (Exception ex){
            CommonHelper.log("Erreur lors du NextMedia de MediaPlayerHelper => " + ex.getMessage());
            SetLockFalse();
        }
    }

    public void PreviousMedia() {
        try {
            if (currentPosition == -1) {
                SetLockFalse();
                return;
            }

            mediaplayer.reset();

            // Mirrors NextMedia one slot back; from slot 0, RangePosition wraps to the last slot
            // only in repeat mode 2.
            if (repeatMode != 1) {
                currentPosition--;
            }

            RangePosition();
            if (currentPosition == -1) {
                SetLockFalse();
                return;
            }

            SetLockTrue();
            mediaplayer.setDataSource(currentPlaylist.get(indice[currentPosition]));
            mediaplayer.prepare();
            mediaplayer.start();
            currentTrackPosition = -1;
            lastTrackNumber = indice[currentPosition];
        }
        catch (Exception ex){
            CommonHelper.log("Erreur lors du PreviousMedia de MediaPlayerHelper => " + ex.getMessage());
            SetLockFalse();
        }
    }

    /**
     * With 3 tracks, position 3 becomes 0 and -1 becomes 2 in repeat mode 2; in other modes both
     * become -1. Each branch updates Unity.
     */
    public void RangePosition() {
        if (currentPosition < 0) {
            if (repeatMode == 2) {
                currentPosition = currentPlaylist.size() - 1;
            } else {
                currentPosition = -1;
            }
            UpdateTrackPlayedToUnity();
        } else if (currentPosition > currentPlaylist.size() - 1) {
            if (repeatMode == 2) {
                currentPosition = 0;
            } else {
                currentPosition = -1;
            }
            UpdateTrackPlayedToUnity();
        } else {
            UpdateTrackPlayedToUnity();
        }
    }

    public void TogglePause() {
        try {
            if (currentPosition == -1)
                return;

            if (mediaplayer.isPlaying()) {
                // Stored before pausing so onError can restart the file from this point.
                currentTrackPosition = mediaplayer.getCurrentPosition();
                mediaplayer.pause();
                UnityPlayer.UnitySendMessage("MusicPlayerHelper", "MusicPlayerStateChangeFromAndroid", "pause");
            } else {
                SetLockTrue();
                mediaplayer.start();
                UnityPlayer.UnitySendMessage("MusicPlayerHelper", "MusicPlayerStateChangeFromAndroid", "play");
            }
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors du tooglePause de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public void SetRepeatMode(int val){
        repeatMode = val;
    }

    public void SetShuffleMode(boolean val){
        shuffleMode = val;
    }

    public void SetCurrentPositionInMedia(int time){
        try {
            // time is in milliseconds and is passed straight to MediaPlayer.seekTo.
            mediaplayer.seekTo(time);
            CommonHelper.log("On se positionne à (ms) " + time);
        }
        catch (Exception ex)
        {
            CommonHelper.log("Erreur lors du StepBackward de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public int GetCurrentPositionInMedia(){
        return mediaplayer.getCurrentPosition();
    }

    public void StepBackward(){
        try {
            // At 12000 ms, StepBackward seeks to 7000 ms and StepForward to 17000 ms.
            mediaplayer.seekTo(GetCurrentPositionInMedia() - timeStepValue);
            CommonHelper.log("Saut en arrière");
        }
        catch (Exception ex)
        {
            CommonHelper.log("Erreur lors du StepBackward de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    public void StepForward() {
        try {
            mediaplayer.seekTo(GetCurrentPositionInMedia() + timeStepValue);
            CommonHelper.log("Saut en avant");
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors du StepForward de MediaPlayerHelper => " + ex.getMessage());
        }
    }

    @Override
    public void finalize() {
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        NextMedia();
    }

    public void UpdateTrackPlayedToUnity(){
        if(currentPosition==-1){
            // Unity gets "stop" when no track is playing, otherwise the path of the file at the
            // current slot.
            UnityPlayer.UnitySendMessage("MusicPlayerHelper", "MusicPlayerStateChangeFromAndroid", "stop");
        }
        else
            UnityPlayer.UnitySendMessage("MusicPlayerHelper", "TrackPlayedChangeFromUnity", currentPlaylist.get(indice[currentPosition]));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int CurrentPos =0;
        try {
            // Only a track paused at a recorded time is restarted; in every other case the error
            // is returned as unhandled and the lock is cleared.
            if (currentPlaylist == null || currentPlaylist.isEmpty() || currentPosition == -1 || currentTrackPosition == -1) {
                SetLockFalse();
                return false;
            }

            CurrentPos = currentTrackPosition;
            // Cleared first, so a second error on the restarted track, before any new pause, falls
            // through to the unhandled path.
            currentTrackPosition = -1;

            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            // The replacement player carries no listeners, so both are set again.
            mediaplayer = new MediaPlayer();
            mediaplayer.setDataSource(currentPlaylist.get(indice[currentPosition]));
            mediaplayer.setOnErrorListener(this);
            mediaplayer.setOnCompletionListener(this);
            mediaplayer.prepare();
            // Resumes from the paused time, for example 42000 ms if it was paused there.
            mediaplayer.seekTo(CurrentPos);
            mediaplayer.start();

            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        }
        // Reached only when one of the caught exceptions cut the restart short.
        SetLockFalse();
        return false;
    }

    private void SetLockTrue() {
        // While musicIsRunning is true, CommonHelper.tryReleaseLockFile keeps the lock.
        CommonHelper.musicIsRunning = true;
        CommonHelper.getLockFile(false);
    }

    private void SetLockFalse() {
        CommonHelper.musicIsRunning = false;
        // The lock is released only if CommonHelper.lockFromCsharp is also false.
        CommonHelper.tryReleaseLockFile(false);
    }
}
