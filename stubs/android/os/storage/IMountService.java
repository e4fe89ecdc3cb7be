package android.os.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player box's mount service (a device service, not rebuilt here): it keeps which
 * ISO image is mounted on which folder. A mount needs an existing image and folder and a free
 * folder; an unmount needs a mounted folder.
 */
public interface IMountService extends IInterface {

    boolean mountIso(String isoPath, String mountPath) throws RemoteException;

    boolean unmountIso(String mountPath) throws RemoteException;

    abstract class Stub extends Binder implements IMountService {

        private static final Map<String, String> MOUNTS = new HashMap<>();

        /**
         * The box's service runs in this process here, whatever binder it was looked up as.
         */
        public static IMountService asInterface(IBinder obj) {
            return new Stub() {
                @Override
                public boolean mountIso(String isoPath, String mountPath) {
                    synchronized (MOUNTS) {
                        if (!new File(isoPath).isFile() || !new File(mountPath).isDirectory() || MOUNTS.containsKey(mountPath))
                            return false;
                        MOUNTS.put(mountPath, isoPath);
                        return true;
                    }
                }

                @Override
                public boolean unmountIso(String mountPath) {
                    synchronized (MOUNTS) {
                        return MOUNTS.remove(mountPath) != null;
                    }
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
