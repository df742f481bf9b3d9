/*
 * Converts byte arrays to and from gzip form entirely in memory, so unzipFromBytes applied to
 * zipToBytes output gives back the original bytes.
 */
package com.dormeno.tvschedule.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips the parcel bytes that Utils stores in the timetable and alarm databases, and unzips them
 * again when they are read.
 */
public class DataZipper {
	public static byte[] zipToBytes(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing the stream writes the gzip trailer, so the buffer must be read only after this;
		// reading it earlier would give a truncated stream that unzipFromBytes cannot read.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] unzipFromBytes(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		// Copies 4096 bytes at a time until read returns -1 at the end of the data.
		while ((read = gzip.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		gzip.close();
		return out.toByteArray();
	}
}
