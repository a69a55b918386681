/*
 * Builds the MD5 signatures for e-commerce transaction requests and results, and supplies the
 * clock value, rounding and digit checks they use. getHash and getHashResultado each join their
 * fields with "|" and append the trimmed key from CatalogosParm last. They then pass the text to
 * CifradoMD5, so field order must match whoever checks the hash.
 */
package ni.com.casapellas.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ni.com.casapellas.db2.pojo.CatalogosParm;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;

public class Utilitarios {
	
	public Utilitarios() {
		
	}
	
	/**
	 * Epoch seconds: getTimeInMillis does not depend on the calendar's zone, and integer division
	 * drops the milliseconds, e.g. 1234567 ms gives 1234.
	 */
	public Long getTimeNowGMT(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		
		return cal.getTimeInMillis()/1000;
	}
	
	/**
	 * Each argument is trimmed and joined in this order, e.g. "A1", "10.00", "123" gives
	 * "A1|10.00|123|" then the key; a null argument throws before any hashing.
	 */
	public String getHash(String strOrderId, String strAmount, String strTime, CatalogosParm cp) throws Exception{
		
		if(strOrderId == null){
			throw new Exception("No se puede generar el hash de transaccion, verifique que OrderId no sea null");
		}
		
		if(strAmount == null){
			throw new Exception("No se puede generar el hash de transaccion, verifique que Monto no sea null");
		}
		
		if(strTime == null){
			throw new Exception("No se puede generar el hash de transaccion, verifique que fecha-time no sea null");
		}
		
		if(cp == null){
			throw new Exception("No se puede generar el hash de transaccion, verifique que catalogos parametros no sea null");
		}
		
		//Armo string para hash md5
		String strHashTemp= strOrderId.trim()+"|"+
							strAmount.trim()+"|"+
							strTime.trim()+"|"+
							cp.getEcKey().trim();
		CifradoMD5 md5 = new CifradoMD5();
		return md5.getMD5(strHashTemp);
	}
	
	/**
	 * Locale.US fixes the decimal point, so 10.5 becomes "10.50" whatever the default locale;
	 * every field read here must be non-null or trim/toString throws.
	 */
	public String getHashResultado(ResultadoECommerce rec, CatalogosParm cp ) throws Exception{

		//Armo string para hash md5
		String strHashTemp= rec.getOrderId().trim()+"|"+
							String.format(Locale.US, "%.2f", Utilitarios.redondearDecimales(rec.getMontoTransaccion(), 2))+"|"+
							rec.getCodigoRespuesta().toString()+"|"+
							rec.getTransactionId().toString()+"|"+
							rec.getValidacionDirBanco()+"|"+
							rec.getValidacionCodSeguridad()+"|"+
							rec.getTime()+"|"+
							cp.getEcKey().trim();
		CifradoMD5 md5 = new CifradoMD5();
		return md5.getMD5(strHashTemp);
	}
	
	/**
	 * Rounds only the fractional part: 3.456 with 2 gives floor 3, fraction scaled to 45.6,
	 * rounded to 46, then 0.46 + 3 = 3.46.
	 */
	public static double redondearDecimales(double valorInicial, int numeroDecimales) {
	    double parteEntera, resultado;
	    resultado = valorInicial;
	    parteEntera = Math.floor(resultado);
	    resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales);
	    resultado=Math.round(resultado);
	    resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera;
	    return resultado;
	}
	public static boolean isNumber(String string){
		//validar null y vacio
		if(string==null || string.isEmpty())
			return false;
		
		//eliminar puntos, guiones y espacios
		string=string.replace(".","").trim();
		// Dots and hyphens are removed wherever they appear, so "12.5" and "1-2" both pass; only
		// digits may remain.
		string=string.replace("-","").trim();
		if(string.isEmpty())
			return false;
		
		//validar negativos
		int i=0;
		if(string.charAt(0)=='-'){
			if(string.length()<=1)
				return false;
			i++;
		}
		// validar si es numero....
		char caracter;
		for (;i<string.length();i++){
			caracter=string.charAt(i);
			if (!Character.isDigit(caracter))
				return false;
		}
		return true;
	}

}
