package database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class KeyGeneration {

	// The key of the cluster last written or hit.
	public static String key;

	/**
	 * Gives the word after "key:" in cluster i's file.
	 */
	public static String generate_key(int i) throws IOException {
		for (String line : Files.readAllLines(Paths.get("./tmlSpeechClusters.app/Contents/Resources/data/clusters/cluster"+i+".txt"))) {
			if (line.startsWith("key:")) {
				key = line.substring(4);
				break;
			}
		}
		return key;
	}
}
