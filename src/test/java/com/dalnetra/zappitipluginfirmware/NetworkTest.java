/*
 * Checks the plug-in's network calls against loopback: listing the shares of a Samba server,
 * looking up a NetBIOS name and scanning the subnet. A share listing is started through Bridge,
 * followed with Box.taskEnds until its status settles, then read with getSharedFoldersResult. For
 * NetBIOS, netbiosMachine starts a responder thread on UDP port 137. The thread answers like a
 * named machine and stops when the test closes its socket. setUp sets the build model to a Neo
 * before each test.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.zappitiscreensaver.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Subnet scan, shared folders and NetBIOS names, all on loopback: jcifs's settings are in the
 * build, the Samba server on 127.0.0.1 is started by stubs/samba.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        ShadowBuild.setModel("Zappiti Player Neo");
    }

    @Test
    public void sharedFoldersOfAServerAreListed() throws Exception {
        Bridge.getSharedFolders("127.0.0.1", "zappiti", "zappiti", "WORKGROUP");
        assertTrue(Box.taskEnds("getSharedFolders", "COMPLETED"));
        assertTrue(Arrays.asList(Bridge.getSharedFoldersResult()).contains("videos"));
    }

    /** Each case starts after a listing that ended COMPLETED, whose end a new listing must not report. */
    @Test
    public void sharedFoldersFailOnAWrongPasswordOrNoServer() throws Exception {
        // Each pair is a server address and a password: first the right server with a wrong
        // password, then an address where no Samba server runs.
        for (String[] server : new String[][] {{"127.0.0.1", "wrong"}, {"127.0.0.2", "zappiti"}}) {
            Bridge.getSharedFolders("127.0.0.1", "zappiti", "zappiti", "WORKGROUP");
            assertTrue(Box.taskEnds("getSharedFolders", "COMPLETED"));

            Bridge.getSharedFolders(server[0], "zappiti", server[1], "WORKGROUP");
            // Read right after the call, the status must already have left the earlier COMPLETED
            // and must not yet be FAILED, so the FAILED awaited next belongs to this listing.
            assertFalse(Arrays.asList("COMPLETED", "FAILED").contains(Bridge.getTaskStatus("getSharedFolders")));
            assertTrue(Box.taskEnds("getSharedFolders", "FAILED"));
        }
    }

    /**
     * A machine of the subnet with its NetBIOS name: it answers node status queries with that name,
     * and name queries for it with its address.
     */
    private static DatagramSocket netbiosMachine(String listenAddress, String name, String address) throws Exception {
        // The socket is created unbound so that address reuse can be enabled before bind, which is
        // the only point where it takes effect.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(listenAddress, 137));
        DatagramSocket replies = new DatagramSocket(new InetSocketAddress(address, 0));
        Thread machine = new Thread(() -> {
            byte[] request = new byte[576];
            try {
                while (true) {
                    DatagramPacket query = new DatagramPacket(request, request.length);
                    socket.receive(query);
                    StringBuilder queried = new StringBuilder();
                    // The queried name follows the 12-byte header and a length byte. Each pair of
                    // letters holds one character as two nibbles counted from 'A', so the 15 pairs
                    // starting at offset 13 rebuild 15 characters and the last pair is skipped.
                    for (int i = 13; i < 43; i += 2)
                        queried.append((char) (((request[i] - 'A') << 4) | (request[i + 1] - 'A')));
                    // The buffer is 121 bytes: a 12-byte header, the 34-byte name, 10 bytes of
                    // type, class, TTL and data length, then 65 bytes of node status data, the
                    // longest answer sent.
                    ByteBuffer answer = ByteBuffer.allocate(12 + 34 + 10 + 1 + 18 + 46);
                    // The reply keeps the query's two-byte id and declares no question and one
                    // answer. It then repeats bytes 12 to 45 of the query as the answer's name.
                    answer.put(request, 0, 2).putShort((short) 0x8400).putShort((short) 0).putShort((short) 1).putInt(0).put(request, 12, 34);
                    // Bytes 46 and 47 are the question type; 0x21 selects the node status answer,
                    // and any other type is handled as a name query.
                    if (request[47] == 0x21) {
                        answer.putShort((short) 0x21).putShort((short) 1).putInt(0).putShort((short) (1 + 18 + 46));
                        // The data length is 65: a one-byte entry count, an 18-byte entry and 46
                        // zero bytes. The entry holds the name padded to 15 characters, a 0x20
                        // suffix and two flag bytes.
                        answer.put((byte) 1).put(String.format("%-15s", name).getBytes()).put((byte) 0x20).putShort((short) 0x0400).put(new byte[46]);
                    } else if (queried.toString().trim().equals(name)) {
                        answer.putShort((short) 0x20).putShort((short) 1).putInt(0).putShort((short) 6).putShort((short) 0);
                        answer.put(InetAddress.getByName(address).getAddress());
                    } else {
                        // A name query for any other name gets no reply, as if no machine had that
                        // name.
                        continue;
                    }
                    replies.send(new DatagramPacket(answer.array(), answer.position(), query.getSocketAddress()));
                }
            } catch (Exception closed) {
                // Closing the listening socket makes receive throw, which ends the loop and closes
                // the reply socket.
                replies.close();
            }
        });
        machine.start();
        return socket;
    }

    @Test
    public void netbiosNameResolvesByBroadcast() throws Exception {
        // Because the machine listens only on the loopback broadcast address, it hears the query
        // only if getIpAddress broadcasts it.
        try (DatagramSocket machine = netbiosMachine("127.255.255.255", "ZAPPITINAS", "127.0.0.1")) {
            assertEquals("127.0.0.1", Bridge.getIpAddress("ZAPPITINAS"));
        }
    }

    @Test
    public void subnetScanFindsTheMachinesThatAnswer() throws Exception {
        try (DatagramSocket machine = netbiosMachine("127.0.0.5", "MEDIASERVER", "127.0.0.5")) {
            assertTrue(Bridge.getSubnetServers());
            assertTrue(Box.taskEnds("getSubnetServers", "COMPLETED"));
            // Each server found is reported as its NetBIOS name and its address joined by '|'.
            assertEquals(Arrays.asList("MEDIASERVER|127.0.0.5"), Arrays.asList(Bridge.getSubnetServersResult()));
        }
    }
}
