package metrics.metrics_client.model;

import java.io.File;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * @brief Body of the request shared by the calls to the REST API
 *
 */
public class RequestEntity {

	/**
	 * Multipart request with the file, e-mail and k value
	 */
	private HttpEntity<MultiValueMap<String, Object>> request;

	/**
	 * Constructor of the request
	 * @param file File Data-set file
	 * @param email String e-mail address (optional)
	 * @param kValue Integer k value (optional)
	 */
	public RequestEntity(File file, String email, Integer kValue) {
		MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
		// The resource is read when the request is written, and its file name becomes the part's
		// filename.
		body.add("file", new FileSystemResource(file));
		// Missing values leave their part out rather than sending an empty one.
		if (email != null) {
			body.add("email", email);
		}
		if (kValue != null) {
			// Sent as text: 3 becomes the part body "3".
			body.add("k", kValue.toString());
		}
		HttpHeaders headers = new HttpHeaders();
		// The multipart type selects the form converter, which adds the boundary to this header.
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		request = new HttpEntity<>(body, headers);
	}

	/**
	 * @return HttpEntity Multipart request
	 */
	public HttpEntity<MultiValueMap<String, Object>> getRequest() {
		return request;
	}
}
