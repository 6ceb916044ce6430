/*
 * Persists a text queue as lines of Base64 AES/CBC ciphertext. The constructor splits a SHA-256 of
 * the name into key and IV, so a queue opened later with the same name reads what an earlier one
 * wrote. append and extract are synchronized on the instance, so the lock covers only one object,
 * not the file.
 */
package com.prisazo.core.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * First-in first-out queue of text entries kept in a file, one entry a line, each entry encrypted
 * (AES, key derived from the queue's name) so the file does not hold them in clear text.
 * append adds at the end, extract takes from the front and removes what it took.
 */
public class EncryptedFileQueue<T> {
    private final File file;
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public EncryptedFileQueue(File file, String name) {
        this.file = file;
        try {
            // The 32 digest bytes are split in half: bytes 0 to 15 are the AES-128 key and bytes
            // 16 to 31 the IV.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
            this.iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every entry is encrypted before the file is opened, so a cipher failure writes nothing; the
     * batch goes out in one append-mode write that creates the file if it is missing.
     */
    public synchronized void append(List<String> entries) throws IOException, GeneralSecurityException {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            // NO_WRAP Base64 holds no newline, so each line is exactly one entry.
            sb.append(encrypt(entry)).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Takes up to maxCount entries from the front of the queue. */
    @SuppressWarnings("unchecked")
    public synchronized List<T> extract(int maxCount) throws IOException, GeneralSecurityException {
        List<T> result = new ArrayList<>();
        if (!file.exists() || maxCount <= 0) {
            return result;
        }
        List<String> lines = new ArrayList<>();
        // Blank lines are dropped, so a trailing newline or an empty file yields no entries.
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        // Example: five stored lines and maxCount 3 return the first three decrypted and leave the
        // last two in the file.
        int count = Math.min(maxCount, lines.size());
        for (int i = 0; i < count; i++) {
            // The cast is unchecked; each element is a String whatever T is.
            result.add((T) decrypt(lines.get(i)));
        }
        // The remaining lines are kept in their stored encrypted form, not decrypted and
        // re-encrypted.
        StringBuilder rest = new StringBuilder();
        for (int i = count; i < lines.size(); i++) {
            rest.append(lines.get(i)).append('\n');
        }
        // The rewrite happens only after every taken line has decrypted, so a failing line throws
        // and leaves the file as it was.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(rest.toString().getBytes(StandardCharsets.UTF_8));
        }
        return result;
    }

    private String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // A null or empty entry still encrypts to a full padding block, so it is stored and comes
        // back as an empty string.
        byte[] data = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private String decrypt(String line) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(line, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
