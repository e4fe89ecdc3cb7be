/*
 * Gives each firmware operation a log file of its own: subclasses supply an operation name, and
 * saveLog writes a message to the file built from that name under /var/log. Each call replaces the
 * earlier content, so the file holds only the latest message.
 */
package com.dalnetra.zappitipluginfirmware.Business;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;
import java.io.FileWriter;

public abstract class AbstractFirmwareOperation {



    protected abstract String getOperationName();

    private final String LOG_FILES_PATH = "/var/log";
    private final String LOG_FILE_EXTENSION = "log";

    protected void saveLog( String message )
    {
        // Null or blank messages are ignored, so a blank message never wipes the previous log.
        if ( message != null && !message.trim().isEmpty() ) {
            try {

                // Operation name "download" gives "/var/log/download.log".
                String theLogFilePath = LOG_FILES_PATH + "/" + getOperationName() + "." + LOG_FILE_EXTENSION;

                if ( theLogFilePath != null && !theLogFilePath.trim().isEmpty() ) {
                    //create File/replace if exists
                    File thecurrentLogFile = new File(theLogFilePath);
                    if (thecurrentLogFile.exists()) {
                        // Deleting and then recreating the file means the writer below starts
                        // empty and never appends to older text.
                        thecurrentLogFile.delete();
                    }

                    thecurrentLogFile.createNewFile();

                    //write to file
                    FileWriter fileWriter = new FileWriter(thecurrentLogFile);
                    fileWriter.write(message);
                    // Closing the writer flushes the message to disk; an exception before this
                    // point goes to the catch below.
                    fileWriter.close();
                }
            }
            catch ( Exception ex )
            {
                // not saveLog here, it would recurse on failure
                CommonHelper.log("Failed to save log file " + getOperationName() + " => " + ex.getMessage());
            }
        }
    }
}
