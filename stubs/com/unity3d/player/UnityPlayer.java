package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (not rebuilt here): a message sent to a Unity object is
 * printed and kept in sentMessages as "object.method(message)".
 */
public class UnityPlayer {

    public static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String sent = gameObject + "." + methodName + "(" + message + ")";
        System.out.println("UnitySendMessage " + sent);
        sentMessages.add(sent);
    }
}
