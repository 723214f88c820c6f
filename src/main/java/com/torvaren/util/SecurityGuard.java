/*
 * Provides reversible text scrambling and authenticated HTTP reads. dnaEncrypt turns each
 * character into a three-digit number scaled by a digit of the current time and appends those six
 * time digits, which dnaDecrypt reads back from the last 18 characters to undo the scaling.
 * enc64pair and dec64pair pack colon-separated values into Base64 and back; the two-argument
 * getNtlmResponse uses that packing to pass a domain, user and password to the four-argument form,
 * which reads a URL with server authentication.
 */
package com.torvaren.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jcifs.util.Base64;

public class SecurityGuard extends ServiceGuard {
	
	/**
	 * Encodes the argument using the current time of day as key.
	 * @param stArg
	 * @return the encoded digits followed by the encoded time
	 */
	public static String dnaEncrypt(String stArg){
		
		// Characters are padded to 25 with leading spaces, so even short input yields at least 75
		// digits plus the 18-digit time tail; dnaDecrypt's trim removes the padding again.
		String stEncryptPswd="";
		Calendar cal = new GregorianCalendar();
		int hour24 =cal.get(Calendar.HOUR_OF_DAY);
		int min=cal.get(Calendar.MINUTE);
		int sec=cal.get(Calendar.SECOND);
		String stHour=hour24+""; 
		String stMin=min+"";
		String stSec=sec+""; 
		if (hour24<=9)
        {
        	 stHour = "0"+hour24;
        }
		if (min<=9){
        	 stMin = "0"+min;
        }
        if (sec<=9){
        	 stSec = "0"+sec;
        }
        
		String tmpbuf=stHour+stMin+stSec;
		String stTime="";
		String stPswd = stArg;
		if (!(stArg == null)) {
			if (stArg.length() < 25) {
				char spaces[] = new char[25 - stArg.length()];
				for (int i = 0; i < spaces.length; i++) {
					spaces[i] = ' ';
				}
				stPswd = new String(spaces) + stArg;
			}
		}
		
		// Replacing '0' with '3' and '6' with '4' leaves no time digit divisible by 6, so the
		// multiplier temp % 6 is always 1 to 5 and never zeroes a character that dnaDecrypt must
		// later divide back out.
		stTime = tmpbuf.replace('0', '3');
		stTime = stTime.replace('6', '4');
		
		int temp_asci = 0, temp_time = 0, temp = 0;
		for (int i = 0; i<stPswd.length();i++){
			temp_asci = stPswd.charAt(i);
			int j = i % 6;
			String stTemp=stTime.substring(j,j+1);
			try {
				temp = Integer.parseInt(stTemp);
			} catch (Exception e) {
				System.out.println("i="+i+" stTemp="+stTemp+" stTime="+stTime);
				System.exit(0);
			}
			// Example: time digit '9' gives 9 % 6 = 3, so 'R' (82) becomes 82*3+11 = 257, written
			// as "257".
			temp_time = temp % 6;
			temp_asci=(temp_asci*temp_time)+11;
			stEncryptPswd=stEncryptPswd+dnaFormatNumber(temp_asci,3);
		}

		// Each time digit is stored as its character code times 9; digit '3' (code 51) becomes
		// "459", which dnaDecrypt divides by 9 to recover.
		for(int i = 0; i < stTime.length();i++){
			int time_asci=(stTime.substring(i,i+1).charAt(0))*9;
			stEncryptPswd=stEncryptPswd+dnaFormatNumber(time_asci,3);
			
		}
		
		return stEncryptPswd;
	}

	/**
	 * Reverses dnaEncrypt.
	 * @param stEncryptData
	 * @return String
	 * @throws Exception
	 */
	public static String dnaDecrypt(String stEncryptData) throws Exception {
		String stReturn = "";
		String stTime = "";

		// the time digits are in the last 18 characters, three per digit
		int n = stEncryptData.length() - 18;
		String stTempTimeAscii = stEncryptData.substring(n,
				stEncryptData.length());
		for (int i = 0; i <= 5; i++) {
			String stTemp = stTempTimeAscii.substring(i * 3, i * 3 + 3);
			int nTime = 0;
			
			// Integer division by 9 turns a group such as "459" back into code 51, the character
			// '3'.
			nTime = Integer.parseInt(stTemp) / 9;		
			String szBuf="";	
			szBuf = ((char) nTime) + "";
			stTime=stTime+szBuf;
		}

		String stDataAscii = stEncryptData.substring(0, stEncryptData.length() - 18);
		// Everything before the 18-digit time tail is read in groups of three, one group per
		// original character.
		int nDataLen = (stDataAscii.length() / 3) - 1;
		for (int i = 0; i <= nDataLen; i++) {
			String subDecoded = stDataAscii.substring(i * 3, i * 3 + 3);
			int nDecoData = Integer.parseInt(subDecoded);
			String subTime = stTime.substring(i % 6, i % 6 + 1);
			int nTempTime = Integer.parseInt(subTime);
			nTempTime = nTempTime % 6;
			// Undoes dnaEncrypt's step: with "257" and time digit 9, (257-11)/3 = 82, the
			// character 'R'; the time digit is reused every six characters, matching i % 6 on the
			// encrypt side.
			int nTime = (nDecoData - 11) / nTempTime;
			String szBuf = (char) nTime + "";
			stReturn = stReturn + szBuf;
		}

		stReturn = stReturn.trim();
		
		return stReturn;
	}

	/**
	 * Appends cSource as decimal digits rather than as a character, so dnaReplace("a-b", '-', 45)
	 * returns "a45b".
	 */
	public static String dnaReplace(String szBuf, char cTarget, int cSource){
		String stReturn="";

		String szTemp = szBuf;

		while (szTemp.length() != 0) {
			if (szTemp.charAt(0) == cTarget) {
				stReturn = stReturn + cSource;
			} else
				stReturn = stReturn + szTemp.charAt(0);
			szTemp = szTemp.substring(1);

		}		
		return stReturn;
	}
	
	
	
	/**
	 * Left-pads with zeros to the given width; a number already that wide or wider is returned
	 * unchanged, so 7 with width 3 gives "007".
	 */
	public static String dnaFormatNumber(int num, int width){
		String stReturn="";
		stReturn=num+"";
		if (stReturn.length()<width){
			int pad = width-stReturn.length();
			for (int j=0;j<pad;j++){
				stReturn="0"+stReturn;
			}
		}else return stReturn;
		return stReturn;
		
	}
	
	/**
	 * Keeps the text before the position Stringer.rindexOf reports for the pattern; when it
	 * reports a negative index the source is returned whole.
	 */
	public static String RTrim(String source, String pattern) {
		int end = Stringer.rindexOf(source, pattern);
		if (end < 0) {
			return source;
		}
		String result = source.substring(0, end);
		return result;
	}
	
	/**
	 * Keeps only the text before the first occurrence of the pattern, so LTrim("a:b:c", ":")
	 * returns "a".
	 */
	public static String LTrim(String source, String pattern) {
		int end = source.indexOf(pattern);
		if (end < 0) {
			return source;
		}
		String result = source.substring(0, end);
		return result;
	}
	
	/**
	 * Returns null when any part holds a colon, because the colon is the separator dec64pair
	 * splits on and such a part would not come back intact.
	 */
	public static String enc64pair(String source[]) {
		if (source == null || source.length == 0) return null;
		String src = "";
		for (int i = 0; i < source.length; i++) {
			if (source[i].indexOf(":") >= 0){
				return null;
			} else {
				if (i > 0) src += ":";
				src += source[i];
			}
		}
		return Base64.encode(src.getBytes());
	}
	
	/**
	 * Wraps the text in one digit of the current nano time on each side
	 * and Base64 encodes it.
	 * @param src
	 * @return encoded text
	 */
	public static String randomEnc(String src) {
		long nanoTime = System.nanoTime();
		String nanoString = nanoTime + "";
		// The last digit of the nano time is put on both ends; randomDec drops the first and last
		// character after decoding, so it needs at least two characters.
		String extra = nanoString.substring(nanoString.length() - 1);
		src = extra + src + extra;
		return Base64.encode(src.getBytes());
	}
	
	public static String randomDec(String src) {
		String ranDec = new String(Base64.decode(src));
		String decoded = ranDec.substring(1, ranDec.length() - 1);
		return decoded;
	}
	
	/**
	 * Decodes a Base64 string and splits it on colons.
	 * @param source
	 * @return the decoded parts
	 */
	public static  String[] dec64pair(String source) {
		String np = new String(Base64.decode(source));
		return Stringer.split(":",np);
	}
	
	public static String getNtlmResponse(String url, String domain, String username, String password) {
	    // Gives credentials only when asked by a server whose host matches the URL's host, and
	    // joins them as domain backslash user.
	    Authenticator authenticator = new Authenticator() { // for this connection and its server only
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
            	System.out.println(getRequestingScheme() + " authentication");
            	if (getRequestorType() != RequestorType.SERVER || !getRequestingHost().equalsIgnoreCase(URI.create(url).getHost()))
            		return null;
                return (new PasswordAuthentication(domain + "\\" + username, password.toCharArray()));
            }
        };
	    // Any exception is appended to this message and returned in place of the response, so
	    // callers get text either way and must check for the ERROR prefix.
	    String msg = "ERROR: while reading [" + url + "] with getNtlmResponse()";
	    try {
	    	URL urlRequest = new URL(url);
	        HttpURLConnection conn;
			conn = (HttpURLConnection) urlRequest.openConnection();
			conn.setAuthenticator(authenticator);

	        conn.setDoOutput(true);
	        conn.setDoInput(true);
	        conn.setRequestMethod("GET");
	        StringBuilder response = new StringBuilder();
			InputStream stream = conn.getInputStream();
	        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
            String str = "";
            // readLine strips line endings, so the returned response is all lines joined with no
            // separators.
            while((str = in.readLine()) != null) {
            	response.append(str);
            }
            in.close();
	        msg = response.toString();
	    } catch (Exception e) {
	        msg += " e=" + e;
	    }
        return msg;
	}

	/**
	 * Reads the URL with credentials packed by enc64pair.
	 * @param url
	 * @param account domain, username and password
	 * @return the response text or an error message
	 */
	public static String getNtlmResponse(String url, String account) {
        // The account is expected to be built by enc64pair from exactly three parts in the order
        // domain, user name, password.
        String accountParts[] = dec64pair(account);
        String text = getNtlmResponse(url, accountParts[0], accountParts[1], accountParts[2]);
        return text;
	}
	
	public static void testDecoded(String szArg[]) throws Exception {
		// Decodes fixed strings and encodes a name, printing the results beside expected text; the
		// encoded output differs by time of day, so only the decoded values can be compared
		// directly.
		String decoded1 = dnaDecrypt("043107139043107171043107139043107171043107139043107171043107307101227436086441459468495459477");
		decoded1 = dnaDecrypt("064305302205173207112167308125305239062317164215155227067161161117155403065308317123164215060305176213314227067317311123441459459504459468");
		System.out.println("decoded=" + decoded1);
		String encoded = dnaEncrypt("ROBIN");
		System.out.println("encoded=" +encoded);
		System.out.println("expected=107171139139171139107171139139171139107171139139171139107171343351426271245459477468468477468");
		String decoded = dnaDecrypt("107171139139171139107171139139171139107171139139171139107171343351426271245459477468468477468");
		System.out.println("decoded=" + decoded);
		System.out.println("expected=ROBIN");
	}
		
	public static void testSignature(String[] args) {
        String signature = getSignature("Example Corp");
        System.out.println(signature);
 	}		

	public static void main(String[] arrgs) {
		testNtlm();
	}
	
	public static void testEncodedNtlm() {
		// Checks that randomEnc and randomDec round-trip, then reads a URL with the packed
		// three-part account.
		String randEncoded = randomEnc("user01");
		String decoded = randomDec(randEncoded);
		System.out.println("enc=" + randEncoded + " decoded=" + decoded);
		String account = enc64pair(new String[]{"DOMAIN", "user01", "<password>"});
		String accountParts[] = dec64pair(account);
		String html = SecurityGuard.getNtlmResponse(
				"http://intranet.example/docs/report.pdf", account);
		System.out.println("html=" + html);
	}
	
	public static void testNtlm() {
		String text = SecurityGuard.getNtlmResponse(
				"http://intranet.example/docs/report.pdf", 
				"DOMAIN", "user02", "<password>");
        System.out.println(text);
	}
		
}
