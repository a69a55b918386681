/*
 * Loads the ECommerce credentials from cajaparm rows with tparm '01' and caid 0: the USER code
 * fills the user name, KEYID the key id and KEY the key. The method fails unless all three codes
 * are found.
 */
package ni.com.casapellas.db2;

import java.sql.Connection;
import java.sql.ResultSet;

import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.CatalogosParm;
import ni.com.casapellas.util.net.DB2Connection;

public class ClsConsultarParametros {
	public CatalogosParm getECParametros(AccesoDB2 db2Config) throws Exception {
		DB2Connection dbC = new DB2Connection();
		CatalogosParm cp  = new CatalogosParm();	
		Connection conn = null ;
		try {
			conn  = dbC.openConnection(db2Config.getIpServer(), db2Config.getSquema(), db2Config.getDb2User(), db2Config.getDb2Password());
			String strQuery = "select tcod codigo, tdesc descripcion, tvalalf valor from cajaparm where tparm = '01' and caid = 0";
			ResultSet rs = dbC.executeQuery(conn, strQuery);
			if(rs == null) {
				throw new Exception("No esta configurado los parametros necesarios para hacer uso del servicio de ECommerce.");
			}
						
			boolean buser = false;
			boolean bkeyid = false;
			boolean bkey = false;
							
			// Codes are compared after trimming, while values are stored untrimmed. For a code
			// that appears twice, the first row read wins and later rows are ignored.
			while(rs.next()) {
				if(rs.getString("codigo").trim().equals("USER") && !buser) {
					cp.setEcUserName(rs.getString("valor"));
					buser = true;
				}
										
				if(rs.getString("codigo").trim().equals("KEYID") && !bkeyid) {
					cp.setEcKeyId(rs.getString("valor"));
					bkeyid = true;
				}
					
				if(rs.getString("codigo").trim().equals("KEY") && !bkey) {
					cp.setEcKey(rs.getString("valor"));
					bkey = true;
				}
			}
						
			if(bkey && buser && bkeyid) {
				//ok
			}
			else {
				throw new Exception("No todos los parametros para acceder a los servicios de ECommerces estan configurado, favor revise");
			}			
		} 
		catch (Exception e) {			
			// Any failure, including the checks above, reaches the caller as a plain Exception
			// carrying only the original message.
			throw new Exception(e.getMessage() );
		}
		finally {
			// The connection is closed in finally, so it is released whether loading succeeds or
			// fails.
			dbC.closedConnection(conn);
		}
		return cp;
	}
}
