package ni.com.casapellas.util.net;

/**
 * La respuesta de una solicitud HTTP: el codigo de estado y el cuerpo como texto. Una respuesta
 * nueva no tiene codigo y su cuerpo es "".
 */
public class RestResponse {
	private Integer responseCode;
	private String data = "";

	public RestResponse() { }

	/**
	 * The body is stored as given, so a null passed here is returned as null.
	 */
	public RestResponse(Integer responseCode, String data) {
		this.responseCode = responseCode;
		this.data = data;
	}

	public Integer getResponseCode() {
		return responseCode;
	}

	public String getDataAsString() {
		return data;
	}
}
