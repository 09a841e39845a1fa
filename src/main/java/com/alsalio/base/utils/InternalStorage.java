/*
 * Saves and loads one Java-serialized object per key, as a private file in the app's internal
 * files directory. writeObject replaces any earlier file for the same key, and readObject returns
 * a plain Object that the caller must cast.
 */
package com.alsalio.base.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 请勿存储大量对象，可以使用ORM write locally
 */
public class InternalStorage {

	public static void writeObject(Context context, String key, Object object)
			throws IOException {
		FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.close();
		} finally {
			fos.close();
		}
	}

	public static Object readObject(Context context, String key)
			throws IOException, ClassNotFoundException {
		// openFileInput throws FileNotFoundException when nothing was written under key.
		FileInputStream fis = context.openFileInput(key);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);

			return ois.readObject();
		} finally {
			fis.close();
		}
	}
}
