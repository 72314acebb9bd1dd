/*
 * File-system helpers for deleting trees, creating folders, checking extensions, writing decoded
 * Base64 data, joining numbered part files, and copying or moving files. Most methods report
 * results through return codes or logs rather than exceptions. copyFile and moveFile return a
 * boolean, deleteDirectory returns 0 or 2, and join prints its errors without rethrowing. moveFile
 * builds on copyFile.
 */
package com.jalrolix.bss.pos.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilsFile {

    
    /**
     * Walks the tree depth-first, recursing into subdirectories and deleting plain files; it
     * returns 0 after the walk, or 2 when any exception is caught and logged.
     */
    public static int deleteDirectory(String sPath) throws IOException{
    	try {
	    	File path = new File(sPath);
	        if (path.exists()) {  
	            File[] files = path.listFiles();  
	            if(files==null){  
	                Log.e("DELETE FOLDER","Path not exist");  
	            }  
	            for(int i=0;i<files.length;i++){  
	                if(files[i].isDirectory()){  
	                	deleteDirectory(files[i].getPath());  
	                }  
	                else{  
	                	files[i].delete();   
	                }  
	            }  
	        }
    	} catch (Exception e) {
    		Log.e("DELETE FOLDER","Delete folder error",e);  
    		return 2;
		}
        return 0;
    }
    
    
    public static void deletefile(String srFileName) {
        File f = new File(srFileName);
        // On failure this prints a message and ends the whole process through System.exit(0).
        boolean success = f.delete();
        if (!success) {
            System.out.println("Deletion failed.");
            System.exit(0);
        } else {
            System.out.println("File deleted.");
        }
    }
    
    
    public static int createFolder(String path) throws Exception {

        File folder;

        // Retries mkdirs up to 1000 times and stops at the first success; the result is 0 in every
        // case, so callers cannot tell from it whether the folder exists.
        for (int i = 0; i < 1000; i++) {

            folder = new File(path);
            if (!folder.exists()) {

                if (folder.mkdirs()) {

                    break;

                } else {

                    Log.e("TravellerLog :: ", "Problem creating Image folder");
                }
            }
        }
        return 0;

    }

    public static String getFileExt(String filename) {

    	// Takes everything after the last dot, so "photo.JPG" gives "JPG"; with no dot lastIndexOf
    	// is -1 and the whole name is returned.
    	return filename.substring((filename.lastIndexOf(".") + 1), filename.length());
    }

    public static int fileExtImageSupport(String ext) {

        // Matching ignores case; 0 means one of jpg, jpeg, png, bmp or gif, and 12 means anything
        // else.
        if (ext.toLowerCase().equals("jpg")) {
            return 0;
        } else if (ext.toLowerCase().equals("jpeg")) {

            return 0;
        } else if (ext.toLowerCase().equals("png")) {

            return 0;
        } else if (ext.toLowerCase().equals("bmp")) {

            return 0;

        } else if (ext.toLowerCase().equals("gif")) {

            return 0;

        }
        return 12;
    }

    public static int fileExtZipSupport(String ext) {
        if (ext.toLowerCase().equals("zip")) {
            return 0;
        }
        return 12;
    }

    // decode
    public static void decodeBase64ToFile(String strMediaFile, String filePath)
            throws Exception {

        Log.v("Decode file", filePath);
        // The whole decoded payload is held in memory and written in a single call, replacing any
        // existing file at filePath.
        byte[] fileMediaData = UtilsBase64.decode(strMediaFile);
        File fileOut = new File(filePath);
        FileOutputStream outStr = new FileOutputStream(fileOut);
        outStr.write(fileMediaData);
        outStr.flush();
        outStr.close();

    }

    public static void join(String inputPath, String outPath, Integer startFilePart, Integer endFilePart) throws Exception {

        File outFile = new File(outPath);
        if (!outFile.exists()) {

            outFile.createNewFile();
        }
        try {

            // Opened in append mode, so the bytes from the parts land after whatever outPath
            // already held.
            FileOutputStream outStr = new FileOutputStream(outFile, true);
            try {
            for (int i = startFilePart; i <= endFilePart; i++) {
                // Parts are found by suffix: inputPath "a.zip" with parts 1 to 3 reads
                // a.zip.part1, a.zip.part2 and a.zip.part3 in that order, skipping any part that
                // is missing or empty.
                String tmpPath = inputPath + ".part" + Integer.toString(i);
                File partFile = new File(tmpPath);
                if (partFile.exists()
                        && partFile.length() > 0) {
                    FileInputStream fileInStr = new FileInputStream(partFile);
                    try {
                    // Each part is buffered whole, so a part can be no larger than an int-sized
                    // array.
                    byte[] content = new byte[(int) partFile.length()];
                    fileInStr.read(content, 0, (int) partFile.length());
                    outStr.write(content);
                    outStr.flush();
                    } finally {
                        fileInStr.close();
                    }
                }
            }
            } finally {
                outStr.close();
            }

        } catch (Exception e) {
            // Errors are printed and not rethrown, so callers see exceptions only from creating
            // the output file.
            e.printStackTrace();

        }

    }
    
	public static boolean copyFile(String pInputPath, String pOutputPath) {

		boolean returnCode = true;
		File fileIn = new File(pInputPath);
		File fileOut = new File(pOutputPath);
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {

			in = new BufferedInputStream(new FileInputStream(fileIn));
			// false truncates the destination instead of appending to it.
			out = new BufferedOutputStream(new FileOutputStream(fileOut, false));

			byte[] content = new byte[1024];
			int read = in.read(content);

			// write only the bytes actually read
			while (read != -1) {
				out.write(content, 0, read);
				read = in.read(content);
			}
			in.close();
			in = null;

			out.close();
			out = null;
		} catch (IOException e) {

			e.printStackTrace();
			returnCode = false;

		} finally {
			// The normal path nulls both streams after closing them, so this block only closes
			// what an exception left open.
			try {

				if (in != null) {

					in.close();
					in = null;
				}
				if (out != null) {

					out.close();
					out = null;
				}

			} catch (IOException e) {

				returnCode = false;

			}
		}

		return returnCode;
	}

    public static boolean moveFile(String pInputPath, String pOutputPath) {

        // The && short-circuits, so the source is deleted only after a successful copy; a failed
        // delete also yields false.
        return copyFile(pInputPath, pOutputPath)
                && new File(pInputPath).delete();
    }

    public static boolean isSDMounted() {
        // True only for MEDIA_MOUNTED; a read-only mount or any other state counts as not mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
