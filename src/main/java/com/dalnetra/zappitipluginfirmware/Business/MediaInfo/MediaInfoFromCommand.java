/*
 * Runs the mediainfo command-line tool in a shell to write a full XML report on the source file
 * into the target file, tracking progress in the inherited status field. run() moves status from
 * NOT_STARTED to RUNNING and then to COMPLETED or FAILED. COMPLETED only means the shell exited
 * after the command; mediainfo's own outcome is not checked, since its output is discarded.
 */
package com.dalnetra.zappitipluginfirmware.Business.MediaInfo;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MediaInfoFromCommand extends AbstractMediaInfo {

    public MediaInfoFromCommand(String source, String target) {

        _source = source;
        _target = target;
        this.status = ProcessStatus.NOT_STARTED;
    }

    @Override
    public void run() {
        this.status = ProcessStatus.RUNNING;
        Process p = null;
        try {

            // The old target is deleted first so a report from an earlier run is not taken for the
            // new one; the delete's result is ignored.
            File toDelete = new File(_target);
            if (toDelete.exists()){
                toDelete.delete();
            }

            // A plain shell is started and the command is written to its stdin, so the shell
            // handles the quoting instead of exec splitting on whitespace.
            p = Runtime.getRuntime().exec(new String[] { "/system/bin/sh" });
            DataOutputStream stdin = new DataOutputStream(p.getOutputStream());

            // Escape the characters that stay special inside a double-quoted shell string
            String sourceNormalized = _source.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
            // Backslashes are escaped first so the escapes added later are not doubled; for
            // example, A "B" $1.mkv becomes A \"B\" \$1.mkv.
            String targetNormalized = _target.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
            // Both paths are double-quoted, stdout and stderr go to /dev/null so the report only
            // reaches the --LogFile target, and the trailing newline submits the line.
            String command = "mediainfo -f --Language=raw --Output=XML --LogFile=\""+ targetNormalized +"\" \""+ sourceNormalized +"\"> /dev/null 2>&1\n";

            CommonHelper.log("MediaInfo Command is => " + command);

            // Encoded as UTF-8 and written byte by byte, because DataOutputStream.writeBytes keeps
            // only the low byte of each char and would corrupt non-ASCII paths.
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(command);
            while (buffer.hasRemaining())
                stdin.write(buffer.get());

            // exit ends the shell after the command so that waitFor() returns; writeBytes is fine
            // here because the text is ASCII.
            stdin.writeBytes("exit\n");
            stdin.flush();
            p.waitFor();
            stdin.close();
            CommonHelper.log("MediaInfo process is over.");
            this.status = ProcessStatus.COMPLETED;
        }
        catch (InterruptedException exi){
            CommonHelper.log("MediaInfo process is stopped.");
            this.status = ProcessStatus.FAILED;
            // Restores the interrupt flag that was cleared when InterruptedException was thrown.
            Thread.currentThread().interrupt();
        }catch (Exception ex) {
            CommonHelper.log("Error while executing mediainfo : " + ex.getMessage() + " STACKTRACE : " + ex.getStackTrace()[0].toString());
            this.status = ProcessStatus.FAILED;
        } finally {
            // destroy also closes the shell's stdin
            if (p != null)
                p.destroy();
        }

    }
}
