package com.dalnetra.zappitipluginfirmware.Helpers;

import android.os.Environment;
import android.util.Log;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;

public class CommonHelper {

    public static String TAG = "ZappitiPluginFirmware";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Only a Zappiti player gets "/tmp/". Every other model gets null, so callers must check for
     * null before building a path.
     */
    public static String getTempFolder() {
        return PlayerModelsHandler.Instance().isZappitiPlayer() ? "/tmp/" : null;
    }

    // Execute une commande dans un shell et retourne sa sortie
    public static String command(String cmd) {
        String output = "";

        // On cree un processus de commande shell : sh
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/sh"});
            DataOutputStream stdin = new DataOutputStream(process.getOutputStream());

            // Ligne de commmande a executer
            String command = cmd + "\n";
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(command);
            while (buffer.hasRemaining()) {
                stdin.write(buffer.get());
            }

            // On quitte sh
            stdin.writeBytes("exit\n");
            stdin.flush();

            // On recupere la sortie des processus
            output = waitForProc(process);
        } catch (Exception e) {
            // On failure this message is returned in place of the command's output, and nothing is
            // thrown.
            output = String.format("Failed to execute {%s} => %s",cmd, e.getMessage());
        } finally {
            if (process != null)
                process.destroy();
        }

        return output;
    }


    /**
     * Reads stdout to the end while another thread reads stderr, so the process never stalls on a
     * full pipe. The result is stdout lines followed by stderr lines, each ending in "\n".
     */
    static String waitForProc(Process proc) throws Exception {
        String line;
        StringBuilder ret = new StringBuilder();
        final StringBuilder errRet = new StringBuilder();

        // On recupere la sortie d'erreur en parallele
        final BufferedReader err_rd = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
        Thread errReader = new Thread() {
            @Override
            public void run() {
                try {
                    String errLine;
                    while ((errLine = err_rd.readLine()) != null) {
                        errRet.append(errLine).append("\n");
                    }
                } catch (IOException e) {
                    CommonHelper.log("Failed to read the error output => " + e.getMessage());
                }
            }
        };
        errReader.start();

        // On recupere la sortie standard
        InputStream out = proc.getInputStream();
        InputStreamReader out_str = new InputStreamReader(out);
        BufferedReader out_rd = new BufferedReader(out_str);
        while ((line = out_rd.readLine()) != null) {
            ret.append(line).append("\n");
        }

        errReader.join();
        ret.append(errRet);

        return ret.toString();
    }

    private static RandomAccessFile raf = null;
    private static FileLock fl = null;

    /**
     * The lock file stays locked while either flag is true. tryReleaseLockFile releases it only
     * when both are false.
     */
    public static boolean lockFromCsharp = false, musicIsRunning = false;

    /**
     * Creates a lock in an external folder<br>
     * If success => no one else running <br>
     * If failed => someone else running in background
     *
     * @return True if success, False otherwise
     */
    public static boolean getLockFile(boolean lockFromCsharp_) {
        if(lockFromCsharp_)
            lockFromCsharp = true;

        boolean resultCode = false;
        String lockFilePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.eltaria.global/LockFile";
        File lockFile = new File(lockFilePath);
        try {
            // A failure to create the file is only logged, because opening it with "rw" below
            // creates it anyway.
            lockFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Drops this process's own lock first so tryLock is not refused for a lock this JVM
            // already holds.
            releaseLockFile();
            if (raf == null){
                raf = new RandomAccessFile(lockFile, "rw");
            }
            fl = raf.getChannel().tryLock();

            if(fl != null) {
                resultCode = true;
            }
            else {
                resultCode = false;
            }
        } catch (FileNotFoundException e) {
            resultCode = false;
        } catch (IOException e) {
            resultCode = false;
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Releases the lock in the external folder
     *
     * @return True if success, False otherwise
     */
    private static boolean releaseLockFile() {
        boolean resultCode = true;
        try {
            if (fl != null) {
                fl.release();
                fl = null;
                if (raf != null)
                    raf.close();
                raf = null;
                resultCode = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultCode = false;
        }
        return resultCode;
    }

    /**
     * Releases only when neither the C# side nor music playback still needs the lock. Always
     * returns false.
     */
    public static boolean tryReleaseLockFile(boolean lockFromCsharp_) {
        if (lockFromCsharp_)
            lockFromCsharp = false;

        if (fl != null && !lockFromCsharp && !musicIsRunning)
            releaseLockFile();

        return false;
    }

    public static String getIsoMountPath() {
        return PlayerModelsHandler.Instance().isZappitiPlayer() ? "/tmp/disk" : null;
    }
}
