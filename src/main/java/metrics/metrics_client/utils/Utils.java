package metrics.metrics_client.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief Class with utilities of the project
 *
 */
public class Utils {

	/**
	 * URI of the REST Service for Stability Index
	 */
	public static final String URI_STABILITY_INDEX_CSV = "http://metrics-server.example:8080/metrics-ws/rest/stabilityIndexCSV";
	
	/**
	 * URI of the REST Service for Stability Index (e-mail)
	 */
	public static final String URI_STABILITY_INDEX_CSV_EMAIL = "http://metrics-server.example:8080/metrics-ws/rest/stabilityIndexCSVEmail";
	
	/**
	 * URI of the REST Service for Quality Indices
	 */
	public static final String URI_QUALITY_INDICES_CSV = "http://metrics-server.example:8080/metrics-ws/rest/qualityIndicesCSV";
	
	/**
	 * URI of the REST Service for Quality Indices (e-mail)
	 */
	public static final String URI_QUALITY_INDICES_CSV_EMAIL = "http://metrics-server.example:8080/metrics-ws/rest/qualityIndicesCSVEmail";
	
	/**
	 * URI of the REST Service for Correlation
	 */
	public static final String URI_CORRELATION = "http://metrics-server.example:8080/metrics-ws/rest/correlation";
	
	/**
	 * URI of the REST Service for Correlation (e-mail)
	 */
	public static final String URI_CORRELATION_EMAIL = "http://metrics-server.example:8080/metrics-ws/rest/correlationEmail";
	
	/**
	 * Function that checks the e-mail pattern
	 * @param email e-mail String
	 * @return boolean E-mail valid (true). Not a valid e-mail (false)
	 */
	public static boolean isEmail(String email) {
		// This stays false unless the whole string matches the pattern.
		boolean result = false;
		
		// The top-level domain must be 2 to 4 letters, so an address ending in a longer suffix is
		// rejected. The pattern is compiled on every call.
		Pattern pattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
		// A null e-mail makes matcher throw a NullPointerException, so callers must check for null
		// first.
		Matcher mat = pattern.matcher(email);
		// matches() requires the whole string to fit the pattern, so a valid address with
		// surrounding text or spaces fails.
		if (mat.matches()) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Function that writes a byte[] result of the invocation to the Metrics Web Service
	 * @param data byte[] Output result to write in a file
	 * @param outputName String with the filename
	 * @throws FileNotFoundException In case the output file cannot be created
	 * @throws IOException If something is wrong with the output
	 */
	public static void writeBytes(byte[] data, String outputName) throws FileNotFoundException, IOException {
		// A null response writes nothing and prints no message.
		if (data != null) {
			// An existing file with the same name is overwritten, and try-with-resources closes
			// the stream even if the write fails.
			try (FileOutputStream fos = new FileOutputStream(outputName)) {
				fos.write(data);				
			}
			// This message is printed only after the stream closed without an exception.
			System.out.println("Data saved in '" + outputName + "'");
		}
	}
}
