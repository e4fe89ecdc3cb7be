/*
 * Probes the 254 host addresses of the box's /24 in parallel and collects each non-null answer
 * into the static device list. Meanwhile the static status moves from RUNNING to COMPLETED or
 * FAILED. run blocks until every probe has answered.
 */
package com.dalnetra.zappitipluginfirmware.Business.Shared.Devices;

import com.dalnetra.zappitipluginfirmware.Business.IsReachableAddress;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jcifs.Config;

/**
 * Asks each address of the box's own /24 for its NetBIOS names, on a thread pool.
 */
public class SharedDevicesWithNetbios extends AbstractSharedDevices {

    /**
     * At most 32 probes run at once, so 254 addresses take about eight rounds.
     */
    private static final int THREAD_COUNT = 32;

    public SharedDevicesWithNetbios() {
        // Resetting the shared static status here hides the previous scan's outcome until this one
        // runs.
        status = ProcessStatus.NOT_STARTED;
    }

    @Override
    public void run() {
        status = ProcessStatus.RUNNING;
        // A new list replaces the static one on each run, so readers see only this scan's devices.
        // Entries are added from this thread alone.
        listKnownDevices = Collections.synchronizedList(new ArrayList<String>());
        ExecutorService pool = Executors.newFixedThreadPool(THREAD_COUNT);
        try {
            String address = getOwnAddress().getHostAddress();
            String subnet = address.substring(0, address.lastIndexOf('.') + 1);

            List<Future<String>> answers = new ArrayList<>();
            // Hosts 1 to 254. The .0 and .255 addresses are skipped, and the box's own address is
            // probed too.
            for (int i = 1; i < 255; i++) {
                answers.add(pool.submit(new IsReachableAddress(subnet + i)));
            }
            // Futures are read in submission order, so the list is ordered by address, not by
            // answer time. get blocks until each probe ends, and an exception from any probe fails
            // the whole scan, keeping the devices added so far.
            for (Future<String> answer : answers) {
                String device = answer.get();
                if (device != null)
                    listKnownDevices.add(device);
            }
            status = ProcessStatus.COMPLETED;
        } catch (Exception ex) {
            saveLog("Erreur lors de la recherche des serveurs, Exception : " + ex.getMessage());
            CommonHelper.log("Failed to scan subnet => " + ex.getMessage());
            status = ProcessStatus.FAILED;
        } finally {
            // Runs after success and failure alike, interrupting probes still pending after a
            // failure.
            pool.shutdownNow();
        }
    }

    /**
     * jcifs's local address when one is set, else the first IPv4 address of an interface that is
     * up and not the loopback.
     */
    private InetAddress getOwnAddress() throws Exception {
        InetAddress localHost = Config.getLocalHost();
        if (localHost != null)
            return localHost;

        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address)
                        return address;
                }
            }
        }
        // Without a usable interface, the catch in run turns this into FAILED.
        throw new Exception("no network address");
    }
}
