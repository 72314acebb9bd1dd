/*
 * Extracts a zip archive into a folder, copies streams in fixed-size chunks, and reads a whole
 * stream into a UTF-8 string. unzip walks the archive entry by entry and passes each file entry to
 * writeToStream with the shared ZipInputStream left open, because closing it would end the walk.
 * join only forwards to UtilsFile.join.
 */
package com.jalrolix.bss.pos.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UtilsZip {

    /**
     * Unzips a zip file into the given directory.
     *
     * @param strZipFile
     *            File to be unzipped
     * @param strOutputFolder
     *            location to extract all files in the zip file
     * */
    public static void unzip(String strZipFile, String strOutputFolder)
            throws IOException {
        ZipInputStream zipstream = null;

        try {
            File zipFile = new File(strZipFile);

            // create destination directory if doesn't exist
            File outDir = new File(strOutputFolder);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            zipstream = new ZipInputStream(new FileInputStream(zipFile));
            // Iterate zip entries
            ZipEntry zipEntry;
            while ((zipEntry = zipstream.getNextEntry()) != null) {

                      String entryName = zipEntry.getName();

                      // The canonical-path test that follows skips entries such as "../x" that
                      // resolve outside outDir; appending the separator stops a sibling folder
                      // like "out2" from passing the test as "out".
                      File parent = new File(outDir, entryName);
                      // skip entries that would be written outside the output folder
                      if (!parent.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                          zipstream.closeEntry();
                          continue;
                      }
                      if (zipEntry.isDirectory()) {
                          parent.mkdirs();
                          zipstream.closeEntry();
                          continue;
                      }
                      // An archive may list a file before its folders, so the parent directories
                      // are created for each file.
                      parent.getParentFile().mkdirs();
                      BufferedInputStream zipiinputStream = new BufferedInputStream(zipstream);
                      FileOutputStream fileOutputStream = new FileOutputStream(parent);

                        try {
                            // false keeps the input open, because the buffered stream wraps the
                            // ZipInputStream and closing it would stop reading of every remaining
                            // entry.
                            writeToStream(zipiinputStream, fileOutputStream, false);
                        } finally {
                            fileOutputStream.close();
                        }

                        zipstream.closeEntry();
                    }

            // Closed here on success and again in finally; any exception from that second close is
            // ignored.
            zipstream.close();

        } finally {
            if (zipstream != null) {
                try {
                    zipstream.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void writeToStream(InputStream zipinputStream, OutputStream out, boolean closeInputStream) throws IOException {
        byte buf[] = new byte[2048];
            int len;

            // Copies in 2048-byte chunks until read returns -1, writing only the bytes actually
            // read.
            while ((len = zipinputStream.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

        // When closeInputStream is false, both streams stay open for the caller.
        if (closeInputStream) {
            zipinputStream.close();
            out.close();
        }
    }

    public static String writeToString(InputStream input) throws IOException {
    	StringBuffer dataBuffer = new StringBuffer(1000);
    	// Decodes as UTF-8 whatever the platform default is; closing the reader in finally also
    	// closes input.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(input,"utf-8"));
    	char[] readBuffer = new char[1024];
    	int read;
    	
    	try {
    	while ( (read = reader.read(readBuffer) ) != -1){
    		dataBuffer.append(String.valueOf(readBuffer, 0, read));
    		readBuffer = new char[1024];
    	}
    	
    	} finally {
    		reader.close();
    	}
    	
    	return dataBuffer.toString();
    }
    
	public static void join(String inputPath, String outPath, Integer startFilePart, Integer endFilePart) throws Exception {
		UtilsFile.join(inputPath, outPath, startFilePart, endFilePart);
	}
}
