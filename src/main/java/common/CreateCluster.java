/*
 * Runs one clustering pass for a spoken word: it opens a UDP sender to the form's address and
 * port, tags the input using a parser model file, and passes the tagged tokens to
 * Thesaurus_Clusters. WordList.flag is cleared only when every step returns normally; an exception
 * leaves it set.
 */
package common;

import BelreRa.InteractiveForm;

import OSC.UdpServer;

import Thesaurus.Thesaurus_Clusters;

import java.util.ArrayList;

import parsing.PoSTaggingWords;

public class CreateCluster {

	public static ArrayList<String> toAnalyze = new ArrayList<String>();

	public static int progresion = 0;

	public static ArrayList<ArrayList<String>> PoSTagged_tokens;

	public static UdpServer server;
	
	public static void create_cluster(String word) throws Exception {

		// A new UdpServer is created on each call and replaces the one kept in the static field.
		server = new UdpServer(InteractiveForm.ipAddress, InteractiveForm.port);
		
		/* 1. PoS tagging of all the tokens */

		PoSTagged_tokens = PoSTaggingWords.dictionaryAnalysis(word, "./tmlSpeechClusters.app/Contents/Resources/data/parser/englishPCFG.ser.gz");
		
		System.out.println(PoSTagged_tokens);
		
		/* Call Thesaurus */
			
		Thesaurus_Clusters.Thesaurus_Cluster(PoSTagged_tokens, server, InteractiveForm.ipAddress);
		
		/* Ready to Speak Again */
		WordList.flag = false;
	}
}
