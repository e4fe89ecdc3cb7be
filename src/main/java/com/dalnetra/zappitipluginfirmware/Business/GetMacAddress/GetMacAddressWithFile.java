/*
 * Reads the first line of the sysfs address file of eth0 and trims it. An empty file gives null,
 * and read errors are logged before null is returned.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetMacAddress;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the wired interface's address from its file; null when it can't be read.
 */
public class GetMacAddressWithFile extends AbstractGetMacAddress {

    private static final String MAC_ADDRESS_FILE = "/sys/class/net/eth0/address";

    @Override
    public String execute() {
        // Try-with-resources closes the reader even when readLine throws.
        try (BufferedReader reader = new BufferedReader(new FileReader(MAC_ADDRESS_FILE))) {
            String address = reader.readLine();
            return address == null ? null : address.trim();
        } catch (Exception ex) {
            CommonHelper.log("Failed to read mac address => " + ex.getMessage());
        }
        return null;
    }
}
