/*
 * Settings screen that stores three preferences (active flag, personal-video flag, timer value)
 * and pushes changes to ZappitiScreenSaverService over its remote interface. onCreate builds the
 * views, applies saved values, starts and binds the service when active, then starts a background
 * thread that mirrors the service's download progress into the views. Listeners are attached last,
 * so setting the switches from saved values does not fire them. onDestroy unbinds and interrupts
 * the polling thread.
 */
package com.eltaria.zappitiscreensaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

public class Setting extends Activity {
    Switch activeButton;
    ImageView highlightActiveButton;
    Switch personnalVideoButton;
    TextView personnalVideoText;
    ImageView highlightpersonnalVideoButton;
    ProgressBar downloadProgressBar;
    TextView downloadInProgressText;
    Spinner timer;
    ImageView highlightTimerValue;
    /**
     * Null until onServiceConnected runs and again after an unexpected disconnect; every caller in
     * this class checks for null, so changes made before binding completes are only stored in
     * preferences.
     */
    IRemoteZappitiScreenSaverService mIRemoteService;
    FollowDownloadProgress followDownloadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Invalid devices leave at once; System.exit ends the process, so setContentView and the
        // rest of onCreate never run.
        if (!Util.isValidDevice()) {
            finish();
            System.exit(0);
        }
        setContentView(R.layout.activity_setting);

        initInterface();
    }

    private void initInterface() {
        SharedPreferences settings = getSharedPreferences(Util.TAG, Setting.MODE_PRIVATE);
        // One editor is created here and shared by all listeners; each change is persisted with
        // apply.
        final SharedPreferences.Editor editor = settings.edit();
        bindInterface();

        boolean activ = settings.getBoolean(Util.ACTIVE_VALUE, true);
        activeButton.setChecked(activ);
        activeButton.setOnFocusChangeListener(createFocusListenerForHighLight(highlightActiveButton));

        // When active, the service is started if not already running and then bound, so
        // mIRemoteService becomes available only later, in onServiceConnected.
        if (activ) {
            startService();
        }

        initPersonnalButtonAndTimerSpinner(settings);
        // The polling thread may start before binding completes; while mIRemoteService is null it
        // keeps the progress views hidden.
        followDownloadProgress = new FollowDownloadProgress(this);
        followDownloadProgress.start();

        addListener(settings, editor);
    }

    private void bindInterface() {
        activeButton = (Switch) findViewById(R.id.active_switch);
        highlightActiveButton = (ImageView) findViewById(R.id.highlight_active_switch);

        personnalVideoButton = (Switch) findViewById(R.id.personal_video_switch);
        highlightpersonnalVideoButton = (ImageView) findViewById(R.id.highlight_personal_switch);
        timer = (Spinner) findViewById(R.id.timer_value);
        highlightTimerValue = (ImageView) findViewById(R.id.highlight_timer_value);

        personnalVideoText = (TextView) findViewById(R.id.personnal_video_texte);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
        downloadInProgressText = (TextView) findViewById(R.id.download_text);
    }

    private void initPersonnalButtonAndTimerSpinner(SharedPreferences settings) {
        // Defaults to false, so personal videos stay off until enabled, and the explanatory text
        // is hidden to match.
        personnalVideoButton.setChecked(settings.getBoolean(Util.PERSONNAL_VIDEO_VALUE, false));
        personnalVideoButton.setOnFocusChangeListener(createFocusListenerForHighLight(highlightpersonnalVideoButton));
        if (!personnalVideoButton.isChecked()) {
            personnalVideoText.setVisibility(View.INVISIBLE);
        }

        // The timer defaults to "10"; getPosition looks the stored string up among the
        // settings_timer_value entries and yields -1 if that value is no longer listed.
        String timerValue = settings.getString(Util.TIMER_VALUE, "10");
        ArrayAdapter arrayAdapter = new ZappitiSpinnerAdapter(Setting.this, getResources().getStringArray(R.array.settings_timer_value));
        timer.setAdapter(arrayAdapter);
        if (!timerValue.equals(null)) {
            int spinnerPosition = arrayAdapter.getPosition(timerValue);
            timer.setSelection(spinnerPosition);
        }
        timer.setOnFocusChangeListener(createFocusListenerForHighLight(highlightTimerValue));
    }

    /*
    * Création du listener de focus pour le surlignage du bord de l'imageView correspondante
    * */
    private View.OnFocusChangeListener createFocusListenerForHighLight(final ImageView highlighter) {
        // Shows the given border image while its control has focus and hides it otherwise; one
        // listener is created per control, so each toggles only its own highlight.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    highlighter.setVisibility(View.VISIBLE);
                } else {
                    highlighter.setVisibility(View.INVISIBLE);
                }
            }
        };
        return listener;
    }

    private void addListener(final SharedPreferences settings, final SharedPreferences.Editor editor) {
        activeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Persists the flag, then starts or stops the service to match it.
                editor.putBoolean(Util.ACTIVE_VALUE, isChecked);
                editor.apply();
                if (!isChecked) {
                    stopService();
                } else {
                    startService();
                }
            }
        });

        personnalVideoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The preference is saved locally and, when bound, also sent to the service,
                // followed by startDownload with the new flag; when not bound only the local
                // preference changes.
                editor.putBoolean(Util.PERSONNAL_VIDEO_VALUE, isChecked);
                editor.apply();
                try {
                    if (mIRemoteService != null) {
                        mIRemoteService.setPersonnalVideoValueSharedPreference(isChecked);
                        mIRemoteService.startDownload(isChecked);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (isChecked) {
                    personnalVideoText.setVisibility(View.VISIBLE);
                } else {
                    personnalVideoText.setVisibility(View.INVISIBLE);
                }
            }
        });

        timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selection is stored as text and parsed to an int for the service, so every
                // entry in settings_timer_value must be a plain integer for parseInt; only
                // RemoteException is caught here.
                String timerValue = timer.getSelectedItem().toString();
                editor.putString(Util.TIMER_VALUE, timerValue);
                editor.apply();
                try {
                    if (mIRemoteService != null) {
                        mIRemoteService.resetTimerWithNewTimer(Integer.parseInt(timerValue));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds and ends the progress polling. A service started with startService keeps
        // running after this screen is gone.
        doUnbindService();
        followDownloadProgress.interrupt();
    }

    /**
     * Skips startService when ActivityManager already lists the service, but always binds;
     * _isBound is set right after the bind request.
     */
    private void startService() {
        Intent monServiceIntent = new Intent(this, ZappitiScreenSaverService.class);
        if (!isMyServiceRunning(ZappitiScreenSaverService.class)) {
            startService(monServiceIntent);
        }
        doBindService();
    }

    /**
     * Unbinds before stopping, because a service still bound with BIND_AUTO_CREATE would not be
     * destroyed by stopService alone.
     */
    private void stopService() {
        doUnbindService();
        stopService(new Intent(this, ZappitiScreenSaverService.class));
    }

    /*
    * Permet de savoir si le service "ZappitiScreenSaverService" est lancé
    */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Matches by fully qualified class name against every running service the ActivityManager
        // reports; Integer.MAX_VALUE asks for the list without a size limit.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Converts the binder to the AIDL proxy; from here on the listeners and the polling
            // thread can reach the service.
            mIRemoteService = IRemoteZappitiScreenSaverService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            Log.e(Util.TAG, "Service has unexpectedly disconnected");
            mIRemoteService = null;
        }
    };

    /**
     * True between doBindService and the next doUnbindService, so unbindService is never called
     * twice for the same connection.
     */
    private boolean _isBound;

    private void doBindService() {
        Intent monServiceIntent = new Intent(this, ZappitiScreenSaverService.class);
        bindService(monServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        _isBound = true;
    }

    private void doUnbindService() {
        if (_isBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            _isBound = false;
        }
    }

    /**
     * Plain ArrayAdapter that only swaps in the dropdown_item layout for each row; being a raw
     * type, getPosition and getItem work on Object.
     */
    private class ZappitiSpinnerAdapter extends ArrayAdapter {
        public ZappitiSpinnerAdapter(Context context, String[] values) {
            super(context, R.layout.dropdown_item, values);
        }
    }

    /**
     * Polls the service once a second and posts each update to the main thread, because views may
     * only be touched there. The loop ends when onDestroy interrupts it.
     */
    private class FollowDownloadProgress extends Thread {
        /**
         * Held so updates can be posted with runOnUiThread; the posted code reads the outer
         * Setting fields directly.
         */
        Activity activity;

        private FollowDownloadProgress(Activity a) {
            activity = a;
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // -1 is the value that hides the progress views; it stays -1 when the
                        // service is not bound, and any other value from downloadIsInProgress is
                        // shown as the bar's progress.
                        int percentageProgress = -1;
                        String fileBeingDownload = null;
                        try {
                            if (mIRemoteService != null) {
                                percentageProgress = mIRemoteService.downloadIsInProgress();
                                fileBeingDownload = mIRemoteService.fileBeingDownloaded();
                            }
                            if (percentageProgress != -1) {
                                downloadProgressBar.setVisibility(View.VISIBLE);
                                downloadInProgressText.setVisibility(View.VISIBLE);
                                downloadProgressBar.setProgress(percentageProgress);
                                // A null file name is shown as empty, giving the label followed by
                                // " : " and nothing after it.
                                if (fileBeingDownload == null) {
                                    fileBeingDownload = "";
                                }
                                downloadInProgressText.setText(getResources().getString(R.string.settings_download_text) + " : " + fileBeingDownload);
                            } else {
                                downloadProgressBar.setVisibility(View.INVISIBLE);
                                downloadInProgressText.setVisibility(View.INVISIBLE);
                            }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // An interrupt during the sleep throws here and clears the flag, so returning
                    // is what ends the loop; an interrupt between sleeps is caught by the while
                    // check instead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
