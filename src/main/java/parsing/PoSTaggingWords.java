package parsing;

import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.process.Morphology;

import java.util.ArrayList;

public class PoSTaggingWords {

	// The model loaded last, kept so that each sentence does not load it again.
	private static LexicalizedParser parser;
	private static String loadedModel;

	/**
	 * Parses the sentence and gives one list per word: the word, its stem and its Penn tag.
	 */
	public static ArrayList<ArrayList<String>> dictionaryAnalysis(String sentence, String parserModel) {
		if (!parserModel.equals(loadedModel)) {
			parser = LexicalizedParser.loadModel(parserModel);
			loadedModel = parserModel;
		}
		ArrayList<ArrayList<String>> Word_Stem_PoS = new ArrayList<ArrayList<String>>();
		for (TaggedWord tagged : parser.parse(sentence).taggedYield()) {
			ArrayList<String> token = new ArrayList<String>();
			token.add(tagged.word());
			token.add(Morphology.lemmaStatic(tagged.word(), tagged.tag()));
			token.add(tagged.tag());
			Word_Stem_PoS.add(token);
		}
		return Word_Stem_PoS;
	}
}
