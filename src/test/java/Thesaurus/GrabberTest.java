/*
 * Captures what Grabber.main prints for the word dog and checks that the second-level cluster
 * lists include canine, dog and fang, and also hound, beagle, dog and hunter.
 */
package Thesaurus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/*
 * Runs in the folder of AOWTmasterVersion.db (see pom.xml).
 */
class GrabberTest {

	@Test
	void printsTheSecondLevelClusterOfAWord() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Grabber.main(new String[0], "dog");
		} finally {
			// Restored in finally so that later output is not lost if main throws.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Second Level Cluster of the word: dog :[[canine, dog, fang], [hound, beagle, dog, hunter]"));
	}
}
