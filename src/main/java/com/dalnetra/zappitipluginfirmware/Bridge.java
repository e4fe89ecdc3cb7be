/*
 * Exposes device, player-model and file/network operations to a caller through static methods:
 * most build an action object from a matching factory and return its execute() result, while the
 * rest read Android Build fields or ask the PlayerModelsHandler singleton about the current
 * player. Some work runs in the background: getMediaInfo, getSubnetServers and getSharedFolders
 * start their action on a thread named after the method, and the caller polls getTaskStatus with
 * that same name, then reads the matching result getter. Results and statuses live in static
 * fields on the abstract action classes and on SmbMountReceiver, so each getter reports the latest
 * run of its kind process-wide. The mount flow needs mount first, then getMountResult, because
 * mount clears the shared result.
 */
package com.dalnetra.zappitipluginfirmware;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Business.Bluray.AbstractLaunchBlurayMenu;
import com.dalnetra.zappitipluginfirmware.Business.Bluray.AbstractMountBlurayMenu;
import com.dalnetra.zappitipluginfirmware.Business.Bluray.LaunchBlurayFactory;
import com.dalnetra.zappitipluginfirmware.Business.Bluray.MountBlurayMenuFactory;
import com.dalnetra.zappitipluginfirmware.Business.BookmarkData;
import com.dalnetra.zappitipluginfirmware.Business.Bookmarker;
import com.dalnetra.zappitipluginfirmware.Business.Download.AbstractDownload;
import com.dalnetra.zappitipluginfirmware.Business.Download.AbstractDownloadWithProgress;
import com.dalnetra.zappitipluginfirmware.Business.Download.DownloadFactory;
import com.dalnetra.zappitipluginfirmware.Business.Download.DownloadWithProgressFactory;
import com.dalnetra.zappitipluginfirmware.Business.FileOperation.CopyFile.AbstractCopyFile;
import com.dalnetra.zappitipluginfirmware.Business.FileOperation.CopyFile.CopyFileFactory;
import com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile.AbstractOpenFile;
import com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile.OpenFileFactory;
import com.dalnetra.zappitipluginfirmware.Business.GetAvailableSpace.AbstractGetAvailableSpace;
import com.dalnetra.zappitipluginfirmware.Business.GetAvailableSpace.GetAvailableSpaceFactory;
import com.dalnetra.zappitipluginfirmware.Business.GetMacAddress.AbstractGetMacAddress;
import com.dalnetra.zappitipluginfirmware.Business.GetMacAddress.GetMacAddressFactory;
import com.dalnetra.zappitipluginfirmware.Business.GetPackageVersion.AbstractGetPackageVersion;
import com.dalnetra.zappitipluginfirmware.Business.GetPackageVersion.GetPackageVersionFactory;
import com.dalnetra.zappitipluginfirmware.Business.IO.AbstractDeleteFile;
import com.dalnetra.zappitipluginfirmware.Business.IO.AbstractGetUsbList;
import com.dalnetra.zappitipluginfirmware.Business.IO.DeleteFileFactory;
import com.dalnetra.zappitipluginfirmware.Business.IO.GetUsbListFactory;
import com.dalnetra.zappitipluginfirmware.Business.Install.AbstractInstall;
import com.dalnetra.zappitipluginfirmware.Business.Install.AbstractInstallSilently;
import com.dalnetra.zappitipluginfirmware.Business.Install.InstallFactory;
import com.dalnetra.zappitipluginfirmware.Business.Install.InstallSilentlyFactory;
import com.dalnetra.zappitipluginfirmware.Business.IsPackageInstalled.AbstractIsPackageInstalled;
import com.dalnetra.zappitipluginfirmware.Business.IsPackageInstalled.IsPackageInstalledFactory;
import com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying.AbstractIsVideoPlaying;
import com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying.IsVideoPlayingFactory;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem.AbstractGetTvSystem;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem.GetTvSystemFactory;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem.AbstractSetTvSystem;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem.SetTvSystemFactory;
import com.dalnetra.zappitipluginfirmware.Business.MediaInfo.AbstractMediaInfo;
import com.dalnetra.zappitipluginfirmware.Business.MediaInfo.MediaInfoFactory;
import com.dalnetra.zappitipluginfirmware.Business.Mount.AbstractMount;
import com.dalnetra.zappitipluginfirmware.Business.Mount.AbstractUmount;
import com.dalnetra.zappitipluginfirmware.Business.Mount.MountFactory;
import com.dalnetra.zappitipluginfirmware.Business.Mount.SmbMountReceiver;
import com.dalnetra.zappitipluginfirmware.Business.Mount.UmountFactory;
import com.dalnetra.zappitipluginfirmware.Business.Play.Music.AbstractStopMusic;
import com.dalnetra.zappitipluginfirmware.Business.Play.Music.StopMusicFactory;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.AbstractPlayVideo;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.AbstractVideoPlaylist;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.PlayVideoFactory;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.VideoPlaylistFactory;
import com.dalnetra.zappitipluginfirmware.Business.Shared.Devices.AbstractSharedDevices;
import com.dalnetra.zappitipluginfirmware.Business.Shared.Devices.SharedDevicesFactory;
import com.dalnetra.zappitipluginfirmware.Business.Shared.Folders.AbstractSharedFolders;
import com.dalnetra.zappitipluginfirmware.Business.Shared.Folders.SharedFoldersFactory;
import com.dalnetra.zappitipluginfirmware.Business.ShowImage.AbstractShowImage;
import com.dalnetra.zappitipluginfirmware.Business.ShowImage.ShowImageFactory;
import com.dalnetra.zappitipluginfirmware.Business.StartApk.AbstractStartApk;
import com.dalnetra.zappitipluginfirmware.Business.StartApk.StartApkFactory;
import com.dalnetra.zappitipluginfirmware.Business.StartWebView.AbstractStartWebView;
import com.dalnetra.zappitipluginfirmware.Business.StartWebView.StartWebViewFactory;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.AbstractUninstall;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.AbstractUninstallSilently;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.UninstallFactory;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.UninstallSilentlyFactory;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.RtkSmbHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;
import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

import java.net.InetAddress;

import jcifs.netbios.NbtAddress;

/**
 * All members are static, so the class holds no per-instance state and every caller shares the two
 * public fields below.
 */
public class Bridge 
{
    /**
     * Set by mount to the requested mount argument on every call; public and static, so it is
     * readable by any class in the process.
     */
    public static String ExpectedMountResult;
    /**
     * Stays null until setFileProviderAuthority is called; nothing in this class assigns it
     * otherwise.
     */
    public static String FileProviderAuthority;

    public static String getDeviceName(){
        return android.os.Build.DEVICE;
    }
    
    public static String getDisplayName(){
        return android.os.Build.DISPLAY;
    }

    public static String getBuildModel(){
        return android.os.Build.MODEL;
    }

    public static int getApiVersion(){
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Passes the string unchanged to CommonHelper.command and returns whatever text that helper
     * produces.
     */
    public static String command(String param){
        return CommonHelper.command(param);
    }

    /**
     * Runs the fixed "whoami" command through the same helper as command().
     */
    public static String whoAmI(){
        return CommonHelper.command("whoami");
    }

    public static void setFileProviderAuthority(String newValue){
        FileProviderAuthority = newValue;
    }


    
    /**
     * The player checks here and below delegate to the PlayerModelsHandler singleton, so all of
     * them describe the same detected device.
     */
    public static boolean isZappitiPlayer(){
        return PlayerModelsHandler.Instance().isZappitiPlayer();
    }
    
    public static boolean isZappiti4K(){
    	return PlayerModelsHandler.Instance().isZappiti4K();
    }

	public static boolean isZappiti4KHdr(){
		return PlayerModelsHandler.Instance().isZappiti4KHdr();
	}
    
    public static boolean isDolbyVision(){
    	return PlayerModelsHandler.Instance().isDolbyVision();
    }
	
    /**
     * The is...Available getters read capability flags from the model returned by the no-argument
     * getPlayerModel(), i.e. the current player.
     */
    public static boolean isPlayerMediaInfoAvailable(){
        return PlayerModelsHandler.Instance().getPlayerModel().IsMediaInfoAvailable;
    }

    public static boolean isPlayerMireVideoAvailable(){
        return PlayerModelsHandler.Instance().getPlayerModel().IsMireVideoAvailable;
    }

    public static boolean isPlayerBlurayMenuAvailable(){
        return PlayerModelsHandler.Instance().getPlayerModel().IsBlurayMenuAvailable;
    }

    public static boolean isPlayerDirectOutputAvailable(){
        return PlayerModelsHandler.Instance().getPlayerModel().IsDirectOutputAvailable;
    }

    public static boolean doesZappitiServiceManageVersion(){
        return PlayerModelsHandler.Instance().getPlayerModel().DoesZappitiServiceManageVersion;
    }

    /**
     * Non-Zappiti devices get false before any model lookup; otherwise the flag comes from the
     * model selected by packageName rather than the default current model.
     */
    public static boolean isPlayerSharedFolderAvailable(String packageName){
        if(!Bridge.isZappitiPlayer())
            return false;

        return PlayerModelsHandler.Instance().getPlayerModel(packageName).IsPlayerSharedFolderAvailable;
    }

    public static String getPlatformName(){

        return PlayerModelsHandler.Instance().getPlatformName();
    }

    /**
     * Returns the same Build.MODEL value as getBuildModel.
     */
    public static String getModelName(){
        return android.os.Build.MODEL;
    }

    /**
     * Dereferences the current model's Remote object and returns only its Label text.
     */
    public static String getRemoteModel(){
        return PlayerModelsHandler.Instance().getPlayerModel().Remote.Label;
    }


    /**
     * Stores the requested mount in ExpectedMountResult and resets SmbMountReceiver.MountResult to
     * null before executing. Because of that reset, a null from getMountResult after this call
     * means no result has arrived for this mount yet, not a leftover from an earlier one.
     */
    public static boolean mount(Activity activity, String folderFullName, String mount, String domain, String login, String password)
    {
        ExpectedMountResult = mount;
        SmbMountReceiver.MountResult = null;

    	AbstractMount mountAction = MountFactory.Create();

    	return mountAction.execute(activity, folderFullName, mount, domain, login, password);
    }

    /**
     * A fresh umount action is created per call; the return value is that action's execute()
     * result.
     */
    public static boolean umount(Activity activity)
    {
    	AbstractUmount umountAction = UmountFactory.Create();

    	return umountAction.execute(activity);
    }

    /**
     * Reads the static field that mount cleared, so it is null until something sets
     * SmbMountReceiver.MountResult after the latest mount.
     */
    public static String getMountResult(){
        return SmbMountReceiver.MountResult;
    }


    /**
     * Parses mountPath as a Uri, looks it up with a Bookmarker built on the application context,
     * and joins the two numbers with a pipe. For example, position 1200 and duration 5400 give
     * "1200|5400".
     */
    public static String getBookmark(Activity activity, String mountPath)
    {
        Bookmarker bookmarker = new Bookmarker(activity.getApplicationContext());

        BookmarkData data = bookmarker.getBookmark(Uri.parse(mountPath));

        return data.Position + "|" + data.Duration;
    }

    /**
     * Uses the same Uri parsing as getBookmark, so a path stored here is found again by
     * getBookmark when the identical string is passed.
     */
    public static void setBookmark(Activity activity, String mountPath, int position, int duration)
    {
        Bookmarker bookmarker = new Bookmarker(activity.getApplicationContext());

        bookmarker.setBookmark(Uri.parse(mountPath), position, duration);
    }

    /**
     * The action is given the output file path from getMediaInfoResult and runs on a thread named
     * "getMediaInfo", the name getTaskStatus checks. Any exception while creating or starting it
     * is only logged, so the caller learns of failure only by polling the status.
     */
    public static void getMediaInfo(String sourcePath){
        try {
            AbstractMediaInfo action = MediaInfoFactory.Create(sourcePath, getMediaInfoResult());

            ThreadHelper.startThread("getMediaInfo", action);
        } catch(Exception e) {
            CommonHelper.log("Failed to bridge call getMediaInfo => " + e.getMessage());
        }
    }

    /**
     * Returns the array from a newly created USB-list action as is.
     */
    public static String[] getUsbList()
    {
        AbstractGetUsbList action = GetUsbListFactory.create();

        return action.execute();
    }
    
    /**
     * Returns the action's immediate execute() result; the separate outcome is read later through
     * installResult.
     */
    public static boolean install(Context context, String appName){
    	
    	AbstractInstall installAction = InstallFactory.Create(context, appName);

    	return installAction.execute();    	

    }
    
    /**
     * Reads the static AbstractInstall.isInstalled flag, which every install call shares, so it
     * reflects the most recent one.
     */
    public static boolean installResult()
    {
    	return AbstractInstall.isInstalled;
    }

	/**
	 * Same shape as install but through the silent-install factory, with its own static flag read
	 * by installSilentlyResult.
	 */
	public static boolean installSilently(Context context, String appName){

		AbstractInstallSilently installAction = InstallSilentlyFactory.Create(context, appName);

		return installAction.execute();

	}

	public static boolean installSilentlyResult()
	{
		return AbstractInstallSilently.isInstalled;
	}

    /**
     * Returns execute() of a new uninstall action; uninstallResult reads the shared outcome flag
     * afterwards.
     */
    public static boolean uninstall(Context context, String appName){
    	
    	AbstractUninstall uninstallAction = UninstallFactory.Create(context, appName);
    	
    	return uninstallAction.execute();
    	
    }

	public static boolean uninstallResult()
	{
		return AbstractUninstall.isUninstalled;
	}

	/**
	 * The silent variant keeps its outcome in AbstractUninstallSilently.isUninstalled, separate
	 * from uninstallResult's flag.
	 */
	public static boolean uninstallSilently(Context context, String appName){

		AbstractUninstallSilently uninstallAction = UninstallSilentlyFactory.Create(context, appName);

		return uninstallAction.execute();

	}

	public static boolean uninstallSilentlyResult(){
		return AbstractUninstallSilently.isUninstalled;
	}
    
    /**
     * Creates the download action for the given full name; the resulting local path is read
     * afterwards via downloadResult.
     */
    public static boolean download(String downloadFullName)
    {
    	AbstractDownload downloadAction = DownloadFactory.Create(downloadFullName);
    	
    	return downloadAction.execute();  
    }
    
    /**
     * Returns the static path field shared by all AbstractDownload runs, so it holds the latest
     * download's value.
     */
    public static String downloadResult()
    {
    	return AbstractDownload.filePathResult;
    }
    
    /**
     * moveFile also uses this delete action, after a successful copy.
     */
    public static boolean deleteFile(String filePath)
    {
    	AbstractDeleteFile deleteAction = DeleteFileFactory.Create();
    	
    	return deleteAction.execute(filePath);
    }
    
    /**
     * Forwards the path, repeat flag and source Uri unchanged to a new play-video action.
     */
    public static boolean playVideo(Activity activity, String path, boolean repeat, String sourceUri) {
    	
    	AbstractPlayVideo playVideoAction = PlayVideoFactory.Create();
    	
    	return playVideoAction.execute(activity, path, repeat, sourceUri);
    	
    }

    /**
     * All playlist arguments, including the index and the mark-as-read flag, are passed straight
     * through to the playlist action.
     */
    public static boolean videoPlaylist(Activity context, String volumeOwner, String listSubtitles, String videoPlaylistId,
                                         int videoIndex, boolean markAsRead, String sourceUri)
    {

        AbstractVideoPlaylist videoPlaylistAction = VideoPlaylistFactory.Create();

        return videoPlaylistAction.execute(context, volumeOwner, listSubtitles, videoPlaylistId, videoIndex, markAsRead, sourceUri);

    }

    /**
     * Returns true once the discovery thread "getSubnetServers" is started, not when discovery
     * finishes; false only if creating or starting it threw. Found servers are read with
     * getSubnetServersResult after getTaskStatus reports completion.
     */
    public static boolean getSubnetServers(){

        boolean isSuccess = true;

        try{
            AbstractSharedDevices action = SharedDevicesFactory.Create();

            ThreadHelper.startThread("getSubnetServers", action);

        }catch(Exception e){
            isSuccess = false;

            CommonHelper.log("Failed to bridge call getSubnetServers => " + e.getMessage());
        }

        return isSuccess;
    }

    /**
     * Starts the share listing on the "getSharedFolders" thread; unlike getSubnetServers it
     * returns nothing, so a start failure is visible only in the log and in the task status.
     */
    public static void getSharedFolders(String ipAddress, String accountName, String password, String domainName){
        try {
            AbstractSharedFolders action = SharedFoldersFactory.Create(ipAddress, accountName, password, domainName);

            ThreadHelper.startThread("getSharedFolders", action);
        } catch(Exception e) {
            CommonHelper.log("Failed to bridge call getSharedFolders => " + e.getMessage());
        }
    }

    /**
     * Copies the shared known-devices list into a new array sized to the list, so the caller gets
     * a snapshot rather than the list itself.
     */
    public static String[] getSubnetServersResult(){

        return AbstractSharedDevices.listKnownDevices
                .toArray(new String[AbstractSharedDevices.listKnownDevices.size()]);

    }

    /**
     * Returns the static sharesResult array reference directly, without copying it.
     */
    public static String[] getSharedFoldersResult(){

        return AbstractSharedFolders.sharesResult;
    }

    /**
     * Resolves a NetBIOS computer name through jcifs NbtAddress and returns its textual IP
     * address. Any exception during lookup is logged and turned into null.
     */
    public static String getIpAddress(String computerName)
    {
        InetAddress inetAddress = null;

        try
        {
            inetAddress = NbtAddress.getByName(computerName).getInetAddress();
            return inetAddress.getHostAddress();
        }
        catch (Exception ex)
        {
        	CommonHelper.log("Failed to get ip => " + ex.getMessage());

            return null;
        }
    }

    /**
     * Delegates to RtkSmbHelper; on an exception it builds one string from the stack frames, each
     * followed by a newline, and logs it after the message. Failure returns an empty string here,
     * whereas getIpAddress returns null, so callers of the two must test for different values.
     */
    public static String getRtkIpAddress(String hostname) {
        try {
            return RtkSmbHelper.GetRtkIpAddress(hostname);
        }
        catch (Exception ex) {
            String stackTrace = new String( );
            for( StackTraceElement el : ex.getStackTrace() ) {
                stackTrace += el + "\n";
            }

            CommonHelper.log("GetRtkIpAddress => " + ex.getMessage() + stackTrace);
        }

        return "";
    }
    
    /**
     * Joins the temp folder and the file name with no separator added, so the path is only well
     * formed if getTempFolder ends with one.
     */
    public static String getMediaInfoResult(){
    	return CommonHelper.getTempFolder() + "mediaInfoResult.xml";
    }

    public static String getTempFolder(){
    	return CommonHelper.getTempFolder();
    }
    
    /**
     * Maps a task name to the static status of its action class; a null, blank or unrecognised
     * name yields FAILED. Names here must match the thread names passed to
     * ThreadHelper.startThread for the running check below to work.
     */
    public static String getTaskStatus(String taskName)
    {
    	if(taskName == null || taskName.trim().isEmpty())
    		return ProcessStatus.FAILED.name();

        ProcessStatus taskStatus;

        switch(taskName)
        {
            case "getMediaInfo":
                taskStatus = AbstractMediaInfo.status;
                break;

            case "getSubnetServers":
                taskStatus = AbstractSharedDevices.status;
                break;

            case "getSharedFolders":
                taskStatus = AbstractSharedFolders.status;
                break;

            case "install":
                taskStatus = AbstractInstall.status;
                break;

            case "download":
                taskStatus = AbstractDownload.status;
                break;

            case "downloadWithProgress":
                taskStatus = AbstractDownloadWithProgress.status;
                break;

            case "uninstall":
                taskStatus = AbstractUninstall.status;
                break;

            case "installSilently":
                taskStatus = AbstractInstallSilently.status;
                break;

            case "uninstallSilently":
                taskStatus = AbstractUninstallSilently.status;
                break;

            default:
                return ProcessStatus.FAILED.name();
        }

        // A task marked running whose thread is gone is reported as not started
        if(taskStatus == ProcessStatus.RUNNING && !ThreadHelper.isRunning(taskName)){
            return ProcessStatus.NOT_STARTED.toString();
        }

        return taskStatus.name();
    }

    /**
     * Blank or null names are ignored; otherwise the named thread is stopped through ThreadHelper,
     * and no status field is changed here.
     */
    public static void stopTask(String taskName){

        if(taskName == null || taskName.trim().isEmpty())
            return;

        ThreadHelper.stopThread(taskName);
    }

    /**
     * Only "downloadWithProgress" has a progress value; every other name, and null or blank,
     * yields -1.
     */
    public static float getTaskPercentage(String taskName){
        if(taskName == null || taskName.trim().isEmpty())
            return -1;

        switch(taskName)
        {
            case "downloadWithProgress":
                return AbstractDownloadWithProgress.progressPercentage;
        }

        return -1;
    }
    
    /**
     * The factory may return null, and that case is reported as false without executing anything.
     */
    public static boolean setTvSystem(Context context, int tvSystem){
    	
    	AbstractSetTvSystem setTvSystemAction = SetTvSystemFactory.Create(context, tvSystem);
    	
    	if(setTvSystemAction == null)
    		return false;
    	
    	return setTvSystemAction.execute();
    }
    
    /**
     * A null action from the factory is reported as -1; otherwise the action's integer result is
     * returned.
     */
    public static int getTvSystem(Context context){
    	
    	AbstractGetTvSystem getTvSystemAction  = GetTvSystemFactory.Create(context);
    	
    	if(getTvSystemAction == null)
    		return -1;
    	
    	return getTvSystemAction.execute();

    }
    
    /**
     * Returns execute() of a new stop-music action.
     */
    public static boolean stopMusic(){
    	
    	AbstractStopMusic stopMusicAction = StopMusicFactory.Create(); 
    	
    	return stopMusicAction.execute();
    	
    }
    
    /**
     * A null open-file action yields false; otherwise the action's own result is returned.
     */
    public static boolean openFile(Activity activity, String filePath){
    	
    	AbstractOpenFile openFileAction = OpenFileFactory.Create(activity, filePath); 
    	
    	if(openFileAction == null)
    		return false;
    	
    	return openFileAction.execute();
    	
    }
    
    /**
     * Each call builds a new check action for the given package and returns its result.
     */
    public static boolean isPackageInstalled(Activity activity, String packageName){
    	AbstractIsPackageInstalled isPackageInstalledAction = IsPackageInstalledFactory.Create(activity, packageName);
    	
    	return isPackageInstalledAction.execute();
    }
    
    /**
     * Returns the long value produced by the available-space action.
     */
    public static long getAvailableSpace(){
    	AbstractGetAvailableSpace getAvailableSpaceAction = GetAvailableSpaceFactory.Create();
    	
    	return getAvailableSpaceAction.execute();
    }
    
    /**
     * Returns the start action's result for the given package name.
     */
    public static boolean startApk(Activity activity, String packageName){
    	AbstractStartApk startApkAction = StartApkFactory.Create(activity, packageName);
    	
    	return startApkAction.execute();
    }
    
    /**
     * A null launch action from the factory yields false; the needMount flag is passed on to
     * execute unchanged.
     */
    public static boolean launchBlurayMenu(Activity activity, String blurayContentPath, boolean needMount){
    	
    	AbstractLaunchBlurayMenu launchBlurayAction = LaunchBlurayFactory.Create();
    	
    	if(launchBlurayAction == null)
    		return false;
    	
    	return launchBlurayAction.execute(activity, blurayContentPath, needMount);
    }
    
    /**
     * Passes the ISO path to a new mount action and returns its result.
     */
    public static boolean mountBlurayIso(Activity activity, String isoPath){

    	AbstractMountBlurayMenu mountBlurayAction = MountBlurayMenuFactory.Create();
    	
    	return mountBlurayAction.execute(activity, isoPath);
    	
    }
    
    public static boolean downloadWithProgress(String fileUrl, String tempFolder){
    	if(fileUrl == null || fileUrl.isEmpty())
    		return false;
    	
    	AbstractDownloadWithProgress downloadWithProgressAction = DownloadWithProgressFactory.Create(
    																	fileUrl, 
    																	(tempFolder == null || tempFolder.isEmpty()) ? "/sdcard/Download/" : tempFolder);

    	return downloadWithProgressAction.execute();
    }
    
    /**
     * Shared static path of the most recent progress download.
     */
    public static String downloadWithProgressResult(){
    	return AbstractDownloadWithProgress.filePathResult;
    }

    /**
     * Returns the copy action's result with no cleanup of either location.
     */
    public static boolean copyFile(String currentLocation, String destination){
    	AbstractCopyFile copyFileAction = CopyFileFactory.Create(currentLocation, destination);
    	
    	return copyFileAction.execute();
    }
    
    /**
     * Copies first and deletes the source only if the copy reported true, so the return value is
     * the delete's result. If the copy fails nothing is deleted; if the delete fails the file
     * exists at both places and false is returned.
     */
    public static boolean moveFile(String currentLocation, String destination){
    	AbstractCopyFile copyFileAction = CopyFileFactory.Create(currentLocation, destination);
    	
    	if(copyFileAction.execute() == true){
    		AbstractDeleteFile deleteAction = DeleteFileFactory.Create();
        	return deleteAction.execute(currentLocation);
    	}else{
    		return false;
    	}
    }

    /**
     * Any result of the web-view action is discarded; the method returns nothing.
     */
    public static void startWebView(Activity activity, String url)
    {
    	AbstractStartWebView startWebViewAction = StartWebViewFactory.Create(activity, url);

    	startWebViewAction.execute();
    }

    /**
     * Returns the string from a new MAC-address action.
     */
    public static String getMacAddress()
    {
    	AbstractGetMacAddress getMacAddressAction = GetMacAddressFactory.Create();

    	return getMacAddressAction.execute();
    }
    
    /**
     * Runs the show-image action for the given image string and returns nothing.
     */
    public static void showImage(Context context, String image)
    {
    	AbstractShowImage showImageAction = ShowImageFactory.Create(context, image);
    	
    	showImageAction.execute();
    }
    
    /**
     * Returns the version string produced for the named package.
     */
    public static String getPackageVersion(Context context, String packageName){
    	AbstractGetPackageVersion getPackageVersionAction = GetPackageVersionFactory.Create(context, packageName);
    	
     	return getPackageVersionAction.execute();
    }
    
    /**
     * Each call builds a new action from the context and returns its playing flag.
     */
    public static boolean isVideoPlaying(Context context)
    {
    	AbstractIsVideoPlaying isVideoPlayingAction = IsVideoPlayingFactory.Create(context);
    	
    	return isVideoPlayingAction.execute();
    }

    /**
     * Asks the PlayerModelsHandler singleton for the virtual remote tied to the given platform
     * model string.
     */
    public static String getVirtualRemoteForModel(String platformModel)
    {
        return PlayerModelsHandler.Instance().getVirtualRemoteForModel(platformModel);
    }

}
