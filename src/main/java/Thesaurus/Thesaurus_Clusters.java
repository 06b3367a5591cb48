/*
 * Groups part-of-speech-tagged tokens into synonym clusters kept as text files, one per cluster,
 * and reports each cluster's key and weight over UDP. Thesaurus_Cluster walks the tokens, and for
 * each one whose tag is among the selected tags it asks check_cluster whether any existing cluster
 * file already holds the token. If none does, it raises the cluster count and calls findCluster,
 * which builds a cluster from a two-level SQLite synonym lookup and hands it to WriteCluster. The
 * static connection is opened and closed inside findCluster, and second_step relies on it being
 * open. Progress percentages go into column 3 of form row numC_percentage as the steps run.
 */
package Thesaurus;

import App.MainApp;

import BelreRa.CheckBoxListener;
import BelreRa.InteractiveForm;

import OSC.UdpServer;

import database.KeyGeneration;
import database.Weight;
import database.WriteCluster;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;

public class Thesaurus_Clusters {

	public static ArrayList<ArrayList<String>> semantic_synonyms_list;
	public static ArrayList<ArrayList<String>> final_synonyms_list;
	public static ArrayList<ArrayList<String>> semantic_2nd;
	public static ArrayList<ArrayList<String>> findVB_NN_RB_JJ;
	
	/**
	 * The count lives in MainApp; callers raise it before findCluster so that WriteCluster names
	 * the new file from count minus one.
	 */
	public static Integer numberof_clusters() {
		return MainApp.num_cluster;
	}
	
	public static Connection connection;
	public static String key;
	public static Integer weight;
	
	public static Boolean flag;
	
	public static Integer numC_percentage = 0;

	
	/**
	 * Reads cluster0.txt up to cluster(n-1).txt in order; the first whole-line match generates key
	 * and weight for that index, records it as the current row, sends both over UDP and stops both
	 * loops. It is only called with at least one cluster; with none, the loop is skipped and flag
	 * is returned unchanged.
	 */
	public static Boolean check_cluster(String token, UdpServer server, String ip) throws IOException {
		
		for (int i = 0; i < (numberof_clusters()); i++) {  

		// An empty file leaves the flag false.
		flag = false;
		BufferedReader br = new BufferedReader(new FileReader("./tmlSpeechClusters.app/Contents/Resources/data/clusters/cluster"+i+".txt"));
                    
		String line;

               while ((line = br.readLine()) != null) {
                    if (token.equals(line)) {
                    		flag = true;
                    		
                    		key = KeyGeneration.generate_key(i);
                    		weight = Weight.generate_weight(i);
                    		WriteCluster.setRowNum(i);
                    		
                    		server.sendStringPacket("/key", key, ip);
                			server.sendIntPacket("/weight", weight, ip);
                		
                    		break;
                    }
                    else {
                    	// Resetting on each mismatch does no harm because a match breaks out at
                    	// once, so after the loop flag is true only when the line last read
                    	// matched.
                    	flag = false;
                    }
               }
               
				br.close();
               if (flag.equals(true)) {
           			break;
           		}
		}
		
		return flag;
	}
	
	public static void Thesaurus_Cluster(ArrayList<ArrayList<String>> Word_Stem_PoS, UdpServer server, String ip) throws ClassNotFoundException, SQLException, IOException {
		
		/* 1. Find Verbs, Nouns, JJ, RB */
		findVB_NN_RB_JJ = new ArrayList<ArrayList<String>>();
		
		// Each token list needs at least three strings: index 1 is the string that gets clustered
		// and index 2 is compared with the selected tags.
		ListIterator<ArrayList<String>> VB_NN_RB_JJ = Word_Stem_PoS.listIterator();
		while (VB_NN_RB_JJ.hasNext()) {
			String pos_type = new String();

			ArrayList<String> pos = VB_NN_RB_JJ.next();

			for (int j = 0; j < CheckBoxListener.tags.size(); j++) {
			
				if (pos.get(2).equals(CheckBoxListener.tags.get(j))) {
					
					pos_type = CheckBoxListener.tags.get(j);
						
					// With no clusters yet nothing can match, so the token starts cluster 0
					// without reading any file.
					if ((numberof_clusters()) == 0) {
							
						MainApp.num_cluster++;
						InteractiveForm.SetData("25%", numC_percentage, 3);
							
						findCluster(pos.get(1), pos_type, server, ip);	
						
						break;
					}	
		
					flag = check_cluster(pos.get(1), server, ip); 
					
						if (flag.equals(false)) { 
							
							MainApp.num_cluster++;
							InteractiveForm.SetData("25%", numC_percentage, 3);
							
							findCluster(pos.get(1), pos_type, server, ip);	
							break;
						}

						if (flag.equals(true)) { 
							
							// Moves on to the next tag, so a token already found in a cluster
							// creates nothing.
							continue;
						}
					}	
				}

			// Runs after every token, even one whose tag matched nothing, so it shows whichever
			// row, weight and key were set last.
			InteractiveForm.SetData("Cluster"+WriteCluster.getRowNum(), WriteCluster.getRowNum(), 0);
			InteractiveForm.SetData(Weight.weight.toString(), WriteCluster.getRowNum(), 1);
			InteractiveForm.SetData(KeyGeneration.key, WriteCluster.getRowNum(), 2);
		}
		
	}	
		
	public static ArrayList<ArrayList<String>> findCluster(String word, String type, UdpServer server, String ip) throws ClassNotFoundException, SQLException, IOException {
		
		Class.forName("org.sqlite.JDBC");
		semantic_synonyms_list = new ArrayList<ArrayList<String>>();
	    semantic_2nd = new ArrayList<ArrayList<String>>();
		ArrayList<String> initlist = new ArrayList<String>();
		initlist.add(word);

		 ArrayList<String> listofsyn = null;
		 
		 // The connection is reassigned on each call and stays open until the end of this method,
		 // because second_step queries through it.
		 connection = DriverManager.getConnection("jdbc:sqlite:./tmlSpeechClusters.app/Contents/Resources/data/AOWT/AOWTmasterVersion.db");
		 PreparedStatement statement = connection.prepareStatement("select term_string from terms_nodes where id in (select id_to from synonyms_edges where id_from in(select id from terms_nodes where term_string=?))");
		 statement.setString(1, word);
	   
		 ResultSet rs = statement.executeQuery();
		   
		 InteractiveForm.SetData("50%", numC_percentage, 3);
		 
		   while(rs.next()) {
			   listofsyn = new ArrayList<String>();
			   listofsyn.add(rs.getString("term_string"));
			   initlist.add(rs.getString("term_string"));
			   semantic_synonyms_list.add(listofsyn);
		   }
		   
		   InteractiveForm.SetData("60%", numC_percentage, 3);
		   
		   semantic_2nd = second_step(semantic_synonyms_list);
		   // The word's own list, holding the word followed by its direct synonyms, goes last,
		   // after the per-synonym groups.
		   semantic_2nd.add(initlist);
		   
		   // num_cluster was already raised by the caller, so with a count of 3 this writes
		   // cluster2.txt.
		   WriteCluster.write_to_file(semantic_2nd, MainApp.num_cluster, word, server, ip);
		   
		   System.out.println("The Cluster of the "+type+" '"+word+"' contains :"+ semantic_2nd);
		   
		   connection.close();
		   
		   InteractiveForm.SetData("100%", numC_percentage, 3);
		   
		   // A fresh row is added for the next cluster's progress, and numC_percentage moves to
		   // num_cluster, the index the next cluster will get.
		   InteractiveForm.tableModel.addEmptyRow();
		   InteractiveForm.SetData("0%", numC_percentage+1, 3);
		   numC_percentage = MainApp.num_cluster;
		   
		   return semantic_2nd;
	}
		

			
	public static ArrayList<ArrayList<String>> second_step(ArrayList<ArrayList<String>> second_level_semantics) throws SQLException {
		
		ListIterator<ArrayList<String>> iter = second_level_semantics.listIterator();
		ArrayList<ArrayList<String>> second_level = new ArrayList<ArrayList<String>>();
		
		InteractiveForm.SetData("65%", numC_percentage, 3);
		
		while (iter.hasNext()) {
			ArrayList<String> arr = iter.next();
			
			String rare = arr.get(0).toLowerCase();
			String tocheck = null;
					
			/* Drop the apostrophe (keeping the first two parts) before the lookup */
			if (rare.split("'").length != 1) {
								
				tocheck = rare.split("'")[0]+rare.split("'")[1];
							
			} else {
				tocheck = rare;
			}

			PreparedStatement statement = connection.prepareStatement("select term_string from terms_nodes where id in (select id_to from synonyms_edges where id_from in(select id from terms_nodes where term_string=?))");
			statement.setString(1, tocheck);
			ResultSet rs = statement.executeQuery();
			
			while (rs.next()) {
					arr.add(rs.getString("term_string"));
			}
			rs.close();
			statement.close();
		}
		
		second_level = removeEmpty(second_level_semantics);
		
		InteractiveForm.SetData("85%", numC_percentage, 3);
		
		return second_level;
	}
	
	public static ArrayList<ArrayList<String>> removeEmpty(ArrayList <ArrayList <String>> second_level) {
		
		ListIterator<ArrayList<String>> iter = second_level.listIterator();
		ArrayList<ArrayList<String>> removempty = new ArrayList<ArrayList<String>>();
		
		while (iter.hasNext()) {
			ArrayList<String> arr = iter.next();
			if (arr.get(0).equals("")) {
				iter.remove();
			}
		}
		removempty.addAll(second_level);
		return removempty;
	}
	
}
