/*
 * Closes Closeable objects quietly, reads a whole InputStream into a byte array, and copies a File
 * or an InputStream into a destination File. The copy methods create the destination when it is
 * missing and report an IOException as false instead of throwing.
 */
package com.ralretia.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 一些简易的操作IO的方法
 *
 */
public class IOUtil {

	/**
	 * 关闭stream
	 */
	public static void closeStream(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从InputStream中获取bytes信息
	 * @param is
	 * @throws IOException 
	 */
	public static byte[] toByteArray(InputStream is) throws IOException {
		// Reads in 8 KB chunks until read returns -1. The finally block closes the caller's stream
		// whether or not reading succeeds, and any IOException is printed and rethrown.
		int count=0;
		ByteArrayOutputStream return_buff = new ByteArrayOutputStream();
		byte[] buff = new byte[8192];
		try {
			while((count = is.read(buff)) != -1) {
				return_buff.write(buff, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			is.close();
		}
		return return_buff.toByteArray();
	}

	
	/**
	 * 将src中的内容写入到dest中
	 * 
	 * @param src
	 * @param dest
	 * @return boolean
	 */
	public static boolean copyFile(File src,File dest){
		FileChannel srcChannel = null;
		FileChannel destChannel = null;
		try {
			if(!dest.exists()) dest.createNewFile();
			srcChannel = new FileInputStream(src).getChannel();
			destChannel = new FileOutputStream(dest).getChannel();
			// Copies the source's whole size starting at position 0 in one transferTo call. Both
			// channels are closed in the finally block even when the copy fails.
			srcChannel.transferTo(0, srcChannel.size(), destChannel);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if(srcChannel!=null) srcChannel.close();
				if(destChannel!=null) destChannel.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 将src中的内容写入到dest中
	 * @param src
	 * @param dest
	 */
	public static boolean copyFile(InputStream src ,File dest){
		// Only the output stream is closed here, and src stays open for the caller. The explicit
		// close on success is followed by closeStream in finally, and closing a second time has no
		// effect.
		FileOutputStream outputStream = null;
		try {
			if(!dest.exists()) dest.createNewFile();
			outputStream = new FileOutputStream(dest);
			byte[] buff = new byte[8196];
			int len;
			while((len = src.read(buff))!=-1){
				outputStream.write(buff, 0, len);
			}
			outputStream.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			closeStream(outputStream);
		}
		return true;
	}
	
}
