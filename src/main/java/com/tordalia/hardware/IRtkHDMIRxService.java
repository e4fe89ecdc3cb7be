/*
 * Defines a Binder interface that reports HDMI receiver plug state and status, and turns its audio
 * on or mutes it. Stub serves calls in the owning process: onTransact checks the interface token,
 * calls the matching method and writes the result into the reply. Proxy, in the calling process,
 * writes the token, sends the same transaction code and decodes the reply in the same order.
 * asInterface chooses between the two.
 */
package com.tordalia.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordalia.server.HDMIRxStatus;

public abstract interface IRtkHDMIRxService extends IInterface
{
  public abstract boolean isHDMIRxPlugged()
    throws RemoteException;

  public abstract HDMIRxStatus getHDMIRxStatus()
    throws RemoteException;

  public abstract boolean setHDMIRxAudio()
    throws RemoteException;

  public abstract boolean muteHDMIRxAudio()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IRtkHDMIRxService
  {
    /**
     * Every Proxy call writes this as its token and every Stub case checks it, so both sides must
     * hold the same string.
     */
    private static final String DESCRIPTOR = "com.tordalia.hardware.IRtkHDMIRxService";
    /**
     * These codes are the contract between Proxy and Stub; changing one side without the other
     * routes a call to the wrong method.
     */
    static final int TRANSACTION_isHDMIRxPlugged = 1;
    static final int TRANSACTION_getHDMIRxStatus = 2;
    static final int TRANSACTION_setHDMIRxAudio = 3;
    static final int TRANSACTION_muteHDMIRxAudio = 4;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder from the same process yields this Stub itself, so calls
     * are plain method calls. Any other binder is wrapped in a new Proxy that marshals each call.
     */
    public static IRtkHDMIRxService asInterface(IBinder obj)
    {
      IInterface iin;
      if (obj == null)
        iin = null;
      else {
        iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof IRtkHDMIRxService)) {
          return (IRtkHDMIRxService)iin;
        }

        iin = new IRtkHDMIRxService.Stub.Proxy(obj);
      }

	    return (IRtkHDMIRxService)iin;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // i first carries the boolean result as 0 or 1 for the reply, then is set to 1 to mark the
      // code as handled, which becomes the return value.
      int i = 0;
      switch (code)
      {
      // Answers with the descriptor so a caller can check which
      // interface the binder serves.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        i = 1;
        break;
      case TRANSACTION_isHDMIRxPlugged:
        data.enforceInterface(DESCRIPTOR);
        boolean _result = isHDMIRxPlugged();
        reply.writeNoException();
        if (_result)
          i = 1;
        reply.writeInt(i);
        i = 1;
        break;
      case TRANSACTION_getHDMIRxStatus:
        data.enforceInterface(DESCRIPTOR);
        HDMIRxStatus _result1 = getHDMIRxStatus();
        reply.writeNoException();
        // A leading 1 or 0 tells the Proxy whether a status object follows, so a null result
        // survives the round trip; the 1 passed to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
        if (_result1 != null)
        {
          reply.writeInt(1);
          _result1.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        i = 1;
        break;
      case TRANSACTION_setHDMIRxAudio:
        data.enforceInterface(DESCRIPTOR);
        boolean _result2 = setHDMIRxAudio();
        reply.writeNoException();
        if (_result2)
          i = 1;
        reply.writeInt(i);
        i = 1;
        break;
      case TRANSACTION_muteHDMIRxAudio:
        data.enforceInterface(DESCRIPTOR);
        boolean _result3 = muteHDMIRxAudio();
        reply.writeNoException();
        if (_result3)
          i = 1;
        reply.writeInt(i);
        i = 1;
        break;
      default:
        return super.onTransact(code, data, reply, flags);
      }
		return (i==1);
    }

    private static class Proxy
      implements IRtkHDMIRxService
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public boolean isHDMIRxPlugged()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking two-way call, so the reply is filled before transact
          // returns.
          this.mRemote.transact(TRANSACTION_isHDMIRxPlugged, _data, _reply, 0);
          // Rethrows any exception the Stub wrote in place of writeNoException; otherwise the next
          // int is the 0 or 1 result.
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          // Both parcels come from a shared pool and are returned even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public HDMIRxStatus getHDMIRxStatus()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_getHDMIRxStatus, _data, _reply, 0);
          _reply.readException();
          HDMIRxStatus _result;
	  if (_reply.readInt() != 0)
            _result = HDMIRxStatus.CREATOR.createFromParcel(_reply);
          else {
            _result = null;
          }
          return _result;
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean setHDMIRxAudio()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_setHDMIRxAudio, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean muteHDMIRxAudio()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_muteHDMIRxAudio, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
