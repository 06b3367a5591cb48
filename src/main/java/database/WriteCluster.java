/*
 * Creates the text file for a new cluster: a key line, a weight line of 1, then every string of
 * every group, one per line, appended to cluster(n).txt, where n is the cluster count minus one.
 * It also sets the static key, weight and current row that the form reads, and sends key and
 * weight over UDP before the terms are written.
 */
package database;

import OSC.UdpServer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

public class WriteCluster {

	/**
	 * Index of the cluster row last touched, set by check_cluster for a matched cluster and by
	 * write_to_file for a new one.
	 */
	public static Integer row_num = 0;
	
	public static Integer setRowNum(int i) {
		row_num = i;
		return row_num;
	}
	
	public static Integer getRowNum() {
		return row_num;
	}
	
	public static void write_to_file(ArrayList<ArrayList<String>> synonyms, Integer clus_num, String Init_Key, UdpServer server, String ip) throws IOException {
		
		ListIterator<ArrayList<String>> iter = synonyms.listIterator();
		
		Integer n = clus_num - 1;
		setRowNum(n);
		
		// Append mode means a leftover file with the same index keeps its old lines, and these are
		// added after them.
		FileWriter fstream = new FileWriter("./tmlSpeechClusters.app/Contents/Resources/data/clusters/cluster"+n+".txt", true);
		BufferedWriter out = new BufferedWriter(fstream);
		
		out.write("key:"+Init_Key+"\n");
		KeyGeneration.key = Init_Key; 
			
		out.write("weight:1\n");
		Weight.weight = 1;
		
		out.close();
		
		server.sendStringPacket("/key", Init_Key, ip);
		server.sendIntPacket("/weight", 1, ip);
				
		while (iter.hasNext()) {
			
			ArrayList<String> list = iter.next();
			for (int i =0; i< list.size(); i++) {
					
			    try{		
			        // Each term opens and closes the file in append mode; a failed write is
			        // printed and the remaining terms are still tried.
			        FileWriter fstream1 = new FileWriter("./tmlSpeechClusters.app/Contents/Resources/data/clusters/cluster"+n+".txt", true);
			        BufferedWriter out1 = new BufferedWriter(fstream1);
			        out1.write(list.get(i)+"\n");
			        
			        out1.close();

			    }catch (Exception e){
			        System.err.println("Error: " + e.getMessage());
			    }
				
			}
		}	
	}
	
}
