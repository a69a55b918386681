package ni.com.casapellas.util;

import java.security.MessageDigest;

/**
 * El hash MD5 que PayCom comprueba: 32 caracteres hexadecimales en minusculas de los bytes UTF-8
 * del texto.
 */
public class CifradoMD5 {

	public String getMD5(String strTexto) throws Exception {
		byte[] bytDigest = MessageDigest.getInstance("MD5").digest(strTexto.getBytes("UTF-8"));
		StringBuilder sbHex = new StringBuilder();
		for(byte b : bytDigest) {
			// & 0xff stops negative bytes from sign-extending, and %02x pads, so each byte gives
			// exactly two characters (0x0a gives "0a").
			sbHex.append(String.format("%02x", b & 0xff));
		}
		return sbHex.toString();
	}
}
