/*
 * Holds one file's name, hashes, size and update value read from a JSON object, plus a static join
 * helper that builds delimited strings.
 */
package com.obnemex.SDK;

import org.json.JSONException;
import org.json.JSONObject;

public class FileEntry {
		private String fileName, md5, sha1;
		private int size;
		private double updated;
		
		public FileEntry() {
			// default constructor
		}
		
		public FileEntry(SealSummary sealSummary, JSONObject obj) throws JSONException {
			fileName = obj.getString("FileName");
			md5 = obj.getString("MD5");
			sha1 = obj.getString("SHA1");
			size = obj.getInt("size");
			updated = obj.getDouble("Updated"); 
		}
		
		public static String join(String[] path, String str) {
			StringBuilder sb = new StringBuilder();
			for (String s : path) {
				sb.append(s).append(str);
			}
			// Trims the trailing separator: join({"a","b"}, "/") builds "a/b/" and returns "a/b";
			// an empty array with a non-empty separator throws.
			sb.delete(sb.length() - str.length(), sb.length());
			return sb.toString();
		}
		
		public final String getFileName() {
			return fileName;
		}
		public final String getSha1() {
			return sha1;
		}
		public final String getMd5() {
			return md5;
		}
	
}
