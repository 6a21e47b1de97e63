/*
 * Reads lyric files, decrypting them when asked, and guesses their format from their first lines.
 * readFile returns the raw lines or the decrypted lines. verifyLyricMimeType labels a line list as
 * official LRC, SRT, LRC or plain text by running prefix and regex checks in a fixed order.
 */
package com.garrebex.tv.logic.player.lyric;

import com.garrebex.tv.utils.AesUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class LyricUtils {
    private static final Pattern SRT_MATCHING = Pattern
            .compile("\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*-->\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*");
    private static final Pattern LRC_MATCHING = Pattern.compile(LyricFormat.PATTERN_REGEX_START_TIME);

    /**
     * Only this many leading lines are inspected when guessing the format.
     */
    private static final int MATCH_LINE_LIMIT = 5;

    public static List<String> readFile(File file, boolean isEncrypted) {
        List<String> sentences = null;
        try {
            // readAllLines decodes as UTF-8; on an I/O error the stack trace is printed and null
            // is returned.
            sentences = Files.readAllLines(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isEncrypted && sentences != null) {
            sentences = readEncryptedFile(sentences);
        }
        return sentences;
    }

    private static List<String> readEncryptedFile(List<String> lines) {
        // Lines are joined with no separator, so line breaks in the stored ciphertext are dropped
        // before decryption; any decryption exception escapes as an unchecked RuntimeException.
        String encryptedString = String.join("", lines);
        String decryptedFile;
        try {
            decryptedFile = AesUtils.decrypt(encryptedString);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return Arrays.asList(decryptedFile.split("\n"));
    }

    private static boolean isSrtMimeType(String line) {
        return SRT_MATCHING.matcher(line).find();
    }

    private static boolean isLrcMimeType(String line) {
        return LRC_MATCHING.matcher(line).find()
                || line.startsWith(LyricFormat.LRC_PREFIX_TI)
                || line.startsWith(LyricFormat.LRC_PREFIX_AR)
                || line.startsWith(LyricFormat.LRC_PREFIX_AL)
                || line.startsWith(LyricFormat.LRC_PREFIX_BY)
                || line.startsWith(LyricFormat.LRC_PREFIX_OFFSET);
    }

    private static boolean isOfficialMimeType(String line) {
        for (String prefix : LyricFormat.OFFICIAL_LRC_PREFIX_ARRAYS) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static String verifyLyricMimeType(List<String> lines) {
        // Within each line the official prefixes are tested before SRT, and SRT before LRC; the
        // first line matching any check decides, and an empty list or no match gives TXT.
        List<String> linesToCheck = lines.subList(0, Math.min(lines.size(), MATCH_LINE_LIMIT));
        for (String line : linesToCheck) {
            if (isOfficialMimeType(line)) {
                return LyricFormat.OFFICIAL_LRC;
            }
            if (isSrtMimeType(line)) {
                return LyricFormat.SRT;
            }
            if (isLrcMimeType(line)) {
                return LyricFormat.LRC;
            }
        }
        return LyricFormat.TXT;
    }


}
