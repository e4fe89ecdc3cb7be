/*
 * Resolves a host name to an IPv4 address string with the device's rtksmb tool. GetRtkIpAddress
 * returns a valid dotted address unchanged. Otherwise it writes a request file, runs rtksmb
 * through sh with paired .in and .out paths, and waits on the shell with WaitForProc. It then
 * parses the reply with ReadResult into section-prefixed keys and turns the numeric answer into
 * dotted form with unpack. After a successful read both files are deleted.
 */
package com.dalnetra.zappitipluginfirmware.Helpers;

import android.os.Build;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RtkSmbHelper {

    private static boolean IsValidIP(String address) {
        boolean ipIsValid = true;
        try
        {
            if (address == null || address.isEmpty())
                return false;
            String[] addrArray = address.split("\\.");
            if (addrArray.length != 4)
                ipIsValid = false;
            else
            {
                for (String str : addrArray)
                {
                    int i = Integer.parseInt(str);
                    if ((i < 0) || (i > 255))
                        ipIsValid = false;
                }
            }
            // split drops trailing empty strings, so "1.2.3.4." still gives four parts; this check
            // rejects it.
            if(address.endsWith("."))
                ipIsValid = false;
        }
        catch(NumberFormatException nfe)
        {
            ipIsValid = false;
        }
        return ipIsValid;
    }

    /*
    * Retourne l'ip de l'hote donné en parametre grâce a la commande rtksmb
    * */

    public static final int ERROR_FILE_IN  = 10;
    /**
     * GetRtkIpAddress returns these as strings when, after a failure, the .in or .out file is
     * missing.
     */
    public static final int ERROR_FILE_OUT = 11;

    public static String GetRtkIpAddress(String NomHote) {

        String Result = null;
        String TempFolder = "/tmp/";

        // Files go to /tmp/ except on this one model, which uses /data/system/smb/.
        if (Build.MODEL.toLowerCase().equals("zappiti 4k hdr plus"))
            TempFolder="/data/system/smb/";

        // An address that is already a dotted IPv4 address is returned as given, and no process
        // runs.
        if (IsValidIP(NomHote)) {
            Result = NomHote;
        } else {
            String ID = "";
            try {
                // On definit le nom de notre fichier de fonction en fonction d'un ID unique
                ID = UUID.randomUUID().toString();
                // The random UUID gives each call its own request and reply files.
                String fileIn = TempFolder + ID + ".in";
                String fileOut = TempFolder + ID + ".out";

                // Puis on ecrit dans le fichier d'entrée
                PrintWriter writer = new PrintWriter(fileIn);
                writer.println("[MAIN]");
                writer.println("COMMAND=1");
                // The request is INI-like: section [MAIN], COMMAND=1, and the host name quoted in
                // P1.
                writer.println("P1='" + NomHote + "'");
                writer.close();

                // On cree un processus de commande shell : sh
                Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/sh"});
                DataOutputStream stdin = new DataOutputStream(process.getOutputStream());

                // Ligne de commmande a executer
                String command = "rtksmb " + fileIn + " " + fileOut + "\n";
                ByteBuffer buffer = StandardCharsets.UTF_8.encode(command);
                while (buffer.hasRemaining()) {
                    stdin.write(buffer.get());
                }

                // On quitte sh
                stdin.writeBytes("exit\n");
                stdin.flush();

                // On recupere la sortie des processus
                WaitForProc(process);
                process.destroy();

                // On lit la reponse, puis on supprime les fichiers
                Map<String, String> results = ReadResult(fileOut);
                new File(fileIn).delete();
                new File(fileOut).delete();

                // ReadResult keys are section plus name, so this is key 1 under [MAIN]; without it
                // Result stays null.
                if (results.containsKey("[MAIN]1")) {
                    long addr = Long.parseLong(results.get("[MAIN]1"));
                    Result = unpack(addr);
                }
            } catch (Exception e) {
                CommonHelper.log("Failed to execute rtksmb => " + e.getMessage());
                // A missing input file gives "10", a missing output file gives "11", otherwise the
                // string of ProcessStatus.FAILED is returned.
                try {
                    File f = new File(TempFolder + ID + ".in");
                    if (!f.exists())
                        return String.valueOf(ERROR_FILE_IN);

                    f = new File(TempFolder + ID + ".out");
                    if (!f.exists())
                        return String.valueOf(ERROR_FILE_OUT);
                } catch (Exception e2) {
                }
                Result = String.valueOf(ProcessStatus.FAILED);
            }
        }

        return Result;
    }

    public static Map<String, String> ReadResult(String filename) throws IOException {
        Map<String, String> Results = new HashMap<String, String>();
        Process p = Runtime.getRuntime().exec(new String[]{"/system/bin/cat", filename});
        InputStream iStream = p.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(iStream);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line;
        String lastTag = "";
        while ((line = bufReader.readLine()) != null) {
            // A "[NAME]" line sets the prefix for the keys that follow it.
            if (line.startsWith("[") && line.endsWith("]"))
                lastTag = line;
            else {
                String[] split_value = line.split("=");
                // Les valeurs sont entourees de quote, on l'enleve
                Results.put(lastTag + split_value[0], split_value[1].replaceAll("^'", "").replaceAll("'$", ""));
            }
        }
        bufReader.close();
        return Results;
    }

    private static String unpack(long l)
    {
        return String.format(
                "%d.%d.%d.%d",
                (l & 0xff), (l >> 8 & 0xff),
                (l >> 16 & 0xff), (l >> 24 & 0xff));
    }

    public static void WaitForProc(Process p) throws IOException
    {
        int BUFF_LEN = 2048;
        InputStream stdout = p.getInputStream();
        byte[] buffer = new byte[BUFF_LEN];
        String output = new String();
        int len = 0;
        // Keeps reading while each read fills all 2048 bytes; a shorter read, or -1 at end of
        // stream, ends the loop, so 2048 then 300 bytes takes two reads.
        do {
            len = stdout.read(buffer);
            // read renvoie -1 en fin de flux
            if (len > 0)
                output += new String(buffer, 0, len); } while (len >= BUFF_LEN);
    }
}
