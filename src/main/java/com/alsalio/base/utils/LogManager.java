/*
 * Writes tagged, timestamped entries through one FileWriter held by the singleton and opened in
 * append mode. Each entry is flushed immediately. All public methods are synchronized on the
 * instance, so entries written from different threads do not interleave. Before each write the
 * file length is checked; when it is over the limit, emptyFile truncates the file and reopens the
 * writer. close and delete reset the writer. The tagged write methods reopen it lazily when it is
 * null.
 */
package com.alsalio.base.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Single shared log file "alsalio.log" in the LOG cache directory, opened for append and
 * emptied once it grows past SIZE_TO_DELETE.
 */
public class LogManager {

	private static final String TAG = LogManager.class.getSimpleName();

	/**
	 * 4 MiB, which is 4,194,304 bytes.
	 */
	private static final int SIZE_TO_DELETE = 1024 * 1024 * 4;
	/**
	 * SimpleDateFormat is not thread-safe. Here it is only used inside synchronized methods.
	 */
	private static final SimpleDateFormat TIMESTAMP_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Created eagerly when the class loads. If opening the file fails, only a logcat message is
	 * written and mWriter stays null.
	 */
	private static final LogManager instance = new LogManager();
	private FileWriter mWriter;
	File logFile;
	public String logFilePath = "";

	private LogManager() {
		try {
			open("alsalio.log");
		} catch (Exception e) {
			Log.e(TAG, "创建Log文件失败");
		}
	}

	public static LogManager getInstance() {
		return instance;
	}

	/**
	 * Resolves the file under the LOG cache subdirectory, which getDirector creates, and creates
	 * the file if it is missing. A writer is opened only if none is open yet.
	 */
	protected synchronized void open(String fileName) throws IOException {
		logFile = new File(FileUtil.getDirector(FileUtil.Dir.LOG), fileName);
		if (logFile == null) {
			return;
		}
		if (!logFile.exists()) {
			logFile.createNewFile();
		}
		logFilePath = logFile.getAbsolutePath();
		if (mWriter == null) {
			mWriter = new FileWriter(logFile, true);
		}
	}

	public synchronized void println(String tag, String msg) {
		try {
			// 判断是否需要重置log信息
			if (null != logFile && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
				emptyFile();
			}
			// mWriter can be null after close(), after a failed constructor or after a failed
			// emptyFile, so it is reopened here in append mode.
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, true);
			}
			// Produces "[tag]  yyyy-MM-dd HH:mm:ss  msg" followed by a newline.
			mWriter.write("[" + tag + "]  ");
			mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
			mWriter.write(msg);
			mWriter.write('\n');

			mWriter.flush();
		} catch (Exception e) {
			Log.e(TAG, "写入数据失败");
		}
	}
	
	public synchronized void printError(String tag, String msg) {
		try {
			// 判断是否需要重置log信息
			if (null != logFile && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
				emptyFile();
			}
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, true);
			}
			// Same layout as println, with [ERROR] after the tag.
			mWriter.write("[" + tag + "][ERROR]  ");
			mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
			mWriter.write(msg);
			mWriter.write('\n');

			mWriter.flush();
		} catch (Exception e) {
			Log.e(TAG, "写入数据失败");
		}
	}

	public synchronized void printErrorDetail(String tag, Exception e) {
		try {
			// The full stack trace is rendered to a string first, so the entry spans several
			// lines.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String msg = sw.toString();

			// 判断是否需要重置log信息
			if (null != logFile && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
				emptyFile();
			}
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, true);
			}
			mWriter.write("[" + tag + "][ERROR]  ");
			mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
			mWriter.write(msg);
			mWriter.write('\n');

			mWriter.flush();
		} catch (Exception e1) {
			Log.e(TAG, "写入数据失败");
		}
	}

	public synchronized void printError(String tag, Error error) {
		try {
			// Same as printErrorDetail, but for an Error.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			error.printStackTrace(pw);
			String msg = sw.toString();

			// 判断是否需要重置log信息
			if (null != logFile && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
				emptyFile();
			}
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, true);
			}
			mWriter.write("[" + tag + "][ERROR]  ");
			mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
			mWriter.write(msg);
			mWriter.write('\n');

			mWriter.flush();
		} catch (Exception e1) {
			Log.e(TAG, "写入数据失败");
		}
	}

	/**
	 * Untagged entry. It does not reopen a null writer, so after close() the entry is lost and
	 * only the logcat message appears.
	 */
	public synchronized void println(String msg) {
		try {
			// 判断是否需要重置log信息
			if (null != logFile && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
				emptyFile();
			}

			mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
			mWriter.write(msg);
			mWriter.write('\n');

			mWriter.flush();
		} catch (Exception e) {
			Log.e(TAG, "写入数据失败");
		}
	}

	/********************* 基础方法 ***********************/
	public synchronized void emptyFile() throws IOException {
		// Truncates the file by opening it in non-append mode, then reopens it for appending. Any
		// exception here is swallowed, which can leave mWriter null.
		try {
			close();
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, false);
				mWriter.write("");
				mWriter.flush();
			}
			close();
			if (mWriter == null) {
				mWriter = new FileWriter(logFile, true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Setting mWriter to null is what makes the next tagged write reopen the file.
	 */
	public synchronized void close() throws IOException {
		if (mWriter != null) {
			mWriter.flush();
			mWriter.close();
		}
		mWriter = null;
	}

	/**
	 * Replaces the file with a new empty one. A writer is reopened only if one was open before.
	 */
	public synchronized void delete() throws IOException {
		if (logFile != null && logFile.exists()) {
			boolean wasOpen = mWriter != null;
			close();
			logFile.delete();
			logFile.createNewFile();
			if (wasOpen) {
				mWriter = new FileWriter(logFile, true);
			}
		}
	}
}
