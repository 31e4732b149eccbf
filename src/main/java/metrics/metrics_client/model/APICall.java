package metrics.metrics_client.model;

import metrics.metrics_client.interfaces.IAPICall;

import org.springframework.http.HttpEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * @brief Call to the external REST API
 *
 */
public class APICall implements IAPICall {

	/**
	 * Rest template that sends the request
	 */
	private RestTemplate restTemplate;

	/**
	 * Request sent to each URI
	 */
	private HttpEntity<MultiValueMap<String, Object>> request;

	/**
	 * Constructor of the API call
	 * @param restTemplate RestTemplate Rest template
	 * @param request HttpEntity Request to send
	 */
	public APICall(RestTemplate restTemplate, HttpEntity<MultiValueMap<String, Object>> request) {
		this.restTemplate = restTemplate;
		// The same entity is posted to every URI; nothing here changes it between calls.
		this.request = request;
	}

	/**
	 * Function that posts the request to the URI
	 * @param uri String URI of the REST Server
	 * @return byte[] Body of the answer, null when empty
	 */
	@Override
	public byte[] call(String uri) {
		// With the default error handler, 4xx and 5xx answers throw instead of returning. The body
		// comes back as raw bytes.
		return restTemplate.postForObject(uri, request, byte[].class);
	}
}
