package metrics.metrics_client.manager;

import java.io.File;

import metrics.metrics_client.App;
import metrics.metrics_client.utils.Utils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * @brief Singleton manager of the command line arguments
 *
 */
public class ArgumentManager {

	/**
	 * Single instance of the manager
	 */
	private static ArgumentManager instance = new ArgumentManager();

	/**
	 * Options of the command line
	 */
	private Options options = new Options()
			.addOption("i", "input", true, "data-set file sent to the services")
			.addOption("e", "email", true, "e-mail address that receives the download links")
			.addOption("k", true, "k value sent with the request");

	/**
	 * Parsed command line
	 */
	private CommandLine cmd;

	/**
	 * k value, null when not given
	 */
	private Integer kValue;

	/**
	 * @return ArgumentManager Single instance of the manager
	 */
	public static ArgumentManager getInstance() {
		return instance;
	}

	/**
	 * Function that parses the arguments, replacing the ones parsed before
	 * @param args String[] Arguments of the application
	 */
	public void parse(String[] args) {
		// Reset so that a k from an earlier parse never survives; only checkArguments sets it
		// again.
		kValue = null;
		try {
			cmd = new DefaultParser().parse(options, args);
		} catch (ParseException e) {
			// exit never returns, so no later call ever sees a null cmd after a failed parse.
			exit(e.getMessage());
		}
	}

	/**
	 * Function that checks the input file, e-mail and k value, and exits if one is wrong
	 */
	public void checkArguments() {
		// Call only after parse. Checks run in order, and the first failure exits, so only one
		// problem is reported.
		if (getInputPath() == null) {
			exit("Missing input file (-i)");
		}
		if (!new File(getInputPath()).isFile()) {
			exit("Input file not found: " + getInputPath());
		}
		if (getEmail() != null && !Utils.isEmail(getEmail())) {
			exit("Not a valid e-mail: " + getEmail());
		}
		String k = cmd.getOptionValue("k");
		if (k != null) {
			try {
				kValue = Integer.parseInt(k);
			} catch (NumberFormatException e) {
				// Text that is not a number becomes 0, so the check below reports it with the same
				// message.
				kValue = 0;
			}
			// Accepts 1 up to Integer.MAX_VALUE: "3" gives 3, while "0", "-2", "x" or a value too
			// big for int exit.
			if (kValue < 1) {
				exit("k is not a whole number above zero: " + k);
			}
		}
	}

	/**
	 * Function that prints the problem and the usage, then exits with status 1
	 * @param problem String Description of the problem
	 */
	private void exit(String problem) {
		System.out.println(problem);
		new HelpFormatter().printHelp(App.APP_NAME, options);
		// Status 1 for every bad command line; the tests expect exactly this.
		System.exit(1);
	}

	/**
	 * @return String Path of the input file
	 */
	public String getInputPath() {
		return cmd.getOptionValue("i");
	}

	/**
	 * @return String e-mail address, null when not given
	 */
	public String getEmail() {
		return cmd.getOptionValue("e");
	}

	/**
	 * @return Integer k value, null when not given
	 */
	public Integer getKValue() {
		// Stays null until checkArguments runs, even when -k was given.
		return kValue;
	}
}
