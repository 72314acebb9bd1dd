package com.jalrolix.bss.pos.sale.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetsHelper {
	private Context context;
	private String dbPath;

	/**
	 * This method build the fields
	 * 
	 * @param context
	 *            Context object
	 */
	public AssetsHelper(Context context) {
		this.context = context;
		this.dbPath = "/data/data/" + context.getPackageName() + "/databases";

		System.out.println(this.dbPath);
	}

	/**
	 * This method copyDB into the File path
	 * 
	 * @param assetsName
	 *            - Name of the Assets file
	 * @param targetName
	 *            - Name of the Target File
	 * @return true if copyDB success, otherwise false
	 */
	public boolean copyDB(String assetsName, String targetName) {
		try {
			File file = new File(dbPath);
			if (!file.exists()) {
				file.mkdirs();
				file.createNewFile();
			} else {
				return false;
			}

			InputStream is = context.getAssets().open(assetsName);

			Log.e("data access", convertStreamToString(is));

			// the logged stream is consumed and closed, so open the asset again
			try (InputStream in = context.getAssets().open(assetsName);
					OutputStream out = new FileOutputStream(dbPath + "/" + targetName)) {
				moveData(in, out);
			}

			Log.d("MOVE DB", "Move database success");
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This method move the File into database
	 * 
	 * @param inputStream
	 *            Source file to copyDB
	 * @param outputStream
	 *            Target file to copyDB
	 */
	private void moveData(InputStream inputStream, OutputStream outputStream) throws IOException {
		int length;

		byte[] db = new byte[1024];
		while ((length = inputStream.read(db)) > 0) {
			outputStream.write(db, 0, length);
		}
	}

	/**
	 * This method convert the Stream into String
	 * 
	 * @param inputStream
	 *            Input Stream
	 * @return String - Result
	 */
	private String convertStreamToString(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
