/*
 * Installs an APK by streaming it into a PackageInstaller session and committing it, with the
 * result broadcast to InstallBroadcastReceiver. The status and isInstalled fields are the static
 * ones of AbstractInstall, so they are shared with InstallWithIntent. execute() sets RUNNING and
 * starts a fresh instance on a named thread. Its run() calls installApp: check the file, read the
 * package info, create a session, copy the bytes via onTransfesApkFile, then commit via
 * execInstallAPP. Failures set FAILED; success leaves RUNNING until the receiver reports.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallWithPackageInstaller extends AbstractInstall
{

    /**
     * Action put on the commit intent; InstallBroadcastReceiver matches the same literal text, so
     * both must change together.
     */
    public static final String PACKAGE_INSTALL = "PACKAGE INSTALL";
    /**
     * Session id owned by the thread's instance; it stays -1 until createSession succeeds.
     */
    private int mSessionId = -1;

    public InstallWithPackageInstaller(Context activity, String filePath)
    {
        super(activity, filePath);
    }

    @Override
    public boolean execute()
    {
        status = ProcessStatus.RUNNING;
        boolean resultRun = false;

        try
        {
            // The thread gets a new instance, so run() and mSessionId belong to it. A true result
            // means the thread started, not that the install finished.
            ThreadHelper.startThread(getOperationName(), new InstallWithPackageInstaller(_context, _filePath));
            resultRun = true;
        }
        catch (Exception ex)
        {
            status = ProcessStatus.FAILED;
        }

        return resultRun;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void run()
    {
        try
        {
            // Exceptions not handled inside installApp end in the catch below and record a failed
            // install.
            installApp(this._filePath);
        }
        catch(Exception ex)
        {
            saveLog("Exception lors de l'installation d'apk, ex : "+ ex.getMessage());
            isInstalled = false;
            status = ProcessStatus.FAILED;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void installApp(String filePath)
    {
        CommonHelper.log("installApp()------->"+filePath);

        File apkFile = new File(filePath);
        // A missing file fails at once with nothing to delete.
        if (!apkFile.exists())
        {
            saveLog("Fichier introuvable, filePath : "+ filePath);
            status = ProcessStatus.FAILED;
            CommonHelper.log("File not found");
            return;
        }

        // Null means the file could not be parsed as a package; it is then deleted as an invalid
        // APK. The fields read below serve only the log.
        PackageInfo info = _context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (info == null)
        {
            saveLog("Package correspondant au fichier introuvable, filePath : "+ filePath);
            status = ProcessStatus.FAILED;
            CommonHelper.log("Package not found");
            apkFile.delete();
            return;
        }

        String packageName = info.packageName;
        int versionCode = info.versionCode;
        String versionName = info.versionName;
        CommonHelper.log("packageName="+packageName+", versionCode="+versionCode+", versionName="+versionName);

        PackageInstaller packageInstaller = _context.getPackageManager().getPackageInstaller();
        // A full-install session carries the complete package instead of adding to an already
        // installed app.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

        CommonHelper.log("apkFile length"+apkFile.length());
        // Declaring the total size lets the installer check for enough space before writing.
        params.setSize(apkFile.length());

        try
        {
            mSessionId = packageInstaller.createSession(params);
        }
        catch (IOException ex)
        {
            saveLog("Impossible de créer une session avec le package installer, ex : "+ ex.getMessage());
            status = ProcessStatus.FAILED;
            CommonHelper.log("Could not create session");
            apkFile.delete();
            return;
        }

        CommonHelper.log("sessionId---->"+mSessionId);

        boolean success = true;
        // Copy and commit happen only for a session id other than -1; with -1, success stays true
        // and nothing further changes status.
        if (mSessionId != -1)
        {

            // Copying has to finish first, since commit installs whatever the session holds.
            success = onTransfesApkFile(filePath);
            CommonHelper.log("copySuccess---->"+success);
            if (!success)
            {
                saveLog("Copie impossible de l'apk dans la session du Package installer, filePath : "+ filePath);
                packageInstaller.abandonSession(mSessionId);
                status = ProcessStatus.FAILED;
                CommonHelper.log("Copy failed");
                apkFile.delete();
                return;
            }
            // True here means only that the commit was handed to the installer; the outcome comes
            // later by broadcast.
            success = execInstallAPP();
        }

        // Only a failed commit reaches this with success false; the session is abandoned and the
        // APK deleted.
        if (!success)
        {
            saveLog("Le lancement de l'installation a échoué, filePath : "+ filePath);
            packageInstaller.abandonSession(mSessionId);
            status = ProcessStatus.FAILED;
            CommonHelper.log("Install failed");
            apkFile.delete();
        }
    }

    /**
     * Writes the APK into the session as base.apk and returns true only after all bytes are
     * written and fsync succeeds; an IOException is printed and gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean onTransfesApkFile(String fileName)
    {
        CommonHelper.log("---------->onTransfesApkFile()<---------------------");
        boolean success = false;

        File apkfile = new File(fileName);

        InputStream in = null;
        OutputStream out = null;
        PackageInstaller.Session session = null;
        try {
            session = _context.getPackageManager().getPackageInstaller().openSession(mSessionId);
            // Offset 0 and the file's length describe the entry's start and expected size.
            out = session.openWrite("base.apk", 0, apkfile.length());
            in = new FileInputStream(apkfile);
            int total = 0;
            // Chunks are up to 1,048,576 bytes. A 3,145,728-byte APK typically needs three full
            // reads, then read returns -1 and total equals 3,145,728.
            byte[] buffer = new byte[1024*1024];
            int c;
            while ((c = in.read(buffer)) != -1)
            {
                total += c;
                out.write(buffer, 0, c);
            }
            // fsync pushes the bytes to storage before closing, so the commit sees the full file.
            session.fsync(out);
            success = true;
            CommonHelper.log("streamed " + total + " bytes");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            // Runs on every path; the session handle closes first, and errors while closing the
            // streams are printed without changing the result.
            if (session != null)
                session.close();

            try
            {
                if (out != null)
                    out.close();

                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Reopens the session and commits it with an IntentSender that broadcasts PACKAGE_INSTALL to
     * InstallBroadcastReceiver. Returns false only when opening or committing throws IOException.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean execInstallAPP() {

        CommonHelper.log("--------------------->execInstallAPP()<------------------");

        boolean resultInstall = true;

        PackageInstaller.Session session = null;
        try
        {
            session = _context.getPackageManager().getPackageInstaller().openSession(mSessionId);
            Intent intent = new Intent(_context, InstallBroadcastReceiver.class);
            intent.setAction(PACKAGE_INSTALL);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // refreshes its extras. The silent installer's intent names a different receiver
            // class, so the two are not confused.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            session.commit(pendingIntent.getIntentSender());
        }
        catch (IOException e)
        {
            e.printStackTrace();

            resultInstall = false;
        }
        finally
        {
            // Closed on both paths; discarding a failed session is done by installApp through
            // abandonSession.
            if(session != null)
                session.close();
        }

        return resultInstall;
    }


}
