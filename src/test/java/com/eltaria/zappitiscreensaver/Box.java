package com.eltaria.zappitiscreensaver;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The player box of the tests: its model, its licence file, device folders and an HTTP server on
 * 127.0.0.1. Whatever it creates, clean() removes.
 */
public class Box {
    public static final File LICENCE = new File("/sdcard/Android/data/com.eltaria.global/deviceLicence.xml");
    public static final File STORAGE_VOLUME = new File("/storage/zappiti-test-usb");

    public static final File STATE = new File("/tmp/zappiti-box");

    /** The box's last input event was that long ago (read by the dumpsys stand-in). */
    public static void idleSince(long millisAgo) throws IOException {
        STATE.mkdirs();
        File lastInput = new File(STATE, "last_input");
        lastInput.createNewFile();
        lastInput.setLastModified(System.currentTimeMillis() - millisAgo);
    }

    /** Writes a file of the box state that the stand-ins read. */
    public static void state(String name, String content) throws IOException {
        STATE.mkdirs();
        Files.write(new File(STATE, name).toPath(), content.getBytes());
    }

    /** Waits up to 10 s for the plug-in task to reach the status. */
    public static boolean taskEnds(String task, String status) throws InterruptedException {
        return waitFor(() -> Bridge.getTaskStatus(task).equals(status));
    }

    /** Waits up to 10 s for the condition. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        return condition.getAsBoolean();
    }

    /**
     * Runs code that ends the process, as the app does on purpose: the exit is stopped and its
     * status returned, -1 when there was none.
     */
    public static int exitStatusOf(Runnable code) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            code.run();
            return -1;
        } catch (SecurityException exit) {
            return Integer.parseInt(exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    public static void licensed(String model) throws IOException {
        ShadowBuild.setModel(model);
        LICENCE.getParentFile().mkdirs();
        LICENCE.createNewFile();
    }

    /** The personal folder of a storage volume, with a videos.txt naming the list's address. */
    public static File personalFolder(String listAddress) throws IOException {
        File folder = new File(STORAGE_VOLUME, "SaveScreen");
        folder.mkdirs();
        if (listAddress != null)
            Files.write(new File(folder, "videos.txt").toPath(), listAddress.getBytes());
        return folder;
    }

    public static void clean() {
        delete(new File("/sdcard"));
        delete(STORAGE_VOLUME);
        delete(STATE);
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    /** Serves the given paths' bytes on 127.0.0.1. */
    public static class Server {
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public final List<String> requests = new CopyOnWriteArrayList<>();
        /** A request for one of these paths waits while its gate is closed. */
        public final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().getPath());
                try {
                    gates.getOrDefault(exchange.getRequestURI().getPath(), new CountDownLatch(0)).await();
                } catch (InterruptedException ignored) {
                }
                byte[] body = files.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null)
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                exchange.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public void stop() {
            server.stop(0);
        }
    }
}
