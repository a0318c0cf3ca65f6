/*
 * Encodes text as Base64 with a fixed six-character suffix appended. decode drops the last six
 * characters and Base64-decodes the rest, so it expects encode's output.
 */
package app.dialog;

import android.content.Context;
import android.util.Base64;

public class StringCodec {
	private Context context;

	public StringCodec(Context context) {
		super();
		this.context = context;
	}

	public String decode(String in) {
		String todecode = in.substring(0,in.length()-6);
		return new String(Base64.decode(todecode, 0));
	}
	
	public String encode(String in) {
		String encodeString = Base64.encodeToString(in.getBytes(),0);
		String salt = "B2=cZ6";
		return encodeString.concat(salt);
	}
}
