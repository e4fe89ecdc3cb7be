/*
 * Full-screen activity that plays a looping playlist in a VideoView, built either from the app's
 * private videos folder or, when the personal-video preference is set, from a savescreen folder
 * found on storage. Each file is handed to the player through the app's FileProvider authority.
 * Completion advances to the next entry and wraps to the first; a playback error drops the failing
 * entry and moves on. A key press, a returned activity result or a pause finishes the activity and
 * exits the process.
 */
package com.eltaria.zappitiscreensaver;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZappitiScreenSaver extends Activity {

    private VideoView videoView;
    private String videoPath;
    private List<String> playList;
    /**
     * Position of the file now playing in playList; both listeners keep it within the list's
     * range.
     */
    private int indexPlayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zappiti_screen_saver);
        Log.d(Util.TAG, "Start ScreenSaver");

        videoPath = getApplicationInfo().dataDir + "/videos";
        indexPlayList = 0;
        playList = new ArrayList<>();

        // If the folder cannot be listed, the array is null, the loop below throws, and the catch
        // only logs it, so nothing plays.
        File[] listFichier = getListFiles();
        videoView = (VideoView) findViewById(R.id.videoView);
        try {
            videoView.setMediaController(null);
            for (File videoPaths : listFichier) {
                String path = videoPaths.getAbsolutePath();
                // Paths ending in txt are skipped; everything else is queued as a video.
                if (!path.endsWith("txt")) {
                    Log.d(Util.TAG, "video found " + path);
                    playList.add(path);
                }
            }
            if (playList.size() > 0) {
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(playList.get(indexPlayList)));
                videoView.setVideoURI(videoUri);
                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (playList.size() <= 0) {
                            videoView = null;
                            return;
                        }
                        // Advances by one and wraps: with three entries, index 2 goes back to 0.
                        if (playList.size() > indexPlayList + 1) {
                            indexPlayList++;
                        } else {
                            indexPlayList = 0;
                        }
                        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(playList.get(indexPlayList)));
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        // Removing the failing file makes the same index point at the next one;
                        // for example with three entries and index 2 failing, two remain and the
                        // index wraps to 0. Returning false on an empty list leaves the error to
                        // the player's default handling, while true marks it handled.
                        playList.remove(indexPlayList);
                        if (playList.size() <= 0) {
                            videoView = null;
                            return false;
                        }
                        if (playList.size() <= indexPlayList) {
                            indexPlayList = 0;
                        }
                        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(playList.get(indexPlayList)));
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            Log.e(Util.TAG, "problem with video");
        }
    }

    private File[] getListFiles() {
        File[] listFichier = null;
        if (getSharedPreferences(Util.TAG, Setting.MODE_PRIVATE).getBoolean(Util.PERSONNAL_VIDEO_VALUE, false)) {
            File[] personnalVideoList;
            List<File> listPersonnalVideo = new ArrayList<>();
            File personnalFolder = Util.getPersonalFolder();
            if (personnalFolder != null) {
                Log.d(Util.TAG, "personnal video found");
                // Lists the personal folder; a .downloadedvideo subfolder, matched in any case, is
                // replaced by its contents so those files join the playlist. Only the first such
                // entry is expanded, since the loop stops once one is found.
                listPersonnalVideo = new ArrayList<>(Arrays.asList(personnalFolder.listFiles()));
                boolean downloadedVideoFind = false;
                for (int i = 0; (!downloadedVideoFind) && i < listPersonnalVideo.size(); i++) {
                    if (listPersonnalVideo.get(i).getName().toLowerCase().equals(".downloadedvideo")) {
                        Log.d(Util.TAG, "downloadedVideo found");
                        downloadedVideoFind = true;
                        List<File> listDownloadedFile = Arrays.asList(listPersonnalVideo.get(i).listFiles());
                        listPersonnalVideo.remove(i);
                        listPersonnalVideo.addAll(listDownloadedFile);
                    }
                }
            }
            // When the preference is set but no personal folder was found, this is an empty array
            // and nothing plays.
            personnalVideoList = listPersonnalVideo.toArray(new File[listPersonnalVideo.size()]);
            return personnalVideoList;
        } else {
            File videoFolder = new File(videoPath);
            listFichier = videoFolder.listFiles();
        }
        return listFichier;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends the screensaver; System.exit stops the process before super.onKeyDown runs.
        finish();
        System.exit(0);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        finish();
        System.exit(0);
        super.onPause();
    }
}
