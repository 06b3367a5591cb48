/*
 * Holds a shared static list of utterances and a count of those added through addtolist, plus a
 * flag that CreateCluster clears when a clustering pass ends.
 */
package common;

import java.util.ArrayList;

public class WordList {
	public static ArrayList<String> words = new ArrayList<String>();
	public static Integer cluster_num = 0;
	public static Integer word_num = 0;

	 public static boolean flag = false;
	
	public ArrayList<String> getwordlist() {
		return words;
	}
	
	public static int getcluster_num() {
		return cluster_num;
	}
	
	public  static int getword_num() {
		return word_num;
	}

	public static ArrayList<String> addtolist(String utterance) {
		
		words.add(utterance);
		// The count only tracks additions made here, so it matches words.size() only if nothing
		// else changes the list.
		word_num++;
		
		return words;
	}
	
	
}
