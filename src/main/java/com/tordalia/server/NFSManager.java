package com.tordalia.server;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.storage.IMountService;
import android.util.Log;

public class NFSManager {

    IMountService mService = null;
    private static final String TAG = "NFSManager";

    private NFSManager(IMountService mountservice){
        mService = mountservice;
    }
    private static volatile NFSManager mInstance = null;
    static final Object mInstanceSync = new Object();

    public static NFSManager getInstance(){
        if(mInstance == null){
            synchronized(mInstanceSync){
                // The binder registered under the name "mount" is wrapped as the IMountService
                // proxy that every call in this class goes through. Another thread may have
                // created the instance while this one waited for the lock.
                if(mInstance == null){
                    IBinder b = ServiceManager.getService("mount");
                    mInstance = new NFSManager(IMountService.Stub.asInterface(b));
                }
            }
        }
        return mInstance;
    }
    
    /** Mounts the ISO image at isoPath on mountPath through the mount service. **/
    public boolean mountIso(String isoPath, String mountPath) {
    	// This stays false when the remote call throws, so callers cannot tell a refused mount
    	// from a failed binder call.
    	boolean ret = false;
        try {
            ret = mService.mountIso(isoPath, mountPath);
        }
        catch(RemoteException e) {
            Log.e(TAG, "Failed to mount ISO");
        }
        return ret;

    }

    /** Unmounts the ISO image mounted on mountPath through the mount service. **/
    public boolean umountIso(String mountPath) {
        // As with mounting, false covers both a refused unmount and a RemoteException.
        boolean ret = false;
        try {
            ret = mService.unmountIso(mountPath);
        }
        catch(RemoteException e) {
            Log.e(TAG, "Failed to umount ISO");
        }
        return ret;

    }

}
