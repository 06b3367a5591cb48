/*
 * Looks up the synonyms of one word in a local SQLite thesaurus, then looks up the synonyms of
 * each of those synonyms, and prints the two-level groups. main opens the shared static
 * connection, fills semantic_synonyms_list with one single-element list per direct synonym, and
 * hands it to second_step, which appends each entry's own synonyms in place through that same
 * connection, so second_step must run before main closes it. removeEmpty then drops groups whose
 * head string is empty.
 */
package Thesaurus;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;

public class Grabber {

	public static ArrayList<ArrayList<String>> semantic_synonyms_list;
	public static ArrayList<ArrayList<String>> final_synonyms_list;
	public static ArrayList<ArrayList<String>> semantic_2nd;
	public static Connection connection;
	
	public static void main(String[] args, String word) throws ClassNotFoundException, SQLException {
		
		Class.forName("org.sqlite.JDBC");
		semantic_synonyms_list = new ArrayList<ArrayList<String>>();
	    semantic_2nd = new ArrayList<ArrayList<String>>();
		ArrayList<String> initlist = new ArrayList<String>();
		initlist.add(word);

		 ArrayList<String> listofsyn = null;
		 
		 connection = DriverManager.getConnection("jdbc:sqlite:AOWTmasterVersion.db");
		 // The nested query maps a term to its node ids, follows synonym edges out of them, and
		 // returns the term strings at the other ends; a word with no node yields no rows.
		 PreparedStatement statement = connection.prepareStatement("select term_string from terms_nodes where id in (select id_to from synonyms_edges where id_from in(select id from terms_nodes where term_string=?))");
		 statement.setString(1, word);
	   
		 ResultSet rs = statement.executeQuery();
		   
		   while(rs.next()) {
			   // Each synonym starts its own group, so its second-level synonyms can be appended
			   // behind it later.
			   listofsyn = new ArrayList<String>();
			   listofsyn.add(rs.getString("term_string"));
			   initlist.add(rs.getString("term_string"));
			   semantic_synonyms_list.add(listofsyn);
		   }

		   semantic_2nd = second_step(semantic_synonyms_list);
		   
		   System.out.println("Second Level Cluster of the word: "+word+" :"+ semantic_2nd);
		   
		   connection.close();
}
	
	public static ArrayList<ArrayList<String>> second_step(ArrayList<ArrayList<String>> second_level_semantics) throws SQLException {
		
		ListIterator<ArrayList<String>> iter = second_level_semantics.listIterator();
		ArrayList<ArrayList<String>> second_level = new ArrayList<ArrayList<String>>();
		
		while (iter.hasNext()) {
			ArrayList<String> arr = iter.next();
			PreparedStatement statement = connection.prepareStatement("select term_string from terms_nodes where id in (select id_to from synonyms_edges where id_from in(select id from terms_nodes where term_string=?))");
			// Only the lookup key is lowercased; the head string kept in the group keeps its
			// original case.
			statement.setString(1, arr.get(0).toLowerCase());
			ResultSet rs = statement.executeQuery();
			   while (rs.next()) {
					arr.add(rs.getString("term_string"));
			   }
			   rs.close();
			   statement.close();
		}
		
		second_level = removeEmpty(second_level_semantics);
		
		return second_level;
	}
	
	public static ArrayList<ArrayList<String>> removeEmpty(ArrayList <ArrayList <String>> second_level) {
		
		ListIterator<ArrayList<String>> iter = second_level.listIterator();
		ArrayList<ArrayList<String>> removempty = new ArrayList<ArrayList<String>>();
		
		while (iter.hasNext()) {
			ArrayList<String> arr = iter.next();
			// Removing through the iterator avoids ConcurrentModificationException; the argument
			// list itself loses these groups, and the returned list is a new list holding the
			// remaining ones.
			if (arr.get(0).equals("")) {
				iter.remove();
			}
		}
		removempty.addAll(second_level);
		return removempty;
	}


}
