package com.dalnetra.zappitipluginfirmware.Helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Gere un dictionnaire de threads
 * Permet de demarrer un thread d'un nom donne
 * Nettoie automatiquement les threads a chaque demarrage d'un nouveau thread
 * Permet de stopper un thread (dans tous les cas : meme si le thread est fini)
 * Verifie si un thread d'un nom donne est en cours d'utilisation
 */
public class ThreadHelper {

    private static Map<String, Thread> _threads = null;

    public static void startThread(String TaskName, Runnable TaskToExecute) {
        if (_threads == null)
            _threads = new HashMap<>();

        // Dead threads are pruned on every start.
        cleanEndedThreads();

        Thread t = new Thread(TaskToExecute);
        // Reusing a name replaces the entry. The earlier thread keeps running but can no longer be
        // stopped or queried by that name.
        _threads.put(TaskName, t);

        t.start();
    }

    private static void cleanEndedThreads() {
        Map<String, Thread> nt = _threads;
        _threads = new HashMap<>();
        for (Map.Entry<String, Thread> pair : nt.entrySet())
            if (pair.getValue().isAlive())
                _threads.put(pair.getKey(), pair.getValue());
    }

    /**
     * Only interrupts, so the task must check for interruption to end. The entry is removed either
     * way.
     */
    public static void stopThread(String TaskName) {
        if (_threads == null)
            return;
        Thread t = _threads.get(TaskName);
        if (t != null) {
            t.interrupt();
            _threads.remove(TaskName);
        }
    }

    public static boolean isRunning(String TaskName) {
        return (_threads != null && _threads.containsKey(TaskName) && _threads.get(TaskName).isAlive());
    }
}
