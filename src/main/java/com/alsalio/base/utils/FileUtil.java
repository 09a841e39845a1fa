/*
 * File helpers built around the app's cache directory. getDirector turns a subdirectory name into
 * a path and creates the directory when needed. ComputeCacheVal builds on it to clear a directory
 * or add up its size as an async job, and the results go to a listener. The stream helpers copy,
 * read and write data, and most of them print IO failures instead of throwing; copyFile throws.
 * loadAnrFileToCache reads the system trace file into the byte cache in the background, and
 * saveToFile downloads a URL to a path and reports whether the whole body was written.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.base.view.AbsApplication;
import com.ralretia.cache.ByteCache;
import com.ralretia.common.bridge.DefaultAsynModel;
import com.ralretia.common.bridge.listener.IBaseVListener;
import com.ralretia.common.util.IOUtil;
import com.ralretia.common.util.StorageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

public class FileUtil {

	/**
	 * Subdirectory names passed to getDirector. STANDBY and CITIES resolve under a different
	 * StorageUtil cache directory than the other names.
	 */
	public interface Dir {

		/** 文件存放总目录 */
		public static final String ROOT = "";
		/** 图片存放主目录 */
		public static final String IMAGE = "uil-images";
		/** 语音文件 录音临时文件 */
		public static final String VOICE = "voice";
		/** 其他临时文件 */
		public static final String TMP = "tmp";
		/** 缩略图 */
		public static final String THUMB = "thumb";
		// 待机界面
		public static final String STANDBY = "standby";
		public static final String CITIES = "cities";
		//热补丁
		public static final String PATCH = "patch";
		/** 拍照文件 */
		public static final String CAMERA = "camera";

		public static final String LOG = "log";
	}
	private static final String TAG = "FileUtil";

	/**
	 * Size of the read buffer used by saveToFile.
	 */
	private static int BUFFER_SIZE = 8096;

	/**
	 * 清理某目录缓存
	 */
	public static void clearDirector(String dir, IBaseVListener<Long> listener) {
		// The listener gets doFolder's result. This is 1 when the directory existed and was walked
		// and 0 otherwise, not a count of bytes freed.
		new ComputeCacheVal(listener, ComputeCacheVal.TYPE_CLEAR, dir).submit(1);
	}

	/**
	 * 进行某目录缓存大小的计算
	 * 主线程中小心使用
	 */
	public static void computeDirectorSize(String dir, IBaseVListener<Long> listener) {
		// The listener gets the total length of all regular files below dir, added up recursively.
		new ComputeCacheVal(listener, ComputeCacheVal.TYPE_SUM, dir).submit(1);
	}
	
	/**
	 * ANR 错误处理，从/data/anr/traces.txt中读取数据，存储到缓存中
	 */
	public static void loadAnrFileToCache () {
		new AnrLoadTask();
		// AsyncTask.execute(Runnable) is static and runs the runnable on AsyncTask's default
		// serial executor, so the trace file is read off the calling thread.
		AnrLoadTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File("/data/anr/traces.txt");
					Log.e("ANRFile", file.getName() + "-------" + file.length());
					// length() is 0 for a missing or unreadable file, so in that case nothing is
					// cached.
					if(file.length() > 0) {
						ByteCache byteCache = CacheHelper.getByteCache();
						FileInputStream fis = new FileInputStream(file);
						byte[] fbyte = IOUtil.toByteArray(fis);
						// The cache key is the bare file name, so each load replaces the
						// previously cached trace.
						byteCache.update(file.getName(), fbyte);
						fis.close();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 根据目录名获取目录路径
	 */
	public static File getDirector(String name) {
		// AbsApplication.app must already be set, because every branch below uses this context.
		Context context = AbsApplication.app;
		File file;
		// A null or empty name returns the cache root itself, and no subdirectory is created.
		if (TextUtils.isEmpty(name)) {
			file = StorageUtil.getCacheDirectory(context);
		} else if (Dir.STANDBY.equals(name) || Dir.CITIES.equals(name)) {
			// This uses the two-argument StorageUtil call, unlike the default branch below.
			file = StorageUtil.getCacheDirectory(context, false);
			file = new File(file, name);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			file = new File(StorageUtil.getCacheDirectory(context), name);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}

	/**
	 * 复制流，完成后关闭两端
	 *
	 * @param in
	 * @param out
	 */
	public static void copy(InputStream in, OutputStream out) {
		try {
			int byteRead;
			byte[] buffer = new byte[1024 * 10];
			// The loop ends when read returns 0 or -1.
			while ((byteRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, byteRead);
			}
			// Closing here and again in finally means both ends are closed whether the copy
			// succeeds or fails.
			in.close();
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			IOUtil.closeStream(in);
			IOUtil.closeStream(out);
		}
	}

	/**
	 * 读取文件
	 *
	 * @param path
	 *            文件的路径
	 */
	public static String read(File path) {
		// Returns null for a missing file or on an IO error. Otherwise every line is followed by
		// the platform line separator, so "a\nb" comes back as "a\nb\n".
		if (!path.exists())
			return null;
		BufferedReader br = null;
		try {
			StringBuilder sb = new StringBuilder();
			br = new BufferedReader(new FileReader(path));
			String line = "";
			line = br.readLine();
			while (line != null) {
				sb.append(line);
				sb.append(System.getProperty("line.separator"));
				line = br.readLine();
			}
			if (null != line) {
				sb.append(line);
				sb.append(System.getProperty("line.separator"));
			}
			br.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(br);
		}

		return null;
	}

	/**
	 * 写入文件
	 */
	public static void write(InputStream in, String fileName) {
		// The parent directories are created first so that FileOutputStream can open the path.
		// Only out is closed here; the caller still owns in.
		File file = new File(fileName);
		File dirs = file.getParentFile();
		dirs.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				// A zero-length read falls back to reading one byte so the loop keeps moving. If
				// that single read returns -1, the copy ends.
				if (len != 0) {
					out.write(buf, 0, len);
				} else {
					int b;
					if ((b = in.read()) < 0)
						break;
					out.write(b);
				}
			}
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(out);
		}

	}

	/**
	 * Replaces the file's contents with dest, written through FileWriter. Errors are printed, not
	 * thrown.
	 */
	public static void write(String dest, File file) {

		FileWriter fr = null;
		try {
			fr = new FileWriter(file);
			fr.write(dest);
			fr.flush();
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(fr);
		}

	}

	/**
	 * Creates target if it is missing, then copies source in a single transferTo call. IO errors
	 * reach the caller, and both channels are closed in finally.
	 */
	public static void copyFile(File source, File target) throws IOException {

		FileChannel in = null;
		FileChannel out = null;
		try {
			// if target file does not exist, create it.
			if (!target.exists()) {
				target.createNewFile();
			}
			in = new FileInputStream(source).getChannel();
			out = new FileOutputStream(target).getChannel();

			in.transferTo(0, in.size(), out);

		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * An async job. mType chooses between recursive delete and recursive size, and mDir is
	 * reported as the job's condition.
	 */
	private static class ComputeCacheVal extends DefaultAsynModel<String, Long> {
		static final int TYPE_CLEAR = 0;
		static final int TYPE_SUM = 1;
		int mType;
		String mDir;

		public ComputeCacheVal(IBaseVListener<Long> listener, int type, String dir) {
			super(listener);
			this.mType = type;
			this.mDir = dir;
		}

		/**
		 * Deletes children first because File.delete fails on a non-empty directory. The results
		 * for the children are ignored, so the return value only reflects whether the starting
		 * file existed.
		 */
		private Long doFolder(File file) {
			if (file == null || !file.exists()) {
				return 0l;
			}

			if (file.isDirectory()) {
				File[] list = file.listFiles();
				if (list != null && list.length > 0) {
					for (int i = 0; i < list.length; i++) {
						doFolder(list[i]);
					}
				}
			}
			file.delete();
			return 1l;
		}

		/**
		 * Adds up file lengths depth-first. For example, a directory holding a 100-byte file and a
		 * subdirectory with a 50-byte file gives 150.
		 */
		private long computeSize(File file) {
			if (file == null || !file.exists()) {
				return 0l;
			}

			long result = 0;
			if (file.isDirectory()) {
				File[] list = file.listFiles();
				if (list != null && list.length > 0) {
					for (int i = 0; i < list.length; i++) {
						result += computeSize(list[i]);
					}
				}
			} else {
				result = file.length();
			}
			return result;
		}

		@Override
		public Long onExecute(int what, String arg) throws Throwable {

			switch (mType) {
			case TYPE_CLEAR:
				return doFolder(getDirector(arg));
			case TYPE_SUM:
				return computeSize(getDirector(arg));
			}
			return null;
		}

		@Override
		public String getCondition() {
			return mDir;
		}
	}
	
	/**
	 * 下载文件到指定路径
	 * @param strURL
	 * @param destFileName
	 */
	public static boolean saveToFile(String strURL, String destFileName){
		byte[] buf = new byte[BUFFER_SIZE];
		int size = 0;
		HttpURLConnection urlConn = null;
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// 建立链接
			URL url = new URL(strURL);
			urlConn = (HttpURLConnection) url.openConnection();
			// 连接指定的资源
			urlConn.connect();
			// 获取网络输入流
			bufferedInputStream = new BufferedInputStream(urlConn.getInputStream());
			// 建立文件
			fileOutputStream = new FileOutputStream(destFileName);
			
			while((size = bufferedInputStream.read(buf)) != -1)
				fileOutputStream.write(buf, 0, size);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//关闭文件流
			IOUtil.closeStream(fileOutputStream);
			// The file is closed before the network stream, and the connection is disconnected
			// last.
			IOUtil.closeStream(bufferedInputStream);
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return false;
	}
}
