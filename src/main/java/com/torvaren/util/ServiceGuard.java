/*
 * Issues and checks time-limited login tokens and app tickets, and provides a reversible encoding
 * that interleaves key characters with the text. A token is the hex SHA digest of the signing key,
 * user name, millisecond timestamp and source tag. getTokenByKeyTimeName packs it into a
 * user&login=time&Token=digest link, which getUserFromSecureLink later splits and passes to
 * isValidToken. App tickets are such links stored in and looked up from Stats app details. encode
 * and decode must be given the same user and time keys.
 */
package com.torvaren.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class ServiceGuard {
	private static String KEY = "<SIGNING_KEY>";
	private static String SRC = "ITS"; // source of the link for further ID
										// checks
	private static String encodeKey = "<ENCODE_KEY>";
	private static String tKey = "<DEFAULT_TIME_KEY>";
	private static String uKey = "<DEFAULT_USER_KEY>";

	/**
	 * Expiry window applied by isValidToken.
	 */
	private static long timeOutMsec = 2400000l; // default 40 min
	/**
	 * Window passed to Stats.addAppMax each time validateAccess succeeds.
	 */
	private static long rangeInMsec = 3600000l; // default 1 hr

	/**
	 * The ticket is a full time-token link for appName, so it embeds the issue time.
	 */
	public static String registerApps(String appName) {
		String appTicket = getTimeTokenByName(appName);
		Stats.setAppDetails(appName, "appTicket", appTicket);
		return appTicket;
	}

	public static String getAppTicket(String appName) {
		return (String) Stats.getAppDetailsByName(appName).get("appticket");
	}

	/**
	 * Compares the "appticket" value of each Hashtable entry. Hashtable enumeration order is
	 * unspecified, so if tickets repeat, which name is returned is not fixed.
	 */
	public static String getAppNameByTicket(String appTicket) { // finds first instance only
		Hashtable appDetails = Stats.getAppDetails();
		Enumeration e = appDetails.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object o = appDetails.get(key);
			if (o instanceof Hashtable) {
				Hashtable table = (Hashtable) o;
				String ticket = (String) table.get("appticket");
				if ((ticket != null) && ticket.equals(appTicket))
					return key;
			}
		}
		return null;
	}

	public static String getSignature(String message) {
		return encrypt(message);
	}

	/**
	 * Writes two hex digits per digest byte: & 0xFF makes the byte unsigned, and single digits get
	 * a leading zero, so 0x0A becomes "0a" and -1 becomes "ff". If the algorithm is unavailable,
	 * the message itself is returned. getBytes uses the platform default charset.
	 */
	private static String encrypt(String message) { // use SHA
		String m = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			byte[] input = md.digest(message.getBytes());
			for (int i = 0; i < input.length; i++) {
				String toadd = Integer.toHexString(input[i] & 0xFF);
				if (toadd.length() == 1)
					m += "0";
				m += toadd;
			}
		} catch (NoSuchAlgorithmException nsae) {
			m = message;
		}
		return m;
	}

	public static String getTimeTokenByKeyName(String key, String username, String src) {
		long dateAndTime = new Date().getTime(); // in millisecond precision
		String time = new Long(dateAndTime).toString();
		return getTokenByKeyTimeName(key, time, username, src);
	}

	public static String getTokenByKeyTimeName(String key, String time, String username, String src) {
		// The order key + username + time + src must match the one isValidToken recomputes.
		String input = key + username + time + src;
		String token = encrypt(input);
		// For user u1 at time 1000 this yields "u1&login=1000&Token=" followed by the hex digest.
		String link = username + "&login=" + time + "&Token=" + token;
		return link;
	}

	public static String getTimeTokenByName(String username) {
		return getTimeTokenByKeyName(KEY, username, SRC);
	}

	/**
	 * Returns a fresh link stamped with the current time when the token is valid and unexpired,
	 * otherwise null.
	 */
	public static String checkRefreshSecureTimeLink(String username, String time, String token) {
		if (isValidToken(username, time, token))
			return getTimeTokenByKeyName(KEY, username, SRC); // refresh
		return null;
	}

	/**
	 * The user match ignores case, and the new token is built from username as passed rather than
	 * from the link.
	 */
	public static String checkRefreshSecureLink(String username, String secureLink) {
		String user = getUserFromSecureLink(secureLink);
		if ((user != null) && user.equalsIgnoreCase(username))
			return getTimeTokenByKeyName(KEY, username, SRC); // refresh
		return null;
	}

	public static boolean isTimeStringExpired(String timeString, long interval) {
		long time = Long.parseLong(timeString);
		return isTimeExpired(time, interval);
	}

	/**
	 * Expired only when strictly more than interval ms have passed; a future time gives a negative
	 * difference and does not expire.
	 */
	public static boolean isTimeExpired(long time, long interval) {
		Date date = new Date();
		long timeNow = date.getTime();
		long currentInterval = timeNow - time;
		if (currentInterval > interval)
			return true;
		return false;
	}

	public static boolean isValidToken(String username, String time, String token)
	{
		if (isTimeStringExpired(time, timeOutMsec))
			return false;
		// The time string is hashed exactly as given, so its digits must match the issued ones.
		String aToken = encrypt(KEY + username + time + SRC);
		return aToken.equals(token);
	}

	/**
	 * This token has no time part (key + name + source), so it does not expire.
	 */
	public static boolean validateAccess(String name, String serviceName, String token)
	{
		String aToken = encrypt(KEY + name + SRC);
		if (!aToken.equals(token))
			return false;
		Stats.addAppMax(name, serviceName, new Date().getTime(), rangeInMsec);
		return true;
	}

	/**
	 * Accepts "^" as an alternative separator, replaced by "&" when it is not the first character.
	 * Needs at least three parts: the user, then label=time, then label=token. The labels before
	 * "=" are not checked.
	 */
	public static String getUserFromSecureLink(String secureLink) {
		if ((secureLink == null) || ((secureLink.indexOf("&") < 0) && (secureLink.indexOf("^") < 0)))
			return null;
		if (secureLink.indexOf("^") > 0) {
			secureLink = Stringer.replaceAll(secureLink, "^", "&");
		}
		String username = null;
		String time;
		String token;
		String[] parts = Stringer.split("&", secureLink);
		if (parts.length < 3)
			return null;
		else {
			username = parts[0];
			time = parts[1];
			int indexOfEquals = time.indexOf("=");
			if (indexOfEquals < 0)
				return null;
			time = time.substring(indexOfEquals + 1);
			token = parts[2];
			indexOfEquals = token.indexOf("=");
			if (indexOfEquals < 0)
				return null;
			token = token.substring(indexOfEquals + 1);
			if (isValidToken(username, time, token))
				return username;
		}
		return null;
	}

	public static long[] getAppNumbers(String appName, String key) {
		return Stats.getAppNumbers(appName, key);
	}

	/**
	 * Basic reversible encoding: each character of the plain text is interleaved
	 * with characters of the time key, the user key (every other character) and
	 * the encoding key.
	 */
	public static String encode(String plain, String userKey, String timeKey) {
		// Traced with plain "ab", time key "123", user key "uv" and encode-key characters k0 and
		// k1: i=0 appends '3', 'a', 'u', k0, and i=1 appends '2', 'b', k1. The result is seven
		// characters, with the time key read backwards.
		if (plain == null || plain.length() == 0 || userKey == null || timeKey == null)
			return plain;
		int len = plain.length();
		int tlen = timeKey.length();
		int ulen = userKey.length();
		int keyLen = encodeKey.length();
		String key = encodeKey;
		if (tlen == 0) {
			timeKey = tKey;
			tlen = tKey.length();
		}
		if (ulen == 0) {
			userKey = uKey;
			ulen = uKey.length();
		}
		// Each key is doubled until it is at least as long as plain, so charAt(i) stays in range.
		while (tlen < len) {
			timeKey += timeKey;
			tlen = timeKey.length();
		}
		while (ulen < len) {
			userKey += userKey;
			ulen = userKey.length();
		}
		while (keyLen < len) {
			key += key;
			keyLen = key.length();
		}
		int ti;
		String encoded = "";
		for (int i = 0; i < len; i++) {
			ti = tlen - 1 - i;
			encoded += timeKey.charAt(ti);
			encoded += plain.charAt(i);
			if ((i % 2) == 0)
				encoded += userKey.charAt(i);
			encoded += key.charAt(i);
		}
		return encoded;
	}

	public static String decode(String encoded, String userKey, String timeKey) {
		if ((userKey == null) || (timeKey == null) || (encoded == null))
			return null;
		if (timeKey.length() == 0)
			timeKey = tKey;
		if (userKey.length() == 0)
			userKey = uKey;
		int len = encoded.length();
		int tlen = timeKey.length();
		int ulen = userKey.length();
		int keyLen = encodeKey.length();
		String key = encodeKey;
		while (tlen < len) {
			timeKey += timeKey;
			tlen = timeKey.length();
		}
		while (ulen < len) {
			userKey += userKey;
			ulen = userKey.length();
		}
		while (keyLen < len) {
			key += key;
			keyLen = key.length();
		}
		// Reverses encode one group at a time: a time-key char, a plain char, a user-key char only
		// at even plain positions, then an encode-key char, so groups alternate 4 and 3
		// characters. Any key character that does not match returns null, which makes decode a
		// check that the same keys were used. For the "ab" trace above, the groups decode back to
		// "ab".
		int ti = tlen - 1;
		int ui = 0;
		int ki = 0;
		String plain = "";
		for (int i = 0, j, plen; i < len - 2; i += j) {
			if (timeKey.charAt(ti--) != encoded.charAt(i)) // ti is decreased here
				return null;
			j = 2;
			plen = plain.length();
			if ((plen % 2) == 0) {
				if (encoded.charAt(i + 2) != userKey.charAt(plen))
					return null;
				else
					j = 3;
			}
			plain += encoded.charAt(i + 1);
			if (encoded.charAt(j + i) != key.charAt(ki++)) {
				return null;
			}
			i++;
		}
		return plain;
	}

	public static void main(String[] args) {
		String s = getSignature("SSOService");
		String e = encode("gri", "sha", "1188769522");
		String p = decode(e, "sha", "1188769522");
		System.out.println("" + s + " e=" + e + " p=" + p);
	}
}
