/*
 * Static helpers for reading the app's version code, hex-encoding SHA-1 and MD5 digests, deleting
 * recursively, logging tagged with the caller's class, and unpacking zip archives. extractZip
 * checks each entry with resolveEntry, which rejects paths that leave the destination. It then
 * uses createParentDirs and ensureDirExists to build directories before writing each file.
 */
package com.obnemex.SDK;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Different utils.
 *
 */
public final class SdkUtils {
    /**
     * This Method returns the application's active version code. Version Code is contained in the application's
     * AndroidManifest.xml file
     * 
     * @param context
     * @return The application's active version code.
     * @throws NameNotFoundException
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Looks up the app's own package with flags 0, which is enough for versionCode.
        PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                context.getApplicationInfo().packageName, 0);
        return packInfo.versionCode;
    }

    /**
     * Creates SHA-1 hash for the given data
     * 
     * @param buffer
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String hashSha1(byte[] buffer) throws NoSuchAlgorithmException {
        return hexDigest(buffer, "SHA-1");
    }

    /**
     * Creates MD5 hash for the given data
     * 
     * @param buffer
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String hashMd5(byte[] buffer) throws NoSuchAlgorithmException {
        return hexDigest(buffer, "MD5");
    }

    /**
     * Create hex digest from byte[] using specified algorithm.
     * 
     * @param buffer
     *            buffer
     * @param algorithm
     *            algorithm name
     * @return hex digest of the input data
     * @throws NoSuchAlgorithmException
     *             if given algorithm is not found
     */
    private static String hexDigest(byte[] buffer, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);

        md.update(buffer);

        byte[] bytes = md.digest();

        // Each byte becomes two hex characters, so SHA-1 gives 40 characters and MD5 gives 32.
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        Formatter formatter = new Formatter(sb);

        for (byte b : bytes) {
            // %02x pads and treats a byte as unsigned; for example, 0x0a becomes "0a" and -1
            // becomes "ff".
            formatter.format("%02x", b);
        }

        return sb.toString();
    }

    /**
     * Delete file or dir recursively.
     * 
     * @param file
     *            file
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            // Children are deleted first, so the directory is empty when its own delete runs.
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }

        // The result of delete is ignored, so a failure here goes unreported.
        file.delete(); // in case of file or empty directory
    }

    /**
     * Write debug message to the log.
     * 
     * @param message
     *            Debug message
     */
    public static void logDebug(String message) {
        StringBuilder builder = new StringBuilder();

        // Get the StackTraceElement
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String source = "";
        if (stackTraceElements.length > 2) {
            // Element 3 of the current stack trace is taken as the source; its class name becomes
            // the log tag and prefixes the message.
            StackTraceElement element = stackTraceElements[3];
            source = element.getClassName();
            builder.append(element.getClassName()).append(" ").append(element.getMethodName()).append(": ");
        }
        // When the stack is too short, the tag stays empty and the message has no prefix.
        Log.d(source, builder.append(message).toString());
    }

    /**
     * Extract zip file.
     * 
     * @param in
     *            zip input stream
     * @param outFolderPath
     *            destination folder
     * @return true if extract success and false otherwise
     */
    public static boolean extractZip(InputStream in, String outFolderPath) {
        // Returns false on any IOException, including an entry rejected by resolveEntry. Files
        // written before the failure stay on disk.
        try {
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry;
            int size;
            byte[] buffer = new byte[1024];
            while ((entry = zin.getNextEntry()) != null) {
                String currentFileName = entry.getName();
                // Resolved before anything is written, so a rejected entry stops extraction before
                // it touches the disk.
                File target = resolveEntry(outFolderPath, currentFileName);
                if (entry.isDirectory()) {
                    ensureDirExists(target);
                    continue;
                }
                // Parent directories are created here because a file entry may come before its
                // directory entry, or without one.
                createParentDirs(target.getPath());
                FileOutputStream fos = new FileOutputStream(target);
                try {
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    // getNextEntry then moves on.
                    while ((size = zin.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                } finally {
                    fos.close();
                }
                zin.closeEntry();

            }
            zin.close();

        } catch (IOException e) {
            return false;
        }
        return true;
    }

    // resolves a zip entry name against the destination folder, keeping it inside that folder
    private static File resolveEntry(String outFolderPath, String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links. Example: base /data/out with entry
        // "../x" resolves to /data/x, which lacks the "/data/out/" prefix and is rejected.
        String basePath = new File(outFolderPath).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/outside from passing the prefix
        // test against /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File target = new File(outFolderPath, entryName).getCanonicalFile();
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the destination folder: " + entryName);
        }
        return target;
    }

    // creates the missing directories above the given path
    private static void createParentDirs(String path) {
        File dir = new File(path);
        // A file path that does not exist yet is not a directory, so the walk starts from its
        // parent.
        if (!dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        // The recursion climbs until it finds an existing ancestor, then creates directories
        // top-down on the way back.
        if (!dir.exists()) {
            createParentDirs(dir.getParent());
            ensureDirExists(dir);
        }
    }

    /**
     * Ensure directory exists.
     * 
     * @param file
     *            directory
     * @return true if directory exists or was created, false otherwise
     */
    public static boolean ensureDirExists(File file) {

        // check if already exists
        if (file.exists()) {
            return true;
        }

        // create folder
        return (file.mkdirs());
    }
}
