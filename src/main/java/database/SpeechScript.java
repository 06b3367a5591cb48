/*
 * Manages the directory that holds the cluster text files: erasefile force-deletes every entry in
 * it, and checkfiles creates the directory when the path does not exist.
 */
package database;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.io.FileDeleteStrategy;

public class SpeechScript {

		public static void erasefile() throws IOException, ClassNotFoundException, SQLException {
			
			System.out.println("CLEAR ALL FILES");
			
			File fin = new File("./tmlSpeechClusters.app/Contents/Resources/data/clusters");

			// listFiles returns null when the path is not a directory, so this loop needs the
			// directory that checkfiles creates; FORCE deletion also removes subdirectories with
			// their contents.
			for (File file : fin.listFiles()) { FileDeleteStrategy.FORCE.delete(file); }

		    
		}
		


		public static void checkfiles() throws IOException, ClassNotFoundException {

				File file = new File("./tmlSpeechClusters.app/Contents/Resources/data/clusters/");
				
				// exists is also true for a plain file at this path, and then no directory is
				// made.
				if (file.exists())
				{
					System.out.println("File Exists");
				} 
				else {
				    boolean wasDirectoryMade = file.mkdirs();
				    if(wasDirectoryMade)
				    {
				        System.out.println("Direcoty Created");
				    } else
				    {
				        System.out.println("Sorry could not create directory");
				    }
				}
							
		}
}
