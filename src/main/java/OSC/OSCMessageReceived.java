package OSC;

import BelreRa.InteractiveForm;

import common.WordList;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import netP5.NetAddress;

import oscP5.OscP5;

/**
 * if OSC receives an "/utterance" message, add 'sentence' to the word list and start the form
 *
 */
public class OSCMessageReceived {
	static public volatile String sentence = "";
	static public volatile String temp = "";
	static public OscP5 oscP5;
	static public int init = 0;
	
	public NetAddress myRemoteLocation;
	
	public static OSCMessageReceived osc;
	public static ArrayList<String> words = new ArrayList<String>();

	
	public static String ipAddress = "127.0.0.1";
	public static int port = 11015;
	
	/**
	 * Passing this to OscP5 registers the object as the receiver, so its oscEvent is called for
	 * messages arriving on port.
	 */
	public OSCMessageReceived(int port, String addr) throws IOException, ClassNotFoundException, SQLException{
		new OscP5(this,port);
		new NetAddress(addr,port);		
	}

	public String sendword(){
		return sentence;
	}

	/**
	 * Only "/utterance" is handled, and its first argument is read as a string; other addresses
	 * are ignored.
	 */
	public void oscEvent(oscP5.OscMessage theOscMessage) {
		if(theOscMessage.checkAddrPattern("/utterance")==true) {
			sentence = theOscMessage.get(0).stringValue();
		
			//busy-wait until WordList.flag is set or the sentence equals temp
			while(!sentence.equals(temp) && !WordList.flag){
				// Send the sentence for the first time
				if(init == 0){
					// init is raised before the word list and form are touched and is never reset
					// here, so only the first utterance is added and starts the form.
					init++;
					WordList.addtolist(sentence);
					InteractiveForm.start();
				}
			}
		}
	}
	
	/**
	 * Each call replaces the instance held in osc.
	 */
	public static void OSCmain(String[] args, int port, String addr) throws IOException, ClassNotFoundException, SQLException {
	    osc = new OSCMessageReceived(port, addr);
	 }
}
