/*
 * Keeps one shared list of Penn Treebank part-of-speech tags in step with five check boxes that
 * InteractiveForm creates and assigns to the static fields here. Every item event first appends
 * the tags of the box that fired it, whatever the new state. A deselection then removes every copy
 * of that box's tags by building a filtered list and returning early. The All box replaces the
 * whole list with all sixteen tags when checked and empties it when unchecked.
 */
package BelreRa;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/*
 * This class implements the catching state (enabled or disabled) of checkbox for what POS types the user wants to clusters create additionally to the option of checking all of them. 
 * 
 */
public class CheckBoxListener implements ItemListener {

	/**
	 * Static, so every listener instance and any other class reading CheckBoxListener.tags sees
	 * one list; a tag appears once per time its box was checked, since selection appends without
	 * checking for duplicates.
	 */
	public static ArrayList <String> tags = new ArrayList<String>();
	public StringBuffer choices;
	/**
	 * Null until InteractiveForm.mainGUI creates the box; itemStateChanged matches the event
	 * source against these fields by reference.
	 */
	public static JCheckBox Nouns;
	public static JCheckBox Verbs;
	public static JCheckBox Adjectives;
	public static JCheckBox Adverbs;
	public static JCheckBox All;

	public void itemStateChanged(ItemEvent e) {

		int index = 0;
		Object source = e.getSource();
		
		// This first chain runs for deselection too, so unchecking a box briefly re-adds its tags
		// before the matching filter below strips every copy of them.
		if(source == Nouns){
			index = 0;
			tags.add("NN"); tags.add("NNS");tags.add("NNP");tags.add("NNPS");
		}else if (source == Verbs) {
			index = 1;
			tags.add("VB");tags.add("VBD");tags.add("VBG");tags.add("VBN");tags.add("VBP");tags.add("VBZ");
		} else if (source == Adjectives) {
			index = 2;
			tags.add("JJ");tags.add("JJR");tags.add("JJS");
		} else if (source == Adverbs) {
			index = 3;
			tags.add("RB");tags.add("RBR");tags.add("RBS");
		} else if (source == All){
			// Clearing first keeps each of the 16 tags to a single entry, even if individual boxes
			// had already added some of them.
			tags.clear();
			index = 3;
			tags.add("NN"); tags.add("NNS");tags.add("NNP");tags.add("NNPS");
			tags.add("VB");tags.add("VBD");tags.add("VBG");tags.add("VBN");tags.add("VBP");tags.add("VBZ");
			tags.add("JJ");tags.add("JJR");tags.add("JJS");
			tags.add("RB");tags.add("RBR");tags.add("RBS");
		}
		
		// Each uncheck branch builds a new list and reassigns tags, so code holding an earlier
		// reference to tags keeps the old contents. Read CheckBoxListener.tags each time it is
		// needed.
		if (e.getStateChange() == ItemEvent.DESELECTED && source == Nouns){
			// Example: Nouns then Verbs checked gives 10 tags; unchecking Nouns appends the 4 noun
			// tags again (14), and this loop keeps only the 6 verb tags.
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<tags.size(); i++){
				if(tags.get(i).equals("NN") || tags.get(i).equals("NNS") || tags.get(i).equals("NNP") || tags.get(i).equals("NNPS"))
					continue;
				else 
					temp.add(tags.get(i));
			}
			tags = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Verbs){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<tags.size(); i++){
				if(tags.get(i).equals("VB") || tags.get(i).equals("VBD") || tags.get(i).equals("VBG") || tags.get(i).equals("VBN") || tags.get(i).equals("VBP") || tags.get(i).equals("VBZ"))
					continue;
				else 
					temp.add(tags.get(i));
			}
			tags = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Adjectives){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<tags.size(); i++){
				if(tags.get(i).equals("JJ") || tags.get(i).equals("JJR") || tags.get(i).equals("JJS"))
					continue;
				else 
					temp.add(tags.get(i));
			}
			tags = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Adverbs){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<tags.size(); i++){
				if(tags.get(i).equals("RB") || tags.get(i).equals("RBR") || tags.get(i).equals("RBS"))
					continue;
				else 
					temp.add(tags.get(i));
			}
			tags = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == All){
			// Clears in place rather than reassigning, so tags from any individual boxes that are
			// still checked are dropped as well.
			tags.clear();
		}

	}

}
