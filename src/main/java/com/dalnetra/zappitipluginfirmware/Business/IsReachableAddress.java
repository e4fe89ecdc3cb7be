/*
 * Looks up the NetBIOS names for one IP address as a Callable. It returns "name|ip" for a host
 * that answers, and null when no names come back or the host is unknown.
 */
package com.dalnetra.zappitipluginfirmware.Business;

import android.util.Log;

import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import jcifs.netbios.NbtAddress;

public class IsReachableAddress implements Callable<String> {

    String ipAddress;

    public IsReachableAddress(String xIpAddress){
        ipAddress = xIpAddress;
    }

    @Override
    public String call()  throws  Exception{
        try {

            NbtAddress[] addrArray = NbtAddress.getAllByAddress(ipAddress);

            if (addrArray != null && addrArray.length > 0) {

                String theAddName = null;
                //Trying to have a name not equals to workgroup name.
                for (int i = 0; i < addrArray.length; i++) {

                    // An entry of type 0x20 always replaces the chosen name, so the last such
                    // entry wins; type 0x00 is taken only while nothing is chosen. For entries
                    // [0x00 A, 0x20 B] the result is B.
                    if (addrArray[i].getNameType() == 0x20 || ((theAddName == null) && addrArray[i].getNameType() == 0x00))
                        theAddName = addrArray[i].getHostName();
                }

                if (theAddName != null) {
                    Log.d("SubNetScanner", "SubNetScanner find device : " + theAddName+" ip : " + ipAddress);
                    return theAddName + "|" + ipAddress;
                } else{
                    Log.d("SubNetScanner", "SubNetScanner find device but not good name : " + addrArray[0].getHostName()+" ip : " + ipAddress);
                    // Falls back to the first entry's name when neither type appears.
                    return addrArray[0].getHostName() + "|" + ipAddress;
                }
            }
        } catch (UnknownHostException e) {}

        return null;
    }
}
