package metrics.metrics_client.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * @brief Spring configuration of the application
 *
 */
@Configuration
public class AppConfig {

	/**
	 * Rest template used to call the REST API
	 * @return RestTemplate Plain Rest template
	 */
	@Bean
	public RestTemplate restTemplate() {
		// The default request factory uses HttpURLConnection, which honours the http.proxyHost and
		// http.proxyPort properties that the tests set.
		return new RestTemplate();
	}
}
