package App;

import BelreRa.InteractiveForm;

import database.SpeechScript;

/*
 * Starts the program: prepares an empty clusters folder and opens the form.
 */
public class MainApp {

	// The count of clusters made so far.
	public static int num_cluster = 0;

	public static void main(String[] args) throws Exception {
		SpeechScript.checkfiles();
		SpeechScript.erasefile();
		InteractiveForm.mainGUI(args);
	}
}
