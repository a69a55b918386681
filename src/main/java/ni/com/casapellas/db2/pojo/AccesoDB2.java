/*
 * Holds the settings for reaching a DB2 server (address, schema, user and password) together with
 * the user, screen, program and device values kept alongside them. The constructor requires all
 * eight to be non-null and non-empty strings. When one fails, it throws a plain Exception whose
 * message names the first failing field. The setters assign without any check, so a value replaced
 * later may be null or empty.
 */
package ni.com.casapellas.db2.pojo;

public class AccesoDB2 {
	/**
	 * These eight strings are the only state. Whitespace-only text such as " " passes the
	 * constructor, because only equals("") is tested.
	 */
	private String 	ipServer,
					squema,
					db2User,
					db2Password,
					usuario,
					pantalla,
					programa,
					dispositivo;

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getPantalla() {
		return pantalla;
	}

	public void setPantalla(String pantalla) {
		this.pantalla = pantalla;
	}

	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

	public String getIpServer() {
		return ipServer;
	}

	public AccesoDB2(String ipServer, String squema, String db2User,
			String db2Password,String usuario, String pantalla, String programa,
			String dispositivo) throws Exception 
	{
		// All eight null checks run before any empty check, so equals("") is never called on null.
		// For example, ipServer "" with squema null reports the squema null message, not the empty
		// ipServer one.
		if (ipServer==null){
			throw new Exception("Ip Server no puede ser null");
		}
		else if(squema==null){
			throw new Exception("Squema no puede ser null");
		}
		else if(db2User==null){
			throw new Exception("DB2 User no puede ser null");
		}
		else if(db2Password==null){
			throw new Exception("DB2 Password no puede ser null");
		}
		else if(usuario==null){
			throw new Exception("Usuario no puede ser null");
		}
		else if(pantalla == null){
			throw new Exception("Pantalla no puede ser null");
		}
		else if(programa == null){
			throw new Exception("Programa no puede ser null");
		}
		else if(dispositivo == null){
			throw new Exception("Dispositivo no puede ser null");
		}
		else if(ipServer.equals("")){
			throw new Exception("Ip Server no puede ser vacio");
		}
		else if(squema.equals("")){
			throw new Exception("Squema no puede ser vacio");
		}
		else if(db2User.equals("")){
			throw new Exception("DB2 User no puede ser vacio");
		}
		else if(db2Password.equals("")){
			throw new Exception("DB2 Password no puede ser vacio");
		}
		else if(usuario.equals("")){
			throw new Exception("Usuario no puede ser vacio");
		}
		else if(pantalla.equals("")){
			throw new Exception("Pantalla no puede ser vacio");
		}
		else if(programa.equals("")){
			throw new Exception("Programa no puede ser vacio");
		}
		else if(dispositivo.equals("")){
			throw new Exception("Dispositivo no puede ser vacio");
		}
		
		// Reached only when all sixteen checks pass, so a newly constructed instance has every
		// field set.
		this.ipServer = ipServer;
		this.squema = squema;
		this.db2User = db2User;
		this.db2Password = db2Password;
		this.usuario = usuario;
		this.pantalla = pantalla;
		this.programa = programa;
		this.dispositivo = dispositivo;
	}
	public void setIpServer(String ipServer) {
		this.ipServer = ipServer;
	}
	public String getSquema() {
		return squema;
	}
	public void setSquema(String squema) {
		this.squema = squema;
	}
	public String getDb2User() {
		return db2User;
	}
	public void setDb2User(String db2User) {
		this.db2User = db2User;
	}
	public String getDb2Password() {
		return db2Password;
	}
	public void setDb2Password(String db2Password) {
		this.db2Password = db2Password;
	}
	public String getDispositivo() {
		return dispositivo;
	}
	public void setDispositivo(String dispositivo) {
		this.dispositivo = dispositivo;
	}
}
