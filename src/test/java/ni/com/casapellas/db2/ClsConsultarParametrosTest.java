/*
 * Tests that getECParametros reads the USER, KEYID and KEY parameters from cajaparm and rejects an
 * incomplete set. Each test uses its own server name, so their rows don't mix.
 */
package ni.com.casapellas.db2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ni.com.casapellas.BaseDatosPrueba;
import ni.com.casapellas.db2.pojo.CatalogosParm;

class ClsConsultarParametrosTest {

	@Test
	void leeUsuarioKeyIdYKey() throws Exception {
		BaseDatosPrueba.guardarParametro("parametros", "USER", "usuario");
		BaseDatosPrueba.guardarParametro("parametros", "KEYID", "llave1");
		BaseDatosPrueba.guardarParametro("parametros", "KEY", "secreto");
		// A second KEY row is added later. The test expects the first stored value, "secreto", to
		// be the one read.
		BaseDatosPrueba.guardarParametro("parametros", "KEY", "otro");
		CatalogosParm cp = new ClsConsultarParametros().getECParametros(BaseDatosPrueba.acceso("parametros"));
		assertEquals("usuario", cp.getEcUserName());
		assertEquals("llave1", cp.getEcKeyId());
		assertEquals("secreto", cp.getEcKey());
	}

	@Test
	void faltaUnParametro() throws Exception {
		BaseDatosPrueba.guardarParametro("parametros-incompletos", "USER", "usuario");
		BaseDatosPrueba.guardarParametro("parametros-incompletos", "KEY", "secreto");
		// KEYID is missing, so the call must throw this message.
		Exception e = assertThrows(Exception.class, () -> new ClsConsultarParametros().getECParametros(BaseDatosPrueba.acceso("parametros-incompletos")));
		assertEquals("No todos los parametros para acceder a los servicios de ECommerces estan configurado, favor revise", e.getMessage());
	}
}
