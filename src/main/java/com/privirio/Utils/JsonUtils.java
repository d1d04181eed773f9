/*
 * Works out request signatures and decodes chapter text, both with one private MD5 helper. getKey
 * and getCheck give the values that callers hash with Md5 and send next to the sign.
 */
package com.privirio.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Request signing and the chapter text encoding of the book service.
 * Every request sends a fresh key and the fixed client check code; its sign is Md5(32, values + key).
 * Chapter text arrives as Base64 of its UTF-8 bytes XORed with the MD5 digest of the user id.
 */
public class JsonUtils {

	private static final String CHECK = "privirio-android";
	private static final SecureRandom random = new SecureRandom();

	public String getKey() {
		// The current milliseconds in hex plus a random suffix from 0 to ffff, so keys made in the
		// same millisecond usually still differ.
		return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(random.nextInt(0x10000));
	}

	public String getCheck() {
		return CHECK;
	}

	/**
	 * len 32 gives the whole lower-case hex digest, len 16 its middle sixteen characters.
	 */
	public String Md5(int len, String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest(text))
			hex.append(String.format("%02x", b & 0xff));
		// Any len other than 16 returns all 32 characters.
		return len == 16 ? hex.substring(8, 24) : hex.toString();
	}

	public String XXSYDecodingWithKey(String userid, String content) {
		if (content == null || content.equals(""))
			return "";
		byte[] data = Base64.decode(content, Base64.DEFAULT);
		// The 16-byte digest repeats across the data, so the 17th byte (index 16) uses mask[0]
		// again.
		byte[] mask = digest(userid);
		for (int i = 0; i < data.length; i++)
			data[i] ^= mask[i % mask.length];
		return new String(data, StandardCharsets.UTF_8);
	}

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// MD5 ships with Java, so this only turns the checked exception into an unchecked one.
			throw new RuntimeException(e);
		}
	}
}
