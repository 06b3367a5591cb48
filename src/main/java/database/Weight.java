package database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class Weight {

	// The weight of the cluster last written or hit; 0 before any.
	public static Integer weight = 0;

	/**
	 * Raises the "weight:" line of cluster i's file by one and gives the new weight.
	 */
	public static Integer generate_weight(int i) throws IOException {
		Path file = Paths.get("./tmlSpeechClusters.app/Contents/Resources/data/clusters/cluster"+i+".txt");
		List<String> lines = Files.readAllLines(file);
		for (int l = 0; l < lines.size(); l++) {
			if (lines.get(l).startsWith("weight:")) {
				weight = Integer.parseInt(lines.get(l).substring(7)) + 1;
				lines.set(l, "weight:"+weight);
				break;
			}
		}
		Files.write(file, lines);
		return weight;
	}
}
