/*
 * Carries a user name, a key id and a key as three plain strings; the getters and setters pass
 * values through unchecked, so each starts null and may stay null.
 */
package ni.com.casapellas.db2.pojo;

public class CatalogosParm {
	private String ecUserName,ecKeyId,ecKey;

	public String getEcUserName() {
		return ecUserName;
	}

	public void setEcUserName(String ecUserName) {
		this.ecUserName = ecUserName;
	}

	public String getEcKeyId() {
		return ecKeyId;
	}

	public void setEcKeyId(String ecKeyId) {
		this.ecKeyId = ecKeyId;
	}

	public String getEcKey() {
		return ecKey;
	}

	public void setEcKey(String ecKey) {
		this.ecKey = ecKey;
	}
}
