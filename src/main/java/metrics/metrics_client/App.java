package metrics.metrics_client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import metrics.metrics_client.config.AppConfig;
import metrics.metrics_client.manager.ArgumentManager;
import metrics.metrics_client.model.APICall;
import metrics.metrics_client.model.RequestEntity;
import metrics.metrics_client.utils.Utils;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * @brief Main class of the Java projects structure
 *
 */
public class App 
{
	/**
	 * Name of the application
	 */
    public static String APP_NAME = "metrics-client";
    
    /**
     * Manager of the arguments
     */
    private static ArgumentManager argManager = ArgumentManager.getInstance();
      
    /**
     * Main method of the Java project
     * @param args String[] Arguments retrieved from the call to the application
     * @throws FileNotFoundException If an output file cannot be created
     * @throws IOException If there is something wrong calling the API or writing the output file
     */
    public static void main( String[] args ) throws FileNotFoundException, IOException
    {
    	// Instantiation of the Application Context
    	AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(AppConfig.class);       
        
        // Instantiation of the Rest template
        RestTemplate restTemplate = applicationContext.getBean(RestTemplate.class);
        
        // Check of the arguments        
        argManager.parse(args);        
        // The arguments are parsed before the input file, e-mail and k value are read below, so
        // the getters see the parsed values.
        argManager.checkArguments();
        
        // Creation of the Request Entity
        File file = new File(argManager.getInputPath());
        String email = argManager.getEmail();
        Integer kValue = argManager.getKValue();
        
        // The request is built from the input file and the optional e-mail and k value, and one
        // request is shared by all three calls.
        RequestEntity request = new RequestEntity(file, email, kValue);
                
        // Initialization of the API Call
        byte[] response = null;
        
        // The same APICall and request body are reused for each of the three services below.
        APICall apiCall = new APICall(restTemplate, request.getRequest());
        
        // A null e-mail selects the direct download mode, where each service returns a zip written
        // to the working directory. Otherwise the e-mail variants are called and their responses
        // are ignored.
        if (email == null) {
        	// Calling the REST API (Stability Index)
        	response = apiCall.call(Utils.URI_STABILITY_INDEX_CSV);        
            // Each response is written before the next call, so a failure in a later call still
            // leaves the earlier zip files saved.
            Utils.writeBytes(response, "stability-index.zip");
            
            // Calling the REST API (Quality Indices)
            response = apiCall.call(Utils.URI_QUALITY_INDICES_CSV);
            Utils.writeBytes(response, "quality-indices.zip");            
            
            // Calling the REST API (Correlation)
            response = apiCall.call(Utils.URI_CORRELATION);
            Utils.writeBytes(response, "correlation.zip");
        } else {
        	// Calling the REST API via e-mail (Stability Index)
        	apiCall.call(Utils.URI_STABILITY_INDEX_CSV_EMAIL);
            
            // Calling the REST API via e-mail (Quality Indices)
            apiCall.call(Utils.URI_QUALITY_INDICES_CSV_EMAIL);
            
            // Calling the REST API via e-mail (Correlation)
            apiCall.call(Utils.URI_CORRELATION_EMAIL);
            
            // Feedback for the user
            System.out.println("Download links sent to: '" + email + "'");
        }
    }
}
