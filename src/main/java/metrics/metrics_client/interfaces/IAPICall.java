package metrics.metrics_client.interfaces;

/**
 * @brief Interface of the APICall Class
 *
 */
public interface IAPICall {

	/**
	 * Function to call the external REST API
	 * @param uri String URI of the REST Server
	 * @return byte[] Zip file with the requested result(s)
	 */
	public byte[] call(String uri);
	
}
