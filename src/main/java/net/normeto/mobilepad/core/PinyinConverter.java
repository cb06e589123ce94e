/*
 * Converts single CJK ideographs to pinyin with tone marks, using two raw lookup tables held in
 * memory. init must succeed before any lookup, because lookupNumeric reads the index without a
 * null check. lookupNumeric turns a character into its comma-separated numbered readings, such as
 * "ling2", by reading two adjacent offsets from the index and slicing the data bytes between them.
 * getPinyin then rewrites each reading with applyToneMarks and joins the results with spaces.
 */
package net.normeto.mobilepad.core;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class PinyinConverter {
	/**
	 * Index table with one big-endian 4-byte offset into dataBytes per code point, starting at
	 * U+4E00. The offset stored for the next code point marks where this one's text ends.
	 */
	private byte[] indexBytes;
	/**
	 * Readings for all characters stored back to back, one byte per char in ISO-8859-1. init sets
	 * this field together with indexBytes.
	 */
	private byte[] dataBytes;

	// Reads a big-endian 32-bit integer
	public static int readInt(byte bytes[], final int offset) {
		// offset+3 must lie inside the array. The & 0xFF masks stop sign extension. Example: bytes
		// 00 00 01 02 give (1 << 8) | 2 = 258.
		return (bytes[offset + 0] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
				| (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
	}

	/**
	 * Turns one numbered reading such as "hao3" into marked form: it picks the vowel that takes
	 * the mark, swaps it for its toned form and drops the trailing digit. Every return path uses
	 * the lowercased input.
	 */
	private String applyToneMarks(String input) {
		input = input.toLowerCase(Locale.ENGLISH);

		// Anything that is not numbered pinyin is returned unchanged
		if (!input.matches("[a-z]*[1-5]?")) {
			// Any other character, or more than one digit (for example "hao33"), ends up here. The
			// input comes back lowercased but otherwise as it was.
			return input;
		}

		// No tone number: only v is replaced
		if (!input.matches("[a-z]*[1-5]")) {
			// Only letters reach this point, and the empty string comes back empty. Example: "lv"
			// becomes "l" followed by U+00FC.
			return input.replaceAll("v", "\u00FC");
		}

		StringBuffer output;
		// The earlier regex check guarantees that the last character is a digit from '1' to '5'.
		char tone = input.charAt(input.length() - 1);
		int index = -1;
		char replace = '$';
		// The mark goes on a if present, else on e, else on the o of "ou", else on the last vowel.
		// Example: "guo2" has no a, no e and no "ou", so the backward loop picks the o at index 2.
		int indexA = input.indexOf('a');
		int indexE = input.indexOf('e');
		int indexOu = input.indexOf("ou");
		if (-1 != indexA) {
			replace = 'a';
			index = indexA;
		} else if (-1 != indexE) {
			replace = 'e';
			index = indexE;
		} else if (-1 != indexOu) {
			replace = 'o';
			index = indexOu;
		} else {
			// The scan runs backwards so the last vowel wins. The tone digit never matches, and v
			// counts as a vowel.
			for (int i = input.length() - 1; i >= 0; i--) {
				if (String.valueOf(input.charAt(i)).matches("[aeiouv]")) {
					replace = input.charAt(i);
					index = i;
					break;
				}
			}
		}
		// When no vowel is found, as in "m2" or "5", the lowercased input is returned with its
		// digit still attached.
		if ('$' == replace || -1 == index) {
			return input;
		}
		// Five forms per vowel, tones 1 to 5
		final String tones_v = "\u0101\u00e1\u01ce\u00e0a\u0113\u00e9\u011b\u00e8e\u012b\u00ed\u01d0\u00eci\u014d\u00f3\u01d2\u00f2o\u016b\u00fa\u01d4\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc";
		// The order here must match the groups in tones_v, whose group idx starts at idx * 5.
		final String vowels_v = "aeiouv";
		int idx = vowels_v.indexOf(replace);
		// Takes form (tone - 1) of the vowel's group. For "hao3": 'a' gives idx 0, so index 0 * 5
		// + 2. For v with tone 4: 5 * 5 + 3 = 28. Tone 5 selects the last form of each group.
		char effectiveChar = tones_v.charAt(idx * 5 + (tone - '0' - 1));

		// Replace the vowel
		output = new StringBuffer().append(
				input.substring(0, index).replaceAll("v", "\u00FC"))
				.append(effectiveChar)
				.append(input.substring(index + 1, input.length() - 1)
						.replaceAll("v", "\u00FC"));
		// v is replaced in both the prefix and the suffix. The suffix ends at length - 1, which
		// drops the digit. For "hao3" the result is "h", then the marked a, then "o".
		return output.toString();
	}

	/**
	 * Returns null when lookupNumeric has no entry. Otherwise each comma-separated reading is
	 * marked on its own, and the results are joined with single spaces, so "hao3,hao4" gives two
	 * words.
	 */
	public String getPinyin(char unicodeValue) {
		String numeric = lookupNumeric(unicodeValue);
		if (numeric == null) {
			return null;
		}
		String[] pinyinString = numeric.split(",");
		StringBuilder accum = new StringBuilder(32);
		// "u:" becomes v first. applyToneMarks accepts only a-z plus one digit, so "lu:4" would
		// otherwise come back unmarked.
		accum.append(applyToneMarks(pinyinString[0].replaceAll("u:", "v")));
		for (int i = 1; i < pinyinString.length; i++) {
			String accentedString = applyToneMarks(pinyinString[i].replaceAll(
					"u:", "v"));
			accum.append(' ');
			accum.append(accentedString);
		}
		return accum.toString();
	}

	/**
	 * Loads both tables unless both are already held, so a repeat call after a success does no I/O
	 * and returns true. If any step fails, the fields keep their old values and the method returns
	 * false.
	 */
	public boolean init(Resources res) {
		boolean success = true;
		byte[] indexes = null;
		byte[] pinyinData = null;

		if (indexBytes == null || dataBytes == null) {

			InputStream inputIndex = null;
			InputStream inputData = null;

			try {
				inputIndex = res.openRawResource(RawIds.index);
				// The buffer is sized from available() and filled by one read call.
				int availableIndex = inputIndex.available();
				indexes = new byte[availableIndex];
				inputIndex.read(indexes, 0, availableIndex);
			} catch (IOException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			} catch (Resources.NotFoundException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			}
			// Closing happens in its own try, and a failed close also marks the whole load as
			// failed.
			try {
				inputIndex.close();
			} catch (IOException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			}

			try {
				inputData = res.openRawResource(RawIds.data);
				int availableData = inputData.available();
				pinyinData = new byte[availableData];
				inputData.read(pinyinData, 0, availableData);
			} catch (IOException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			} catch (Resources.NotFoundException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			}
			try {
				inputData.close();
			} catch (IOException ex) {
				Log.e("UnicodeToPinyin.init", ex.toString());
				success = false;
			}

			// Both tables are stored or neither is. A mixed pair would make the index offsets
			// point into the wrong data.
			if (success) {
				indexBytes = indexes;
				dataBytes = pinyinData;
			}
		}
		return success;
	}

	/**
	 * Only U+3007 and U+4E00 through U+9FA5 are looked up. Every other char returns null.
	 */
	public String lookupNumeric(char unicodeValue) {
		if (unicodeValue == 0x3007) {
			// IDEOGRAPHIC NUMBER ZERO, U+3007
			return "ling2";
		}
		if ((unicodeValue >= 0x4E00) && (unicodeValue <= 0x9FA5)) {
			// Each code point takes four index bytes. U+4E01 gives value 4, so its start offset is
			// bytes 4-7 and its end, the next start, is bytes 8-11.
			int value = (unicodeValue - 0x4E00) * 4;
			if (value > indexBytes.length - 4) {
				return null;
			}
			int position = readInt(indexBytes, value);
			int numBytes = readInt(indexBytes, value + 4) - position;
			// Equal start and end offsets mean that no reading is stored for this character.
			if (numBytes == 0) {
				return null;

			}
			try {
				// ISO-8859-1 maps each byte to one char, so the result has exactly numBytes
				// characters.
				return new String(dataBytes, position, numBytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException ex) {
				Log.e("UnicodeToPinyin.convert", ex.toString());
				return null;
			}
		}
		return null;
	}
}
