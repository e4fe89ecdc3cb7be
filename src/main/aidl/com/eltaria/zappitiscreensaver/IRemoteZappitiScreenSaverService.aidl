package com.eltaria.zappitiscreensaver;

interface IRemoteZappitiScreenSaverService {
    int getPid();
    void resetTimerWithNewTimer(int newTimer);
    void setPersonnalVideoValueSharedPreference(boolean personnalVideoValue);
    void resetTimer();
    void startDownload(boolean launchPersonnal);
    int downloadIsInProgress();
    String fileBeingDownloaded();
}
