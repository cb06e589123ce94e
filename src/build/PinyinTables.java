/*
 * Turns the pinyin table inside a jar into two files. It fills one slot per code point in
 * U+4E00..U+9FA5 from the table's lines. It then writes the slots' bytes back to back into data,
 * while index records where each slot starts. A slot with no reading adds no bytes, so its offset
 * equals the one after it.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Build step: writes the raw pinyin tables that PinyinConverter reads, from the
 * unicode_to_hanyu_pinyin.txt table of the pinyin4j jar. Run as
 * "java PinyinTables.java <pinyin4j.jar> <res folder>"; it writes raw/data and raw/index there.
 * index: big-endian int offsets into data, one per code point U+4E00..U+9FA5 plus the end.
 * data: ISO-8859-1 numbered pinyin, readings separated by commas.
 */
public class PinyinTables {
	public static void main(String[] args) throws Exception {
		// 20902 slots, one per code point; a slot still null when writing starts gets an empty
		// range.
		String[] readings = new String[0x9FA5 - 0x4E00 + 1];
		try (ZipFile jar = new ZipFile(args[0]);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						jar.getInputStream(jar.getEntry("pinyindb/unicode_to_hanyu_pinyin.txt")),
						StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// A line reads "4E01 (ding1,zheng1)"; "(none0)" marks a character with no reading.
				int open = line.indexOf('('), close = line.lastIndexOf(')');
				if (open < 0 || close < open)
					continue;
				// A prefix that is not hex makes parseInt throw, which stops the build.
				int code = Integer.parseInt(line.substring(0, open).trim(), 16);
				String value = line.substring(open + 1, close);
				// Code points outside the range and "none" readings are skipped, which leaves
				// their slot null.
				if (code >= 0x4E00 && code <= 0x9FA5 && !value.startsWith("none"))
					readings[code - 0x4E00] = value;
			}
		}
		File raw = new File(args[1], "raw");
		raw.mkdirs();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (DataOutputStream index = new DataOutputStream(new FileOutputStream(new File(raw, "index")))) {
			for (String reading : readings) {
				// Each offset is written before its slot's bytes, so entry i is where slot i
				// starts and entry i+1 is where it ends. For example, slots "a1" and null give
				// offsets 0, 2, 2.
				index.writeInt(data.size());
				if (reading != null)
					data.write(reading.getBytes(StandardCharsets.ISO_8859_1));
			}
			// The closing offset equals the data length, so the last slot is measured like the
			// others and index holds 20903 ints.
			index.writeInt(data.size());
		}
		try (FileOutputStream out = new FileOutputStream(new File(raw, "data"))) {
			data.writeTo(out);
		}
	}
}
