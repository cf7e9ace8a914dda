/*
 * Stores and checks the gesture password in the private preferences file lock_pattern_utils under
 * one key. Saving and checking both pass the cell list through patternToHash. A check therefore
 * matches only when the same cells were drawn in the same order.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelix.sp2p.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the gesture password: only a SHA-1 hash of the cell sequence is stored, in private
 * SharedPreferences.
 */
public class LockPatternUtils {

    private static final String KEY_PATTERN = "lock_pattern";

    private final SharedPreferences preferences;

    public LockPatternUtils(Context context) {
        preferences = context.getSharedPreferences("lock_pattern_utils", Context.MODE_PRIVATE);
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // check right after sees the new hash.
        preferences.edit().putString(KEY_PATTERN, patternToHash(pattern)).apply();
    }

    public boolean savedPatternExists() {
        return preferences.contains(KEY_PATTERN);
    }

    /** True only when a pattern is saved and this one is the same sequence of cells. */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = preferences.getString(KEY_PATTERN, null);
        return saved != null && saved.equals(patternToHash(pattern));
    }

    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        byte[] cells = new byte[pattern.size()];
        for (int i = 0; i < cells.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each cell becomes its index on a three-wide grid, one byte per cell; for example,
            // row 1 and column 2 give 5.
            cells[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cells)) {
                // Negative bytes still print as two hex digits; for example, -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
